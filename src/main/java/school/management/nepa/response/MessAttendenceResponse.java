/*
 * Decodes mess attendance rows from the mess_attendence array, each naming the student, father,
 * course, semester and current year, along with an attendance status and date as Strings.
 */
package school.management.nepa.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MessAttendenceResponse {

    @SerializedName("mess_attendence")
    @Expose
    public List<MessAttendence> messAttendence = null;

    public class MessAttendence {

        @SerializedName("student_details")
        @Expose
        public String studentDetails;
        @SerializedName("father_name")
        @Expose
        public String fatherName;
        @SerializedName("course")
        @Expose
        public String course;
        @SerializedName("semester")
        @Expose
        public String semester;
        @SerializedName("current_year")
        @Expose
        public String currentYear;
        /**
         * The status is raw text, and this class defines no fixed set of values for it.
         */
        @SerializedName("attendence_status")
        @Expose
        public String attendenceStatus;
        @SerializedName("attendence_date")
        @Expose
        public String attendenceDate;

    }

}

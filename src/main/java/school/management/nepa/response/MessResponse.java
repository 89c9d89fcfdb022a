/*
 * Decodes one student's mess record: a result flag, msg and a single mess_details object with
 * student, father, course, semester, current year and status Strings.
 */
package school.management.nepa.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessResponse {

    @SerializedName("result")
    @Expose
    public Boolean result;
    @SerializedName("msg")
    @Expose
    public String msg;
    /**
     * This is a single object, not a list, and it stays null when mess_details is absent.
     */
    @SerializedName("mess_details")
    @Expose
    public MessDetails messDetails;

    public class MessDetails {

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
        @SerializedName("status")
        @Expose
        public String status;

    }

}

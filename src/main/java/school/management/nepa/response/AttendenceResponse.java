/*
 * Carries an attendance listing: each attendence_details element becomes an AttendenceDetail with
 * date, course_details and status as raw Strings.
 */
package school.management.nepa.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AttendenceResponse {

    /**
     * Stays null when the key is absent from the JSON.
     */
    @SerializedName("attendence_details")
    @Expose
    public List<AttendenceDetail> attendenceDetails = null;

    public class AttendenceDetail {

        @SerializedName("date")
        @Expose
        public String date;
        @SerializedName("course_details")
        @Expose
        public String courseDetails;
        @SerializedName("status")
        @Expose
        public String status;

    }

}

/*
 * Maps a staff mess reply: a message, a Boolean result and one MessDetails object with the year,
 * employee name and mess status.
 */
package school.management.nepa.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StaffMessResponse {
    @SerializedName("mess_details")
    @Expose
    public MessDetails messDetails;
    @SerializedName("msg")
    @Expose
    public String msg;
    @SerializedName("result")
    @Expose
    public Boolean result;

    public class MessDetails {
        @SerializedName("current_year")
        @Expose
        public String currentYear;
        @SerializedName("emp_name")
        @Expose
        public String empName;
        /**
         * The status keeps whatever string the server sends; no set of allowed values is enforced
         * here.
         */
        @SerializedName("mess_status")
        @Expose
        public String status;

    }

}

/*
 * Decodes leave requests into LeaveRequestDetail objects with employee, purpose, description,
 * leave type, date and status, all as Strings.
 */
package school.management.nepa.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LeaveRequestDetailResponse {

    /**
     * The list is filled from the loan_details key, so a leave payload must use that key name.
     */
    @SerializedName("loan_details")
    @Expose
    public List<LeaveRequestDetail> leaveRequestDetails;

    public class LeaveRequestDetail {

        @SerializedName("emp_name")
        @Expose
        public String empName;
        @SerializedName("leave_for")
        @Expose
        public String leaveFor;
        @SerializedName("description")
        @Expose
        public String desc;
        @SerializedName("leave_type")
        @Expose
        public String leaveType;
        @SerializedName("date")
        @Expose
        public String date;
        @SerializedName("Status")
        @Expose
        public String status;
    }

}

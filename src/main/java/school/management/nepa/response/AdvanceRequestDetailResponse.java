/*
 * Holds the decoded body of an advance-request listing: Gson fills advanceRequestDetails from the
 * advance_details array, one AdvanceRequestDetail per entry, with every value kept as a String.
 */
package school.management.nepa.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdvanceRequestDetailResponse {

    @SerializedName("advance_details")
    @Expose
    public List<AdvanceRequestDetail> advanceRequestDetails;

    public class AdvanceRequestDetail {

        @SerializedName("emp_name")
        @Expose
        public String empName;
        @SerializedName("advance_for")
        @Expose
        public String advanceFor;
        @SerializedName("advance_amount")
        @Expose
        public String amount;
        @SerializedName("date")
        @Expose
        public String date;
        /**
         * The key is matched with a capital S, so a lowercase status key leaves this null.
         */
        @SerializedName("Status")
        @Expose
        public String status;
    }

}

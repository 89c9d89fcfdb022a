/*
 * Decodes one student's fee statement: a result flag, msg and a single fee_details object. For
 * each fee head (academic, hostel, mess, bus and other), FeeDetails lists an owed figure, a paid
 * figure and a balance, then a fine and overall totals, all as Strings exactly as sent. Nothing
 * here checks that balance equals owed minus paid.
 */
package school.management.nepa.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeeDetailResponse {

    @SerializedName("fee_details")
    @Expose
    public FeeDetails feeDetails;
    @SerializedName("result")
    @Expose
    public Boolean result;
    @SerializedName("msg")
    @Expose
    public String msg;

    public class FeeDetails {

        @SerializedName("stu_details")
        @Expose
        public String stuDetails;
        /**
         * Keys in this object mix capitalised names such as Due_Date, Father, Course and Semester
         * with lowercase ones, and each must match exactly.
         */
        @SerializedName("Due_Date")
        @Expose
        public String dueDate;
        @SerializedName("Father")
        @Expose
        public String father;
        @SerializedName("Course")
        @Expose
        public String course;
        @SerializedName("Semester")
        @Expose
        public String semester;
        @SerializedName("academic_fee_due")
        @Expose
        public String academicFeeDue;
        @SerializedName("academic_paid_fee")
        @Expose
        public String academicPaidFee;
        @SerializedName("academic_balance_fee")
        @Expose
        public String academicBalanceFee;
        /**
         * Hostel uses hostel_total_fee where the other heads use a _due key for their first
         * figure.
         */
        @SerializedName("hostel_total_fee")
        @Expose
        public String hostelTotalFee;
        @SerializedName("hostel_paid_fee")
        @Expose
        public String hostelPaidFee;
        @SerializedName("hostel_balance_fee")
        @Expose
        public String hostelBalanceFee;
        @SerializedName("mess_fee_due")
        @Expose
        public String messFeeDue;
        @SerializedName("mess_paid_fee")
        @Expose
        public String messPaidFee;
        @SerializedName("mess_balance_fee")
        @Expose
        public String messBalanceFee;
        @SerializedName("bus_fee_due")
        @Expose
        public String busFeeDue;
        @SerializedName("bus_paid_fee")
        @Expose
        public String busPaidFee;
        @SerializedName("bus_balance_fee")
        @Expose
        public String busBalanceFee;
        @SerializedName("other_charge_due")
        @Expose
        public String otherChargeDue;
        @SerializedName("other_paid_fee")
        @Expose
        public String otherPaidFee;
        @SerializedName("other_balance_fee")
        @Expose
        public String otherBalanceFee;
        @SerializedName("fine")
        @Expose
        public String fine;
        /**
         * Totals are read as sent, not summed from the per-head fields; for example, academic dues
         * of 5000 and hostel dues of 2000 only give a total_fee_due of 7000 if the server says so.
         */
        @SerializedName("total_fee_due")
        @Expose
        public String totalFeeDue;
        @SerializedName("total_paid_fee")
        @Expose
        public String totalPaidFee;
        @SerializedName("total_balance_fee")
        @Expose
        public String totalBalanceFee;

    }

}

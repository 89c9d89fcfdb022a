/*
 * Decodes issued-loan records from the loan_details array into IssuedLoanDetail objects, with
 * employee, month, purpose, amount, installment count and monthly installment as Strings.
 */
package school.management.nepa.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IssuedLoanResponse {

    @SerializedName("loan_details")
    @Expose
    public List<IssuedLoanDetail> loanDetails;

    public class IssuedLoanDetail {

        @SerializedName("emp_name")
        @Expose
        public String empName;
        @SerializedName("month")
        @Expose
        public String month;
        @SerializedName("loan_for")
        @Expose
        public String loanFor;
        @SerializedName("loan_amount")
        @Expose
        public String loanAmount;
        /**
         * Count and per-month amount are unparsed text; for example, "12" installments of "500"
         * must be parsed before they can be checked against a loan_amount of "6000".
         */
        @SerializedName("no_of_installment")
        @Expose
        public String noOfInstallments;
        @SerializedName("installment_per_month")
        @Expose
        public String installmentPerMonth;
        @SerializedName("Status")
        @Expose
        public String status;
    }

}

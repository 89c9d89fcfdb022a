/*
 * Maps the "issued_book" JSON array into BookIssueDetail entries, one per issued item, each giving
 * the issue date, due date, period, title and employee name as unparsed strings.
 */
package school.management.nepa.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StaffBookIssuedResponse {
    @SerializedName("issued_book")
    @Expose
    public List<BookIssueDetail> bookIssueDetails = null;

    public class BookIssueDetail {
        @SerializedName("group_master")
        @Expose
        public String groupMaster;
        /**
         * The dates and the period stay strings, so any date arithmetic or comparison must parse
         * them first.
         */
        @SerializedName("item_issue_period")
        @Expose
        public String itemIssuePeriod;
        @SerializedName("lib_item_issue_date")
        @Expose
        public String libItemIssueDate;
        @SerializedName("due_date")
        @Expose
        public String dueDate;
        @SerializedName("emp_name")
        @Expose
        public String empName;
        @SerializedName("lib_title")
        @Expose
        public String libTitle;

    }
}

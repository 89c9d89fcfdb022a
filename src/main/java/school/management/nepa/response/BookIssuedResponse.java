/*
 * Decodes book-issue records from the book_issue_details array into BookIssueDetail objects; issue
 * date, period and due date are separate raw Strings, so no due date is computed from the other
 * two here.
 */
package school.management.nepa.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BookIssuedResponse {

    @SerializedName("book_issue_details")
    @Expose
    public List<BookIssueDetail> bookIssueDetails = null;

    public class BookIssueDetail {

        @SerializedName("group_master")
        @Expose
        public String groupMaster;
        @SerializedName("lib_title")
        @Expose
        public String libTitle;
        @SerializedName("student_details")
        @Expose
        public String studentDetails;
        @SerializedName("emp_name")
        @Expose
        public String empName;
        @SerializedName("lib_item_issue_date")
        @Expose
        public String libItemIssueDate;
        /**
         * The period is text as received, so any arithmetic on it needs parsing by the caller.
         */
        @SerializedName("item_issue_period")
        @Expose
        public String itemIssuePeriod;
        @SerializedName("due_date")
        @Expose
        public String dueDate;

    }

}

/*
 * Maps an assignment listing into AssignmentDetail objects, one per element of the
 * assignment_details array; dates, IDs and the download value all arrive as plain Strings, and
 * none of them are parsed here.
 */
package school.management.nepa.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AssignmentResponse {

    @SerializedName("assignment_details")
    @Expose
    public List<AssignmentDetail> assignmentDetails = null;

    public class AssignmentDetail {

        @SerializedName("assignment_name")
        @Expose
        public String assignmentName;
        @SerializedName("semester")
        @Expose
        public String semester;
        @SerializedName("branch_name")
        @Expose
        public String branchName;
        /**
         * Only the key Course, with a capital C, is matched.
         */
        @SerializedName("Course")
        @Expose
        public String course;
        @SerializedName("assign_date")
        @Expose
        public String assignDate;
        @SerializedName("last_submit_date")
        @Expose
        public String lastSubmitDate;
        @SerializedName("ac_session")
        @Expose
        public String acSession;
        @SerializedName("download_assignment")
        @Expose
        public String downloadAssignment;
        @SerializedName("status")
        @Expose
        public String status;

        /**
         * This field keeps the snake_case JSON name, unlike its camelCase neighbours, so callers
         * read it as assignment_id.
         */
        @SerializedName("assignment_id")
        @Expose
        public String assignment_id;

    }

}

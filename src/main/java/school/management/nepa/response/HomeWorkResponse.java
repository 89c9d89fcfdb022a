/*
 * Decodes homework entries from the assignment_details array, the same key AssignmentResponse
 * reads, but into a different field set: session, class, section, exam name and last submission
 * date.
 */
package school.management.nepa.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeWorkResponse {

    @SerializedName("assignment_details")
    @Expose
    public List<HomeWorkDetail> homeWorkDetails = null;

    public class HomeWorkDetail {

        @SerializedName("ac_session")
        @Expose
        public String session;
        /**
         * className is filled from the dept_name key.
         */
        @SerializedName("dept_name")
        @Expose
        public String className;
        @SerializedName("section")
        @Expose
        public String section;
        @SerializedName("exam_name")
        @Expose
        public String examName;
        @SerializedName("last_submission_date")
        @Expose
        public String lastSubmissionDate;

    }

}

/*
 * Maps the "submitted_home_work" array into one entry per submission record, carrying the
 * student's first, middle and last name, class, section, session, homework id, exam name and the
 * assign and submission dates.
 */
package school.management.nepa.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubmittedHomeWorkResponse {
    @SerializedName("submitted_home_work")
    @Expose
    public List<SubmittedHomeWorkDetail> submittedHomeWorkDetails = null;

    public class SubmittedHomeWorkDetail {
        @SerializedName("section")
        @Expose
        public String section;
        @SerializedName("ac_session")
        @Expose
        public String session;
        @SerializedName("f_name")
        @Expose
        public String firstName;
        @SerializedName("m_name")
        @Expose
        public String middleName;
        /**
         * Several Java names differ from their keys: "course" fills className, "ac_session" fills
         * session and "submission_date" fills lastSubmissionDate; only the key decides which field
         * a value lands in.
         */
        @SerializedName("course")
        @Expose
        public String className;
        @SerializedName("submission_date")
        @Expose
        public String lastSubmissionDate;
        @SerializedName("assign_date")
        @Expose
        public String assignDate;
        @SerializedName("homework_id")
        @Expose
        public String homewordId;
        @SerializedName("exam_name")
        @Expose
        public String examName;
        @SerializedName("l_name")
        @Expose
        public String lastName;

    }
}

/*
 * Maps a syllabus reply holding three separate top-level arrays: syllabus entries per subject,
 * chapters with a progress value, and topics with a status. The lists are parsed independently and
 * not nested, so grouping topics under their chapter means matching TopicDetail.chapterId against
 * ChapterDetail.chapterId, and chapters to subjects by subjectId.
 */
package school.management.nepa.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SyllabusResponse {
    @SerializedName("syllabus_details")
    @Expose
    public List<SyllabusDetail> syllabusDetails = null;
    /**
     * Any of the three keys may be absent on its own, leaving just that list null while the others
     * fill.
     */
    @SerializedName("chapter_details")
    @Expose
    public List<ChapterDetail> chapterDetails = null;
    @SerializedName("topic_details")
    @Expose
    public List<TopicDetail> topicDetails = null;

    public class ChapterDetail {
        @SerializedName("subject_id")
        @Expose
        public String subjectId;
        @SerializedName("chapter_id")
        @Expose
        public String chapterId;
        @SerializedName("unit_progress")
        @Expose
        public String unitProgress;
        @SerializedName("chapter_name")
        @Expose
        public String chapterName;

    }

    public class SyllabusDetail {
        /**
         * Key matching is case-sensitive, so this field fills only from a capitalised "Course"
         * key.
         */
        @SerializedName("Course")
        @Expose
        public String course;
        @SerializedName("branch_name")
        @Expose
        public String branchName;
        @SerializedName("subject_id")
        @Expose
        public String subjectId;
        @SerializedName("semester")
        @Expose
        public String semester;
        @SerializedName("ac_session")
        @Expose
        public String acSession;
        @SerializedName("subject_name")
        @Expose
        public String subjectName;

    }

    public class TopicDetail {
        @SerializedName("topic_name")
        @Expose
        public String topicName;
        @SerializedName("chapter_id")
        @Expose
        public String chapterId;
        @SerializedName("topic_status")
        @Expose
        public String topicStatus;

    }
}

/*
 * Holds an exam timetable: each exam_time_table_details element becomes an ExamTimeTableDetail
 * naming the subject, branch, semester, course, room, the exam holder and the session, with the
 * date and the start and end times as separate Strings.
 */
package school.management.nepa.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExamTimeTableResponse {

    @SerializedName("exam_time_table_details")
    @Expose
    public List<ExamTimeTableDetail> examTimeTableDetails = null;

    public class ExamTimeTableDetail {

        @SerializedName("subject_name")
        @Expose
        public String subjectName;
        @SerializedName("branch_name")
        @Expose
        public String branchName;
        @SerializedName("semester")
        @Expose
        public String semester;
        /**
         * Only the capitalised Course key fills this field.
         */
        @SerializedName("Course")
        @Expose
        public String course;
        @SerializedName("classroom")
        @Expose
        public String classroom;
        @SerializedName("exam_holder_name")
        @Expose
        public String examHolderName;
        @SerializedName("exam_holder_designation")
        @Expose
        public String examHolderDesignation;
        @SerializedName("exam_date")
        @Expose
        public String examDate;
        /**
         * Start and end are separate unparsed Strings; nothing here checks that end follows start
         * or combines them with exam_date.
         */
        @SerializedName("exam_time_start")
        @Expose
        public String examTimeStart;
        @SerializedName("exam_time_end")
        @Expose
        public String examTimeEnd;
        @SerializedName("ac_session")
        @Expose
        public String acSession;

    }

}

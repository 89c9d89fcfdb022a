/*
 * Maps the "exam_time_table" array into ExamTimeTableDetail rows, each giving one exam's class,
 * date, start and end times, room, subject, creator and academic session as strings.
 */
package school.management.nepa.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StaffExamTimeTableResponse {
    @SerializedName("exam_time_table")
    @Expose
    public List<ExamTimeTableDetail> examTimeTableDetails = null;

    public class ExamTimeTableDetail {

        @SerializedName("class")
        @Expose
        public String className;
        @SerializedName("exam_date")
        @Expose
        public String examDate;
        /**
         * Start and end times are separate strings; nothing here checks that the end follows the
         * start.
         */
        @SerializedName("exam_time_end")
        @Expose
        public String examTimeEnd;
        @SerializedName("classroom_name")
        @Expose
        public String classroom;
        @SerializedName("exam_time_start")
        @Expose
        public String examTimeStart;
        @SerializedName("subject")
        @Expose
        public String subjectName;
        @SerializedName("exam_created_by")
        @Expose
        public String createdBy;
        @SerializedName("academic_session")
        @Expose
        public String acSession;

    }
}

/*
 * Turns an exam_report array into ExamReport rows carrying schedule, marks, grade, rank and
 * percentage. Every value, numeric ones included, is kept as a String, so comparing marks or
 * sorting by rank needs explicit parsing.
 */
package school.management.nepa.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExamReportResponse {

    @SerializedName("exam_report")
    @Expose
    public List<ExamReport> examReport = null;

    public class ExamReport {

        @SerializedName("exam_name")
        @Expose
        public String examName;

        @SerializedName("exam_type")
        @Expose
        public String examType;

        @SerializedName("subject")
        @Expose
        public String subject;

        @SerializedName("exam_date")
        @Expose
        public String examDate;

        @SerializedName("exam_time_start")
        @Expose
        public String examTimeStart;

        @SerializedName("exam_time_end")
        @Expose
        public String examTimeEnd;

        /**
         * Marks arrive as text; for example, a total_marks of "100" and an obtain_marks of "72"
         * must both be parsed before any percentage is recomputed from them.
         */
        @SerializedName("total_marks")
        @Expose
        public String totalMarks;

        @SerializedName("obtain_marks")
        @Expose
        public String obtainMarks;

        @SerializedName("grade")
        @Expose
        public String grade;

        /**
         * These IDs sit beside the display names above and are likewise Strings.
         */
        @SerializedName("exam_id")
        @Expose
        public String examId;

        @SerializedName("subject_id")
        @Expose
        public String subjectId;

        @SerializedName("rank")
        @Expose
        public String rank;

        @SerializedName("percentage")
        @Expose
        public String percentage;

    }

}

/*
 * Decodes the data for entering marks for one exam subject: the result flag and msg, the subject
 * name and date, theory and practical minimum and maximum marks as Strings, and
 * examtaken_studentlist. That key maps to a single ExamTakeStudentList object, not a list, so a
 * JSON array under it would not fit this field.
 */
package school.management.nepa.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MarksEntryStudentsDetailResponse {

    @SerializedName("result")
    @Expose
    public Boolean result;

    @SerializedName("msg")
    @Expose
    public String msg;

    @SerializedName("subject_name")
    @Expose
    public String subjectName;

    @SerializedName("exam_date")
    @Expose
    public String examDate;

    /**
     * Limits arrive as text; for example, an exam_min_marks of "33" must be parsed before an
     * entered mark can be compared against it.
     */
    @SerializedName("exam_min_marks")
    @Expose
    public String examMinMarks;

    @SerializedName("exam_max_marks")
    @Expose
    public String examMaxMarks;

    @SerializedName("practical_min_marks")
    @Expose
    public String practicalMinMarks;

    @SerializedName("practical_max_marks")
    @Expose
    public String practicalMaxMarks;

    @SerializedName("examtaken_studentlist")
    @Expose
    public ExamTakeStudentList examTakeStudentList;

    public class ExamTakeStudentList {

        @SerializedName("student_id")
        @Expose
        public String studentId;

        @SerializedName("f_name")
        @Expose
        public String firstName;

        @SerializedName("m_name")
        @Expose
        public String middleName;

        @SerializedName("l_name")
        @Expose
        public String lastName;

        @SerializedName("stu_barcode")
        @Expose
        public String barCode;

        @SerializedName("stu_reg_id")
        @Expose
        public String regId;

    }
}

/*
 * Groups constants into nested classes by use: request type codes, Bundle argument keys,
 * preference keys and the field names found in server JSON. Every member is static, so callers
 * read them by class name, for example Constants.Arg.JSON_RES, without creating any instance.
 */
package school.management.nepa.utils;

/**
 * Used to manage the project constant
 */

public class Constants {

    public static final String GALLARY = "Gallery";

    /**
     * Although this is an inner class, it may declare these static fields because they are
     * compile-time constants. The three codes are 1, 2 and 3.
     */
    public class RequestType {
        public final static int MY_ADS = 1, SENT_REQUESTS = 2, RECEIVED_REQUESTS = 3;
    }

    /**
     * Keys for fragment argument Bundles. JSON_RES carries a raw response string to a fragment,
     * which parses that string itself.
     */
    public class Arg {
        public static final String EXAM_ID = "arg_exam_id";
        public static final String SUBJECT_ID = "arg_section_id";
        public static final String SECTION_ID = "arg_section_id";
        public static final String CLASS_ID = "arg_class_id";
        public static final String SESSION_ID = "arg_session_id";
        public static final String JSON_RES = "arg_json_res";
        public static final String TYPE = "arg_type";
    }

    /**
     * Key for the stored login token in preferences.
     */
    public class PrefKeys {
        public static final String TOKEN = "token";

    }

    /**
     * Field names exactly as they appear in server JSON, which is why several differ from the
     * constant names: SECTION_ID reads branch_code, SESSION_ID reads year_code and CLASS_NAME
     * reads course.
     */
    public static class JsonParams {

        /**
         * SUCCESS, MESSAGE, DEPT_CODE, DEPT_NAME and UID are not final, so other code can reassign
         * them and change what every later lookup reads.
         */
        public static String SUCCESS = "success";
        public static String MESSAGE = "message";
        public static final String RESULT = "result";
        public static final String USER = "user";
        public static final String FIRST_NAME = "f_name";
        public static final String MIDDLE_NAME = "m_name";
        public static final String LAST_NAME = "l_name";
        public static final String SECTION_NAME = "branch_name";
        public static final String SECTION_ID = "branch_code";
        public static final String SESSION_NAME = "year_name";
        public static final String SESSION_ID = "year_code";
        public static final String CLASS_NAME = "course";
        public static String DEPT_CODE = "dept_code";
        public static String DEPT_NAME = "dept_name";
        public static String UID = "uid";
        public static final String FATHER_NAME = "father_name";
        public static final String BAR_CODE = "stu_barcode";
        public static final String ATTENDANCE_DATE = "attendence_date";
        public static final String ATTENDANCE_STATUS = "p_attendence_name";
        public static final String LEAVE_ID = "leave_id";
        public static final String STUDENT_REG_ID = "stu_reg_id";
        public static final String LEAVE_NAME = "leave_name";
        public static final String SUBJECT_ID = "subject_id";
        public static final String SUBJECT_NAME = "subject_name";
        public static final String EXAM_ID = "exam_id";
        public static final String EXAM_NAME = "exam_name";
        public static final String EXAM_DATE = "exam_date";
        public static final String STUDENT_ID = "student_id";
        public static final String TAKEN_BY = "attendance_taken_by";
        public static final String MSG = "msg";
        public static final String ADVANCE_FOR = "advance_for";
        public static final String ADVANCE_FOR_NAME = "advance_name";
        public static final String LOGIN="login";


    }
}

/*
 * Holds the server endpoint names and addresses the app calls, as string constants. Many entries
 * are bare script names with no host or folder, so they are not usable as URLs on their own.
 * BASE_URL and STAFF_BASE_URL hold folder addresses that end in a slash, and other entries are
 * already complete addresses or image folders. Nothing here builds or sends a request; callers
 * pick a constant and combine it themselves.
 */
package school.management.nepa.utils;

public class API {

    /**
     * Student-side folder address. Because it ends in a slash, a bare script name such as LOGIN
     * can be appended directly to form a full URL.
     */
    public static final String BASE_URL="https://school-portal.example/nepa/android_login_api/";
    public static final String LOGIN="login.php";
    public static final String FORGOT_PASSWORD="forgot_pass.php";
    public static final String CHANGE_PASSWORD="change_password.php";
    public static final String GALLERY="gallery.php";
    public static final String PROFILE="profile.php";
    public static final String MESS="mess.php";
    public static final String ATTENDENCE="attendence.php";
    public static final String DASHBOARD="dashboard.php";
    public static final String BOOK_ISSUE_DETAILS="library_details.php";
    public static final String ISSUED_BOOK="issued_book_list.php";
    public static final String MESS_ATTENDENCE_DETAIL="mess_attendence_details.php";
    public static final String ISSUE_LOAN="issue_loan.php";
    public static final  String TIME_TABLE="time_table.php";
    public static final String ISSUED_LOAN_DETAIL="issue_loan_details.php";
    public static final String LEAVE_REQUEST="leave_request.php";
    public static final String LEAVE_REQUEST_DETAIL="leave_request_detail.php";
    public static final String SUBJECTS="subject_list.php";
    public static final String TEACHERS="teacher_list.php";
    public static final String TRANSPORT="transport.php";
    /**
     * This and the next two are folder addresses, not scripts. Each ends in a slash so that an
     * image or file name can be appended.
     */
    public static final String GALLERY_IMAGE="https://school-portal.example/nepa/gallery/";
    public static final String PROFILE_IMAGE_PATH="https://school-portal.example/nepa/uploads/";
    public static final String STUDENT_ASSIGNMENT_IMAGE_PATH="https://school-portal.example/nepa/assignmentfolder/";
    public static final String MY_ATTENDANCE_DETAIL="myattendance_list.php";
    public static final String FEE_DETAIL="fees_details.php";
    public static final String SYLLABUS="syllabus.php";
    /**
     * Unlike its neighbours this is already a complete address under the api folder. Joining it to
     * BASE_URL would produce a broken URL, so it has to be used as is.
     */
    public static final String EXAM_ATTEND_STUDENT_LIST="https://school-portal.example/nepa/api/exam_attend_studentlist.php";
    public static final String ASSIGNMENT="assignment.php";
    public static final String UPLOAD_ASSIGNMENT="submit_assignment.php";
    public static final String COMPLAIN="complain.php";
    public static final String LMS="lms.php";
    public static final String BOOK_SUGGESTION="book_suggestion_list.php";
    public static final  String INSERT_SUGGESTED_BOOKS="book_suggestion.php";
    public static final String BOOK_SUGGESTION_ITEM_CATEGORY="book_suggestion_item_category.php";
    public static final  String BOOK_SUGGESTION_ITEM_TYPE="book_suggestion_item_type.php";
    public static final String EXAM_REPORT="exam_report.php";
    public static final String EXAM_RE_APPERING="repairing_request_list.php";
    public static final String EXAM_RE_APPERING_REQUEST="repairing.php";
    public static final String EXAM_RE_CHECKING="rechecking_details.php";
    public static final String EXAM_RE_CHECKING_REQUEST="rechecking_request.php";
    /**
     * ADVANCE_TYPE and ISSUE_ADVANCE are complete api-folder addresses. The lowercase
     * issue_advance further down is a bare name for the same script.
     */
    public static final String ADVANCE_TYPE="https://school-portal.example/nepa/api/advance_type.php";
    public static final String  EXAM_TIME_TABLE="exam_time_table.php";
    public static final String ISSUE_ADVANCE="https://school-portal.example/nepa/api/issue_advance.php";
    /**
     * From here down to ATTENDANCE_DETAIL each entry is a complete address, except
     * ADVANCE_REQUEST_DETAILS, which is a bare script name.
     */
    public static final String LEAVE_TYPE="https://school-portal.example/nepa/api/leave_type.php";
    public static final String BRANCH_DETAIL="https://school-portal.example/nepa/api/branch_details.php";
    public static final String SESSION_DETAIL="https://school-portal.example/nepa/api/academic_session_details.php";
    public static final String COURSE_DATA="https://school-portal.example/nepa/api/course_details.php";
    public static final String UPLOAD_HOMEWORK="https://school-portal.example/nepa/api/upload_homework.php";
    public static final String SUBMITTED_HOMEWORK_DETAIL="https://school-portal.example/nepa/api/submitted_homework_details.php";
    public static final String UPLOADED_ASSIGNMENT_DETAUL="https://school-portal.example/nepa/api/upload_assignment_details.php";
    public static final String EXAM_SUBJECT_DETAIL="https://school-portal.example/nepa/api/exam_subject_details.php";
    public static final String EXAM_NAME="https://school-portal.example/nepa/api/subject_exam.php";
    public static final String DELETE_HOMEWORK_DETAIL="https://school-portal.example/nepa/api/dlt_submitted_homework.php";
    /**
     * This address sits under the sms folder rather than nepa, as do DASHBOARD_IMAGE and
     * ASSIGNMENT_IMAGE below.
     */
    public static final String SUBMIT_MARKS="https://school-portal.example/sms/api/submit_marks.php";


    /**
     * Not final, so any code can reassign these two at run time, and the value read depends on
     * whether that has happened. STUDENT_PROFILE_IMAGE_PATH is mutable in the same way.
     */
    public static  String  STOCK_REQUEST="https://school-portal.example/nepa/api/stock_request.php";
    public static  String  ADVANCE_REQUEST_DETAILS="advance_detail.php";
    public static final String  STUDENT_LIST_ATTENDANCE="https://school-portal.example/nepa/api/students_list_attendance.php";
    public static final String  MARK_ATTENDANCE="https://school-portal.example/nepa/api/take_attendance.php";
    public static final String  ATTENDANCE_DETAIL="https://school-portal.example/nepa/api/student_attendance_details.php";


    //staff

    public static final String STAFF_BASE_URL="https://school-portal.example/nepa/api/";
    /**
     * Bare staff-side script name. STAFF_BASE_URL is the api folder address ending in a slash, so
     * the two concatenate into a full URL.
     */
    public static final String STAFF_LOGIN="index.php";

    /**
     * Same value as the lowercase dashboardnotice below, so either name reaches the same script.
     */
    public static final String STAFF_DASHBOARD="dashboardnotice.php";
    public static final String DASHBOARD_IMAGE="https://school-portal.example/sms/uploads/";
    public static final String ASSIGNMENT_IMAGE="https://school-portal.example/sms/assignmentfolder/";
    public static final String STAFF_TRANSPORT="assign_faculty_transport.php";
    public static String STUDENT_PROFILE_IMAGE_PATH="https://school-portal.example/nepa/student/uploads/";


    // for staff panel
    public static final String total_leave = "total_leave.php";
    public static final String allowed = "allowed.php";

    public static final String submitted_homework_details = "public static final String assignment_details = "
            +
            "" + "\"assignment_details.php\";";

    public static final String profile = "profile.php";
    public static final String delete_loan = "delete_loan.php";
    public static final String dashboardnotice = "dashboardnotice.php";
    public static final String assignment_details = "assignment_details.php";
    public static final String advance_detail = "advance_detail.php";
    public static final String leaverequest = "leaverequest.php";
    public static final String thought = "thought.php";
    public static final String assign_faculty_transport = "assign_faculty_transport.php";
    public static final String homeworksubmitted = "homeworksubmitted.php";
    public static final String issue_advance = "issue_advance.php";
    public static final String currentmonthpresent = "currentmonthpresent.php";
    public static final String mess_attendence_report = "mess_attendence_report.php";
    public static final String hrd_salary_report = "hrd_salary_report.php";
    public static final String mess = "mess.php";
    public static final String book_suggestion = "book_suggestion.php";
    public static final String book_suggestion_detail = "book_suggestion_detail.php";
    public static final String upcomingevent = "upcomingevent.php";
    public static final String leave_request_detail = "leave_request_detail.php";
    public static final String delete_assignment = "delete_assignment.php";
    public static final String loan_detail = "loan_detail.php";
    public static final String issue_loan = "issue_loan.php";
    public static final String suballoted = "suballoted.php";

}

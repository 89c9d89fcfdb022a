/*
 * Decodes student profile data from the profile_details array into ProfileDetail objects. Each
 * entry carries registration and user IDs, credentials, name parts, address, parents, nationality,
 * contact details, course and branch IDs with a course name, year, semester, session, a file value
 * and personal attributes, all as Strings.
 */
package school.management.nepa.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProfileResponse {

    @SerializedName("profile_details")
    @Expose
    public List<ProfileDetail> profileDetails = null;

    public class ProfileDetail {

        @SerializedName("stu_reg_id")
        @Expose
        public String stuRegId;
        @SerializedName("user_id")
        @Expose
        public String userId;
        @SerializedName("user_pass")
        @Expose
        public String userPass;
        /**
         * The name is split across f_name, m_name and l_name, and joining them is left to the
         * caller.
         */
        @SerializedName("f_name")
        @Expose
        public String fName;
        @SerializedName("m_name")
        @Expose
        public String mName;
        @SerializedName("l_name")
        @Expose
        public String lName;
        @SerializedName("stu_p_address")
        @Expose
        public String stuPAddress;
        @SerializedName("father_name")
        @Expose
        public String fatherName;
        @SerializedName("mother_name")
        @Expose
        public String motherName;
        @SerializedName("stu_nationality")
        @Expose
        public String stuNationality;
        @SerializedName("mobile_no")
        @Expose
        public String mobileNo;
        @SerializedName("stu_email")
        @Expose
        public String stuEmail;
        /**
         * The course and branch IDs sit apart from the course name, which is held in course.
         */
        @SerializedName("course_id")
        @Expose
        public String courseId;
        @SerializedName("branch_id")
        @Expose
        public String branchId;
        @SerializedName("time")
        @Expose
        public String time;
        @SerializedName("current_year")
        @Expose
        public String currentYear;
        /**
         * The key and field keep the spelling semister, distinct from the semester keys in other
         * responses.
         */
        @SerializedName("semister")
        @Expose
        public String semister;
        /**
         * Read from academic_session, whereas most other responses here use ac_session.
         */
        @SerializedName("academic_session")
        @Expose
        public String academicSession;
        /**
         * file1 is an uninterpreted String taken straight from the file1 key.
         */
        @SerializedName("file1")
        @Expose
        public String file1;
        @SerializedName("student_gender")
        @Expose
        public String studentGender;
        @SerializedName("scholar")
        @Expose
        public String scholar;
        @SerializedName("student_religion")
        @Expose
        public String studentReligion;
        @SerializedName("student_category")
        @Expose
        public String studentCategory;
        @SerializedName("stu_marital_status")
        @Expose
        public String stuMaritalStatus;
        @SerializedName("course")
        @Expose
        public String course;

    }

}

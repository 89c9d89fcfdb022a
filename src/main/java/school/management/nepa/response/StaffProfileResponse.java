/*
 * Maps the "profile_details" JSON array into ProfileDetail records, each a flat set of string
 * fields for identity, family, contact, address, academic placement and an attached file name.
 * Every value, including ids and the year, is kept as a string, so callers convert where they need
 * numbers, and any key missing from a record leaves its field null.
 */
package school.management.nepa.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StaffProfileResponse {
    /**
     * An empty array gives an empty list, while an absent key leaves this field null, so callers
     * must check both before reading the first entry.
     */
    @SerializedName("profile_details")
    @Expose
    public List<ProfileDetail> profileDetails = null;

    public class ProfileDetail {
        @SerializedName("stu_reg_id")
        @Expose
        public String stuRegId;
        @SerializedName("user_pass")
        @Expose
        public String userPass;
        @SerializedName("father_name")
        @Expose
        public String fatherName;
        /**
         * Both "m_name" and "mother_name" are mapped as separate fields; each is filled only from
         * its own key.
         */
        @SerializedName("m_name")
        @Expose
        public String mName;
        @SerializedName("stu_nationality")
        @Expose
        public String stuNationality;
        @SerializedName("student_gender")
        @Expose
        public String studentGender;
        /**
         * Bound to the key spelled "semister"; a reply that sends "semester" would leave this
         * null.
         */
        @SerializedName("semister")
        @Expose
        public String semister;
        @SerializedName("student_religion")
        @Expose
        public String studentReligion;
        @SerializedName("student_category")
        @Expose
        public String studentCategory;
        @SerializedName("mobile_no")
        @Expose
        public String mobileNo;
        @SerializedName("f_name")
        @Expose
        public String fName;
        @SerializedName("l_name")
        @Expose
        public String lName;
        @SerializedName("stu_marital_status")
        @Expose
        public String stuMaritalStatus;
        @SerializedName("stu_p_address")
        @Expose
        public String stuPAddress;
        @SerializedName("user_id")
        @Expose
        public String userId;
        @SerializedName("academic_session")
        @Expose
        public String academicSession;
        @SerializedName("current_year")
        @Expose
        public String currentYear;
        @SerializedName("stu_email")
        @Expose
        public String stuEmail;
        @SerializedName("course_id")
        @Expose
        public String courseId;
        @SerializedName("file1")
        @Expose
        public String file1;
        @SerializedName("time")
        @Expose
        public String time;
        @SerializedName("mother_name")
        @Expose
        public String motherName;
        @SerializedName("branch_id")
        @Expose
        public String branchId;
        @SerializedName("scholar")
        @Expose
        public String scholar;
        @SerializedName("course")
        @Expose
        public String course;

    }

}

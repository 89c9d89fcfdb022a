/*
 * Decodes a login reply: a result flag, msg and a single user object giving the student's
 * registration ID, course, branch, semester, current year and academic session.
 */
package school.management.nepa.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginResponse {

    /**
     * A Boolean wrapper, so a missing result key leaves null rather than false.
     */
    @SerializedName("result")
    @Expose
    public Boolean result;
    @SerializedName("msg")
    @Expose
    public String msg;
    @SerializedName("user")
    @Expose
    public User user;

    public class User {

        @SerializedName("stu_reg_id")
        @Expose
        public String stuRegId;
        @SerializedName("course_id")
        @Expose
        public String courseId;
        @SerializedName("branch_id")
        @Expose
        public String branchId;
        @SerializedName("semester")
        @Expose
        public String semester;
        @SerializedName("current_year")
        @Expose
        public String currentYear;
        @SerializedName("ac_session")
        @Expose
        public String acSession;

    }

}

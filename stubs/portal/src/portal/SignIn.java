// A small stand-in for the school portal server, written for this project: the sign-in scripts (student and
// staff login, forgot password), answered from the students and staff tables.
package portal;

import static portal.Data.find;
import static portal.Data.obj;
import static portal.Data.pick;

import com.google.gson.JsonObject;

class SignIn {

    static void register(PortalServer s) {
        // LoginActivity: loginname, loginpass (and playerid, a push id that nothing here uses)
        s.student("login.php", r -> {
            JsonObject student = signedIn("students", "user_id", r.param("loginname"), r.param("loginpass"));
            if (student == null) return obj("result", false, "msg", "Invalid user name or password");
            return obj("result", true, "msg", "Login successful", "user",
                    pick(student, "stu_reg_id", "course_id", "branch_id", "semester", "current_year", "ac_session"));
        });
        // the staff screens send user.login back as emp_id
        s.staff("index.php", r -> {
            JsonObject staff = signedIn("staff", "user_login", r.param("loginname"), r.param("loginpass"));
            if (staff == null) return obj("result", false, "msg", "Invalid user name or password");
            return obj("result", true, "msg", "Login successful", "user",
                    obj("login", staff.get("emp_id").getAsString(), "emp_name", staff.get("emp_name").getAsString()));
        });
        // ForgotPasswordActivity: emailid, a student's or a staff member's
        s.student("forgot_pass.php", r -> {
            String email = r.param("emailid");
            if (find("students", "stu_email", email) == null && find("staff", "emp_email", email) == null) {
                return obj("result", false, "msg", "This e-mail address is not registered");
            }
            return obj("result", true, "msg", "Your password has been sent to " + email);
        });
    }

    private static JsonObject signedIn(String table, String nameField, String name, String password) {
        JsonObject user = find(table, nameField, name);
        return user != null && user.get("user_pass").getAsString().equals(password) ? user : null;
    }
}

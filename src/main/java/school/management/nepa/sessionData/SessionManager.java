/*
 * Keeps the login state in one private SharedPreferences file. The student and staff login methods
 * record a logged-in flag, a numeric login type and the user's ids, and checkLogin later reads
 * that type to open the matching dashboard or the login screen. Getters read stored values back,
 * mostly with empty-string defaults, and logoutUser wipes the whole file before returning to
 * login. Every write goes through the one editor created in the constructor and is saved by a
 * synchronous commit.
 */
package school.management.nepa.sessionData;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashMap;

import school.management.nepa.activities.DashboardActivity;
import school.management.nepa.activities.LoginActivity;
import school.management.nepa.activities.StaffDashboardActivity;
import school.management.nepa.utils.CommonMethod;

public class SessionManager {

    private static final String PREF_NAME = "PREF_NAME";

    /**
     * isLoggedIn reads this flag with a default of false, so a fresh install or a cleared file
     * counts as logged out.
     */
    private static final String IS_LOGIN = "IS_LOGIN";

    public static final String KEY_STUDENT_REG_ID = "KEY_STUDENT_REG_ID";
    public static final String KEY_COURSE_ID = "KEY_COURSE_ID";
    public static final String KEY_BRANCH_ID = "KEY_BRANCH_ID";
    public static final String KEY_SEMESTER = "KEY_SEMESTER";
    public static final String KEY_CURRENT_YEAR = "KEY_CURRENT_YEAR";
    public static final String KEY_AC_SESSION = "KEY_AC_SESSION";
    private static final String KEY_FILE_PATH = "KEY_FILE_PATH";
    public static final String KEY_STAFF_ID = "KEY_STAFF_ID";

    /**
     * Holds 0 for a student login and 1 for a staff login; reads default to 0, so a missing value
     * is treated as a student.
     */
    private static final String LOGIN_TYPE = "LOGIN_TYPE";


    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;

    // Sharedpref mode
    int PRIVATE_MODE = 0;

    public SessionManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // The editor is kept for the object's lifetime; puts build up in it and only reach the
        // file on commit.
        editor = pref.edit();
    }

    public void createLoginSession( String studentRegId,String courseId,  String branchId, String semester, String currentYear, String acSession) {

        editor.putBoolean(IS_LOGIN, true);
        editor.putInt(LOGIN_TYPE, 0);
        editor.putString(KEY_STUDENT_REG_ID, studentRegId);
        editor.putString(KEY_COURSE_ID, courseId);
        editor.putString(KEY_BRANCH_ID, branchId);
        editor.putString(KEY_SEMESTER, semester);
        editor.putString(KEY_CURRENT_YEAR, currentYear);
        editor.putString(KEY_AC_SESSION, acSession);
        // commit writes synchronously, so a checkLogin made right after sees the new session.
        editor.commit();
    }

    /**
     * Only the staff id, the flag and the type are written here; student keys from an earlier
     * student login stay in the file until logout clears it.
     */
    public void createLoginSessionStaff(String userId) {

        editor.putString(KEY_STAFF_ID, userId);
        editor.putBoolean(IS_LOGIN, true);
        //Login Type
        // 0 - student // 1 - staff
        editor.putInt(LOGIN_TYPE, 1);
        editor.commit();
    }

    public void checkLogin() {
        // Check login status
        if (!this.isLoggedIn()) {
            //start login
            Intent i = new Intent(_context, LoginActivity.class);
            // Closing all the Activities
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Add new Flag to start new Activity
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Staring Login Activity
            _context.startActivity(i);
        } else {
            // A stored type other than 0 or 1 matches neither branch, and no activity is started.
            int type = pref.getInt(LOGIN_TYPE, 0);
            if (type == 0) {
                // Start dashboard
                Intent i = new Intent(_context, DashboardActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                _context.startActivity(i);
            } else if (type == 1) {
                Intent i = new Intent(_context, StaffDashboardActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                _context.startActivity(i);
            }

        }

    }

    /**
     * Missing keys come back as empty strings, so the map always holds all six keys and no null
     * values.
     */
    public HashMap<String, String> getLoginSavedDetails() {
        HashMap<String, String> user = new HashMap<>();
        user.put(KEY_STUDENT_REG_ID, pref.getString(KEY_STUDENT_REG_ID, ""));
        user.put(KEY_COURSE_ID, pref.getString(KEY_COURSE_ID, ""));
        user.put(KEY_BRANCH_ID, pref.getString(KEY_BRANCH_ID, ""));
        user.put(KEY_SEMESTER, pref.getString(KEY_SEMESTER, ""));
        user.put(KEY_CURRENT_YEAR, pref.getString(KEY_CURRENT_YEAR, ""));
        user.put(KEY_AC_SESSION, pref.getString(KEY_AC_SESSION, ""));
        return user;
    }

    public void logoutUser() {
        // clear removes every key in this file, including the saved file path and the staff id,
        // not only the login flag.
        editor.clear();
        editor.commit();

        Intent i = new Intent(_context, LoginActivity.class);
        // Closing all the Activities
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Add new Flag to start new Activity
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        _context.startActivity(i);

        //Saving empty string on logout the app
        CommonMethod.saveLoginStudentId(_context, "");
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }

    public int UserType() {
        return pref.getInt(LOGIN_TYPE, 0);
    }

    public String getStaffId() {
        return pref.getString(KEY_STAFF_ID, "");
    }

    public void saveFilePath(String path) {
        editor.putString(KEY_FILE_PATH, path);
        editor.commit();

    }

    public String getFilePath() {

        // Unlike the other getters, this returns null rather than an empty string when no path was
        // saved.
        return pref.getString(KEY_FILE_PATH, null);
    }

}

package school.management.nepa.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;

/**
 * Small helpers shared by the screens: network check, a plain alert and the logged-in student id.
 */
public class CommonMethod {

    // The same preferences file and key that SessionManager keeps the student's reg id under, so
    // both agree and SessionManager.logoutUser clears it as well.
    private static final String PREF_NAME = "PREF_NAME";
    private static final String KEY_STUDENT_REG_ID = "KEY_STUDENT_REG_ID";

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Shows the message with an OK button. Answers can arrive after the screen is gone, so nothing
     * is shown for a finished activity.
     */
    public static void showAlert(String message, Context context) {
        Context base = context;
        while (!(base instanceof Activity) && base instanceof ContextWrapper) {
            base = ((ContextWrapper) base).getBaseContext();
        }
        if (base instanceof Activity && (((Activity) base).isFinishing() || ((Activity) base).isDestroyed())) {
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static String getLoginStudentID(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(KEY_STUDENT_REG_ID, "");
    }

    public static void saveLoginStudentId(Context context, String studentId) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_STUDENT_REG_ID, studentId).commit();
    }
}

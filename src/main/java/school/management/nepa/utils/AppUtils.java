/*
 * Small static helpers for logging, input checks, fragment swaps and enabling or disabling views;
 * the debug flag is the only state they share.
 */
package school.management.nepa.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;

/**
 * Util helper class
 */

public class AppUtils {

    /**
     * Public and mutable: setting it to false silences logDebug and logError everywhere at once.
     */
    public static boolean debug = true;

    public static void logDebug(String tag, String message) {
        if (debug) Log.d(tag, message);
    }

    public static void logError(String tag, String message) {
        if (debug) Log.e(tag, message);
    }

    /**
     * Null gives false; otherwise the whole text must match the platform email pattern, not just
     * part of it. isValidPhone below follows the same rule with the phone pattern.
     */
    public static final boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    public static final boolean isValidPhone(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.PHONE.matcher(target).matches();
        }
    }

    // To set the fragment
    public static void setFragment(Fragment fragment, boolean replace, FragmentActivity activity, int containerId) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // When replace is true the whole back stack is cleared first, so the new fragment becomes
        // the root and Back leaves the screen. When it is false the swap is added to the back
        // stack, so Back restores the previous fragment.
        if (replace) {
            int entryCount = fragmentManager.getBackStackEntryCount();
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            fragmentTransaction.replace(containerId, fragment);
        } else {
            fragmentTransaction.replace(containerId, fragment);
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.commit();
    }


    /**
     * Recurses depth-first through every descendant. The group passed in keeps its own enabled
     * state; only its children change.
     */
    public static void disableEnableControls(boolean enable, ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            child.setEnabled(enable);
            if (child instanceof ViewGroup) {
                disableEnableControls(enable, (ViewGroup) child);
            }
        }
    }
}

package school.management.nepa.utils;

import android.util.Log;

public class PrintLog {

    /**
     * This method is used to show log for Debug.
     *
     * @param msg Message to show as debug log.
     */
    public static void d(String msg) {

        Log.d("CS Debug--> ", msg);
    }

    /**
     * This method is used to show log for Error.
     *
     * @param msg Message to show as error log.
     */
    public static void e(String msg) {
        Log.d("CS Error--> ", msg);
    }
}

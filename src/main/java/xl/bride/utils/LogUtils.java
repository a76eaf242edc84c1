/*
 * Writes error-level log lines under one fixed tag.
 */
package xl.bride.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "Bride";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}

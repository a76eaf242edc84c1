/*
 * Shows a short toast with the application context that Bride holds, so callers need no context of
 * their own.
 */
package xl.bride.utils;

import android.widget.Toast;

import xl.bride.app.Bride;

public class ToastUtils {

    public static void showToast(String msg) {
        Toast.makeText(Bride.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}

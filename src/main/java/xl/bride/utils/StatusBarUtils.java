/*
 * Looks up the platform's status_bar_height dimension by name at run time.
 */
package xl.bride.utils;

import android.content.Context;
import android.content.res.Resources;

public class StatusBarUtils {

    /**
     * Height in px of the system status bar.
     */
    public static int getStatusBarHeight(Context context) {
        final Resources resources = context.getResources();
        final int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such resource exists, and the method then returns 0
        // instead of throwing.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}

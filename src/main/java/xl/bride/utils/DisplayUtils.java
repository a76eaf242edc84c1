/*
 * Converts dp to px with the app's density and rounds: 3dp at density 1.5 gives 4.5 + 0.5, which
 * casts to 5.
 */
package xl.bride.utils;

import xl.bride.app.Bride;

public class DisplayUtils {

    public static int dp2px(float dp) {
        return (int) (dp * Bride.getResourse().getDisplayMetrics().density + 0.5f);
    }
}

/*
 * Tracks every loading dialog it shows in a static list, so that one stopLoading call closes all
 * of them.
 */
package xl.bride.ui.loader;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import java.util.ArrayList;

/**
 * 全局loading：每次show一个新的dialog，stop关闭全部
 */
public class BrideLoader {

    private static final ArrayList<Dialog> LOADERS = new ArrayList<>();

    public static void showLoading(Context context) {
        // A new Dialog is created on each call, so repeated calls stack several dialogs; all of
        // them stay in LOADERS until stopLoading.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(BrideCreator.create(context));
        // The transparent window background leaves only the BrideCreator view visible, without the
        // dialog's default frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LOADERS.add(dialog);
        dialog.show();
    }

    /**
     * Safe to call when nothing is showing.
     */
    public static void stopLoading() {
        for (Dialog dialog : LOADERS) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        // Clearing the list drops the references, so dismissed dialogs and the contexts they hold
        // are not kept by the static list.
        LOADERS.clear();
    }
}

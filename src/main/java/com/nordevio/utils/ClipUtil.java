/*
 * Puts a string on the system clipboard as plain text, using the application context so callers
 * need no Context of their own.
 */
package com.nordevio.utils;

import android.content.ClipboardManager;
import android.content.Context;

import xl.bride.app.Bride;

/**
 * 剪切板
 */

public class ClipUtil {

    public static void clipContent(String content) {
        ClipboardManager clipboardManager = (ClipboardManager) Bride.getApplicationContext().getSystemService(
                Context.CLIPBOARD_SERVICE);
        clipboardManager.setText(content);
    }
}

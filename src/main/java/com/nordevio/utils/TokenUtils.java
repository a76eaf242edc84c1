/*
 * Handles an expired login by clearing the stored account and offering to log in again. Confirming
 * calls LoginUtils.doLogin, and cancelling only closes the dialog.
 */
package com.nordevio.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.nordevio.constant.Account;

/**
 * 登录凭证帮助类
 */

public class TokenUtils {
    public static void onTokenExpired(final Activity activity) {
        // Cleared before the dialog appears, so the account is gone whether the user confirms or
        // cancels.
        Account.clearAll();
        new AlertDialog.Builder(activity)
                .setMessage("您的登入认证已过期, 请重新登入!")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LoginUtils.doLogin(activity);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}

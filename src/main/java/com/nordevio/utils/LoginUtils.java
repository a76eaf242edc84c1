/*
 * Tells the user to log in with a toast, then opens LoginActivity on top of the given activity.
 * TokenUtils calls this when the user confirms logging in again.
 */
package com.nordevio.utils;

import android.app.Activity;
import android.content.Intent;

import com.nordevio.ui.activity.LoginActivity;

import xl.bride.utils.ToastUtils;

/**
 * 登录帮助类
 */

public class LoginUtils {
    /**
     * 执行登录
     */
    public static void doLogin(Activity _mActivity) {
        ToastUtils.showToast("请登入");
        Intent intent = new Intent(_mActivity, LoginActivity.class);
        _mActivity.startActivity(intent);
    }
}

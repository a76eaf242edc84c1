/*
 * Stores the login token and user id in a private preferences file named account and reads them
 * back. Each call looks the file up again through Bride's application context.
 */
package com.nordevio.constant;

import android.content.Context;
import android.content.SharedPreferences;

import xl.bride.app.Bride;

/**
 * function: 登录信息, 保存在 SharedPreferences 中
 */
public class Account {
    private static final String TOKEN = "token";
    private static final String USER_ID = "user_id";

    private static SharedPreferences sp() {
        return Bride.getApplicationContext().getSharedPreferences("account", Context.MODE_PRIVATE);
    }

    /**
     * "" when logged out, never null.
     */
    public static String getToken() {
        return sp().getString(TOKEN, "");
    }

    public static void setToken(String token) {
        sp().edit().putString(TOKEN, token).apply();
    }

    public static int getUserId() {
        // This returns 0 when no id has been stored.
        return sp().getInt(USER_ID, 0);
    }

    public static void setUserId(int userId) {
        sp().edit().putInt(USER_ID, userId).apply();
    }

    public static void clearAll() {
        // apply updates the in-memory values at once and writes to disk in the background, so the
        // next getToken already returns "".
        sp().edit().clear().apply();
    }
}

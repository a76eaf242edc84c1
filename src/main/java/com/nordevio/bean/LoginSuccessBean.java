/*
 * Login response from AccountModel.doLogin; its data holds a token string and an int id, the same
 * two types that Account persists.
 */
package com.nordevio.bean;

public class LoginSuccessBean {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;
        private int id;

        public String getToken() {
            return token;
        }

        public int getId() {
            return id;
        }
    }
}

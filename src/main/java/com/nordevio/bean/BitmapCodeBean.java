/*
 * Response body of AccountModel.getBitmapCode: a status code and a message, plus a data object
 * holding the image string and its captcha code.
 */
package com.nordevio.bean;

/**
 * function: 图片验证码
 */
public class BitmapCodeBean {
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
        private String image;
        private String captcha_code;

        public String getImage() {
            return image;
        }

        public String getCaptcha_code() {
            return captcha_code;
        }
    }
}

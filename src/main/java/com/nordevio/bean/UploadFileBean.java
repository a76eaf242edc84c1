/*
 * Upload response: a code and a data object holding the stored file's url string, with no message
 * field.
 */
package com.nordevio.bean;

public class UploadFileBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}

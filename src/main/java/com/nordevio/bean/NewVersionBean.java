/*
 * Holds a version-check response with a version number and a download path.
 */
package com.nordevio.bean;

public class NewVersionBean {

    public int code;
    public String message;
    public DataBean data;

    public static class DataBean {

        /**
         * vision_no is a boxed Float, so it is null whenever it is not set.
         */
        public Float vision_no;
        public String path;
    }
}

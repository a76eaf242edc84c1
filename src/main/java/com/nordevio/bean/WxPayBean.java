/*
 * Holds a payment-order response whose data carries the fields a payment request needs, including
 * nonce, prepay id, timestamp and signature. Its toString lists every one of them for logging.
 */
package com.nordevio.bean;

import com.google.gson.annotations.SerializedName;

public class WxPayBean {

    public int code;
    public String message;
    public DataBean data;

    public static class DataBean {

        public String appid;
        public String noncestr;
        /**
         * The JSON key "package" is a Java keyword, so it is mapped onto packageX by this
         * annotation.
         */
        @SerializedName("package")
        public String packageX;
        public String partnerid;
        public String prepayid;
        /**
         * timestamp is an int here, while every other field of this block is a string.
         */
        public int timestamp;
        public String sign;


        @Override
        public String toString() {
            // The output includes sign and prepayid in full, the same as the other fields.
            return "DataBean{" +
                    "appid='" + appid + '\'' +
                    ", noncestr='" + noncestr + '\'' +
                    ", packageX='" + packageX + '\'' +
                    ", partnerid='" + partnerid + '\'' +
                    ", prepayid='" + prepayid + '\'' +
                    ", timestamp=" + timestamp +
                    ", sign='" + sign + '\'' +
                    '}';
        }
    }
}

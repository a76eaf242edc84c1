/*
 * Holds a payment response whose data carries a single options string.
 */
package com.nordevio.bean;

public class AlipayBean {
    public int code;
    public String message;
    public DataBean data;

    public class DataBean {
        public String options;
    }
}

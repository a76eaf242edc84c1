/*
 * Code-and-message result shared by the model calls that return no payload.
 */
package com.nordevio.bean;

public class ResultBean {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

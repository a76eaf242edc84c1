/*
 * Holds a response whose data reuses the feedback shape, a url plus a comment.
 */
package com.nordevio.bean;

public class ResultX {

    public int code;
    public String message;
    public AnswerBean.DataBean.Feedback data;
}

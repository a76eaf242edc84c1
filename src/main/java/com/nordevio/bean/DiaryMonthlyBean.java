/*
 * Result of DiaryModel.getDiaryMonthly: a code and the months as strings, with no message field.
 */
package com.nordevio.bean;

import java.util.List;

/**
 * function: 有记录的月份
 */
public class DiaryMonthlyBean {
    private int code;
    private List<String> data;

    public int getCode() {
        return code;
    }

    public List<String> getData() {
        return data;
    }
}

/*
 * Static reads of today's date; each call asks a fresh Calendar, so two calls made around midnight
 * can disagree.
 */
package com.nordevio.utils;

import java.util.Calendar;

/**
 * function: 今天的日期
 */
public class CalendarUtils {
    private static final String[] WEEKS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 1-12
     */
    public static int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public static String getWeek() {
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and WEEKS starts at Sunday, so
        // subtracting 1 gives the index: Monday is 2, which maps to index 1.
        return WEEKS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
    }
}

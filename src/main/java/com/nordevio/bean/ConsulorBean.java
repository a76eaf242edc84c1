/*
 * Holds a schedule response: a list of consultants with cover, price, available dates, start and
 * end times and an appointment flag.
 */
package com.nordevio.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * function: 排班表 返回
 */

public class ConsulorBean {

    public int code;
    public String message;
    public List<DataBean> data;

    public static class DataBean {

        public String cover;
        public String name;
        public String describe;
        public String price;
        public String remark;
        public int id;
        /**
         * date is a list of strings, while the start and end times are ints.
         */
        public ArrayList<String> date;
        public int start_time;
        public int end_time;
        public int is_appointment;

    }
}

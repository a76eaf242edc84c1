/*
 * Holds a diary page response: header values, diary entries with their mood tags, monthly counts
 * and points records. The monthly counts and the entries share the mood_id_pid key, so an entry
 * can be matched to its month total.
 */
package com.nordevio.bean;

import java.util.List;

public class DiaryBean {
    public int code;
    public String message;
    public DataBean data;

    public static class DataBean {
        public String user_headimg;
        public String days;
        /**
         * user_integral is an int, while days is a string.
         */
        public int user_integral;
        public String tree_url;

        public List<DiaryListBean> diary_list;
        public List<MoodMonthlyBean> mood_monthly;
        public List<IntegralListBean> integral_list;

        public static class DiaryListBean {
            public int id;
            public String answer;
            public List<MoodBean> mood;
            public String create_time;
            /**
             * This is the same key that MoodMonthlyBean.mood_id_pid counts against.
             */
            public int mood_id_pid;

            public static class MoodBean {
                public String icon;
                public String tag_name;
            }
        }

        public static class MoodMonthlyBean {
            public int mood_id_pid;
            public int count;
        }

        public static class IntegralListBean {
            public int id;
            public int integral;
            /**
             * This create_time is an int, while DiaryListBean.create_time is a string, so each
             * needs its own formatting.
             */
            public int create_time;
        }
    }
}

/*
 * Response of DiaryModel.getDiaryRecordList for one month string: a code, a message and one entry
 * per record. Each record holds its id, its answer text, its creation time as a string and a list
 * of mood tags, each with an icon and a name.
 */
package com.nordevio.bean;

import java.util.List;

/**
 * function: 一个月的心情记录
 */
public class DiaryRecordBean {
    private int code;
    private String message;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String answer;
        /**
         * This is kept as the raw string, and nothing here parses it.
         */
        private String create_time;
        private List<MoodBean> mood;

        public int getId() {
            return id;
        }

        public String getAnswer() {
            return answer;
        }

        public String getCreate_time() {
            return create_time;
        }

        public List<MoodBean> getMood() {
            return mood;
        }

        public static class MoodBean {
            private String icon;
            private String tag_name;

            public String getIcon() {
                return icon;
            }

            public String getTag_name() {
                return tag_name;
            }
        }
    }
}

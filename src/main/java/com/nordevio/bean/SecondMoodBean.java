/*
 * Second-level moods for one mood id, from HomeModel.getSecondMood. Each entry has a tag name, a
 * normal and a selected icon, a selection flag that the grid toggles, and questions whose answers
 * the app fills in, so an entry carries both server data and the user's input.
 */
package com.nordevio.bean;

import java.util.List;

/**
 * function: 二级心情
 */
public class SecondMoodBean {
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
        private String tag_name;
        private String icon;
        private String icon_selected;
        private List<QuestionBean> question;
        /**
         * Set by the grid, not sent by the server.
         */
        private boolean selected;

        public int getId() {
            return id;
        }

        public String getTag_name() {
            return tag_name;
        }

        public String getIcon() {
            return icon;
        }

        public String getIcon_selected() {
            return icon_selected;
        }

        public List<QuestionBean> getQuestion() {
            return question;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * These are public fields with no getters; answer stays null until written, so code that
         * reads answers should expect null for questions the user left alone.
         */
        public static class QuestionBean {
            public int id;
            public String title;
            /**
             * Written by the app from the user's input.
             */
            public String answer;
        }
    }
}

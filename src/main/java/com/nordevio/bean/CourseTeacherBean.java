/*
 * Consultant list for a course, returned by HomeModel.getCourseTeacher. Each entry also carries a
 * local checked flag, so a picker can mark its choice on the entries themselves.
 */
package com.nordevio.bean;

import java.util.List;

/**
 * function: 课程的咨询师
 */
public class CourseTeacherBean {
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
        private String name;
        private String describe;
        private String cover;
        /**
         * Set by the picker, not sent by the server.
         */
        private boolean checked;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescribe() {
            return describe;
        }

        public String getCover() {
            return cover;
        }

        public boolean isChecked() {
            return checked;
        }

        /**
         * Nothing here clears the other entries, so a single-choice picker has to uncheck the
         * previous one itself.
         */
        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}

/*
 * One page of the user's test records: a code and a message, then data with currentPage, totalPage
 * and this page's entries. Each entry has an id and a cover, plus a title, a directory name, a
 * chapter title and an exam title kept as separate strings that are never combined here.
 */
package com.nordevio.bean;

import java.util.List;

/**
 * function: 我的测试记录
 */
public class TestBean {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int currentPage;
        private int totalPage;
        /**
         * There are only getters, so list is null rather than empty when unfilled, and currentPage
         * and totalPage read 0, which means a page count of 0 may be missing data.
         */
        private List<ListBean> list;

        public int getCurrentPage() {
            return currentPage;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int id;
            private String cover;
            private String title;
            private String directory_name;
            private String chapter_title;
            private String exam_title;

            public int getId() {
                return id;
            }

            public String getCover() {
                return cover;
            }

            public String getTitle() {
                return title;
            }

            public String getDirectory_name() {
                return directory_name;
            }

            public String getChapter_title() {
                return chapter_title;
            }

            public String getExam_title() {
                return exam_title;
            }
        }
    }
}

/*
 * One page of the user's courses, laid out like the other paged responses: a code and a message,
 * then data with currentPage, totalPage and this page's entries. Each entry keeps a course id, a
 * name, a cover, a join count and a chapter count.
 */
package com.nordevio.bean;

import java.util.List;

/**
 * function: 我的课程
 */
public class MineCourseBean {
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
            private String name;
            /**
             * Both counts are ints that read 0 when absent, so a zero can mean either none or a
             * missing value.
             */
            private int join_people;
            private int chapter_count;
            private String cover;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getJoin_people() {
                return join_people;
            }

            public int getChapter_count() {
                return chapter_count;
            }

            public String getCover() {
                return cover;
            }
        }
    }
}

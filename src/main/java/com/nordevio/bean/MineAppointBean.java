/*
 * One page of the user's appointments: a code and a message, then data with the current page
 * number, the page count and the entries on this page. Each entry carries a cover, a name, a
 * description, a status and a consultant time, all as strings that are not parsed here.
 */
package com.nordevio.bean;

import java.util.List;

/**
 * function: 我的预约
 */
public class MineAppointBean {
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
         * There are only getters, so list stays null rather than empty when never filled; check it
         * before iterating.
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
            private String cover;
            private String name;
            private String describe;
            private String status;
            private String consultant_time;

            public String getCover() {
                return cover;
            }

            public String getName() {
                return name;
            }

            public String getDescribe() {
                return describe;
            }

            public String getStatus() {
                return status;
            }

            public String getConsultant_time() {
                return consultant_time;
            }
        }
    }
}

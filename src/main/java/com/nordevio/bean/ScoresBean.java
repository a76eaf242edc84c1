/*
 * One page of points records from DiaryModel.getScoresList(page): a code and a message, then data
 * with currentPage, totalPage and this page's entries.
 */
package com.nordevio.bean;

import java.util.List;

/**
 * function: 积分记录
 */
public class ScoresBean {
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
            /**
             * 1 = earned, anything else = spent.
             */
            private int type;
            private String date;
            /**
             * Going by the type note, the amount need not carry a sign: type 1 with integral 5
             * reads as five earned, and type 2 with integral 5 as five spent.
             */
            private int integral;

            public int getType() {
                return type;
            }

            public String getDate() {
                return date;
            }

            public int getIntegral() {
                return integral;
            }
        }
    }
}

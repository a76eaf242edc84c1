/*
 * Search page data: a code and a message, plus two string lists holding the user's history and the
 * hot terms. Each list stays null unless filled, so check it before showing it.
 */
package com.nordevio.bean;

import java.util.List;

public class SearchBean {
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
        private List<String> history;
        private List<String> hot;

        public List<String> getHistory() {
            return history;
        }

        public List<String> getHot() {
            return hot;
        }
    }
}

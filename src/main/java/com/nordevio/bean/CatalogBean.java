/*
 * Course detail response from HomeModel.getCatalogInfo: the course's own fields plus its chapter
 * list. There are only getters, so every field keeps its Java default, 0 or null, unless it is
 * filled by reflection.
 */
package com.nordevio.bean;

import java.util.List;

/**
 * function: 课程详情及章节
 */
public class CatalogBean {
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
        private int id;
        /**
         * is_pay and is_consult are kept as raw ints, and this class gives their values no
         * meaning.
         */
        private int is_pay;
        private int is_consult;
        private String name;
        /**
         * price is a String, so any arithmetic on it needs parsing by the caller.
         */
        private String price;
        private String cover;
        private String synopsis;
        /**
         * This stays null rather than empty when the field is never filled, so check it before
         * iterating.
         */
        private List<CourseChapterListBean> course_chapter_list;

        public int getId() {
            return id;
        }

        public int getIs_pay() {
            return is_pay;
        }

        public int getIs_consult() {
            return is_consult;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getCover() {
            return cover;
        }

        public String getSynopsis() {
            return synopsis;
        }

        public List<CourseChapterListBean> getCourse_chapter_list() {
            return course_chapter_list;
        }

        public static class CourseChapterListBean {
            private int id;
            private String title;
            private String status;
            private String directory_name;
            private String describe;
            private int type;
            /**
             * is_unlock is public and has no getter, so unlike the other fields it is read and
             * written directly.
             */
            public int is_unlock;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getStatus() {
                return status;
            }

            public String getDirectory_name() {
                return directory_name;
            }

            public String getDescribe() {
                return describe;
            }

            public int getType() {
                return type;
            }
        }
    }
}

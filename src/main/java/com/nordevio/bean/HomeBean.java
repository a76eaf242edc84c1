/*
 * Home screen payload from HomeModel.getHomeList, which sends no token. It holds slide images,
 * mood entries and courses in three lists, and unlike most responses here it has no message field.
 */
package com.nordevio.bean;

import java.util.List;

public class HomeBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<SlideListBean> slide_list;
        private List<MoodListBean> mood_list;
        private List<CourseListBean> course_list;

        public List<SlideListBean> getSlide_list() {
            return slide_list;
        }

        public List<MoodListBean> getMood_list() {
            return mood_list;
        }

        public List<CourseListBean> getCourse_list() {
            return course_list;
        }

        public static class SlideListBean {
            private String image_url;

            public String getImage_url() {
                return image_url;
            }
        }

        /**
         * Only whether the list is empty is used.
         */
        public static class MoodListBean {
        }

        /**
         * These fields are public with no getters, so they are read directly; join_people and
         * chapter_count default to 0 when absent.
         */
        public static class CourseListBean {
            public int id;
            public String name;
            public int join_people;
            public int chapter_count;
            public String cover;
        }
    }
}

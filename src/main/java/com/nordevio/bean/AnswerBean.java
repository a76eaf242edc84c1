/*
 * Describes a question-and-answer response: headers for the two avatars and the question, a finish
 * flag, a feedback block and the list of items. Each item reports its question_type as its view
 * type, so a multi-item adapter can pick one layout per type.
 */
package com.nordevio.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class AnswerBean {
    public int code;
    public String message;
    public DataBean data;

    public static class DataBean {
        public String user_img;
        public String teacher_img;
        public String question_title;
        /**
         * The boxed fields here and below can be null, unlike the int fields.
         */
        public Long question_id;
        public Integer is_finish;
        public Feedback feedback;
        public List<ListBean> list;

        public static class Feedback {
            public String url;
            public String comment;
        }

        public static class ListBean implements MultiItemEntity{
            public int id;
            public String question;
            public int question_type;
            public String answer;
            public Integer is_priority;
            public String voice;
            public List<OptionsBean> options;

            /**
             * hy is a plain boolean field, false until something sets it.
             */
            public boolean hy;

            @Override
            public int getItemType() {
                // The view type is question_type unchanged, so each distinct type value needs its
                // own registered layout.
                return question_type;
            }

            public static class OptionsBean{
                public String feedback_opt;
                public String id;
                public Integer is_selected;
                public String value;
            }
        }
    }
}

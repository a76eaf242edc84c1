/*
 * Profile response: a code, a message and the user's avatar, nickname, mobile, sex, email,
 * birthday, location and hometown. Every field except sex is a string, and none is parsed here, so
 * birthday stays in text form until a caller converts it.
 */
package com.nordevio.bean;

public class PersonalInfoBean {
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
        private String avatar;
        private String nick;
        private String mobile;
        /**
         * 1 male, 0 female, anything else the third choice.
         */
        private int sex;
        private String email;
        /**
         * yyyy-MM-dd
         */
        private String birthday;
        private String location;
        private String hometown;

        public String getAvatar() {
            return avatar;
        }

        public String getNick() {
            return nick;
        }

        public String getMobile() {
            return mobile;
        }

        /**
         * This returns the raw int; per the field note, an unfilled 0 reads the same as female.
         */
        public int getSex() {
            return sex;
        }

        public String getEmail() {
            return email;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getLocation() {
            return location;
        }

        public String getHometown() {
            return hometown;
        }
    }
}

/*
 * Maps a login reply: result says whether the account is new, carries sig, and holds the user's
 * profile fields in the nested User.
 */
package com.gartatia.pianpian.bean.jsonBean;

public class LoginJson extends BaseJson {

    public Result result;

    public static class Result {
        /**
         * 是否为新用户
         */
        public boolean isnew;
        public String sig;
        public User user;

        public static class User {
            public long uid;
            public String nickname;
            public int gender;
            public String title;
            public String avatar;
            public String signature;
        }
    }
}

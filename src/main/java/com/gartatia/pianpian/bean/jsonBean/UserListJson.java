package com.gartatia.pianpian.bean.jsonBean;

import com.gartatia.pianpian.bean.dataBean.UserInfoBean;

import java.util.List;

/**
 * {"error": 0, "errmsg": "OK",
 * "result": {
 * "user_list": [{uid, name, avatar, gender, title},
 * {uid, name, avatar, gender, title}]
 * }}
 */
public class UserListJson extends BaseJson {

    public Result result;

    public static class Result {
        /**
         * Per the sample, each entry carries uid, name, avatar, gender and title.
         */
        public List<UserInfoBean> user_list;
    }
}

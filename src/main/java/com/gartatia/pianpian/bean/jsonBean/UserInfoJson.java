/*
 * Profile reply whose result is a UserInfoBean created eagerly, so getResult returns an object
 * even before any data is filled.
 */
package com.gartatia.pianpian.bean.jsonBean;

import com.gartatia.pianpian.bean.dataBean.UserInfoBean;

/**
 * {"error": 0, "errmsg": "OK", "result": {user_info}}
 * 获取个人中心信息
 */
public class UserInfoJson extends BaseJson {

    public UserInfoBean result = new UserInfoBean();

    public UserInfoBean getResult() {
        return result;
    }
}

/*
 * Maps an SMS code reply; toString chooses its text by whether result is present.
 */
package com.gartatia.pianpian.bean.jsonBean;

/**
 * {"error":0, "errmsg":"OK", "result":{"phone":"...","smscode":"..."}}
 */
public class SmsJson extends BaseJson {

    public Result result;

    /**
     * 有 result 时输出验证码与手机号，否则输出错误信息
     */
    @Override
    public String toString() {
        if (result != null) {
            return String.format("smscode: %s, phone: %s", result.smscode, result.phone);
        } else {
            // error prints through %d as an int; a missing errmsg prints as the text null.
            return String.format("error: %d, errmsg: %s", error, errmsg);
        }
    }

    static public class Result {

        public String phone;
        public String smscode;
    }

}

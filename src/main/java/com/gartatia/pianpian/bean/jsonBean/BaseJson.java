package com.gartatia.pianpian.bean.jsonBean;

/**
 * 后台返回数据的基类
 * 后台返回数据的格式一般为 ：
 * {
 * "error": 0,
 * "errmsg": "OK"
 * }
 * 其他子类通过继承此类，返回不同的 result 数据内容
 */
public class BaseJson {
    /**
     * Status code; the documented success response has 0 here with errmsg "OK".
     */
    public int error;

    public String errmsg;
}

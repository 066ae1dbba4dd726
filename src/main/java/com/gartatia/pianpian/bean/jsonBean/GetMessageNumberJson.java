package com.gartatia.pianpian.bean.jsonBean;

/**
 * 未读消息数，目前没有读取方
 */
public class GetMessageNumberJson extends BaseJson {
}

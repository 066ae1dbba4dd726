/*
 * Holds the reply to a binding check: whether each of three external accounts is linked, plus the
 * bound phone number, inside result.
 */
package com.gartatia.pianpian.bean.jsonBean;

/**
 * {"error":0,"errmsg":"OK","result":{"qq_binded":false,"weixin_binded":false,"weibo_binded":false,"bind_phone":"..."}
 */
public class CheckBindJson extends BaseJson {

    public Result result;

    public static class Result {
        public boolean qq_binded;
        public boolean weixin_binded;
        public boolean weibo_binded;
        public String bind_phone;
    }

}

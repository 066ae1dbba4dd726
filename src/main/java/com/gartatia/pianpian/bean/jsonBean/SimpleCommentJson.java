/*
 * Carries the id returned for a comment, kept as a string in result.cid.
 */
package com.gartatia.pianpian.bean.jsonBean;

/**
 * {"error":0,"errmsg":"OK","result":{"cid":"..."}}
 * 获取评论返回数据
 */
public class SimpleCommentJson extends BaseJson {
    public Result result = new Result();

    public Result getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "SimpleCommentJson{" +
                "result=" + result +
                '}';
    }

    /**
     * Inner class created eagerly by the field above, so getResult on a fresh instance returns an
     * object, though cid itself starts null.
     */
    public class Result {
        @Override
        public String toString() {
            return "Result{" +
                    "cid='" + cid + '\'' +
                    '}';
        }

        public String cid;

        public String getCid() {
            return cid;
        }
    }
}

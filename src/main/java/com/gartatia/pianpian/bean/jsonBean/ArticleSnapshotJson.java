package com.gartatia.pianpian.bean.jsonBean;

/**
 * {"error": 0, "errmsg": "OK", "result":{"image_url": "", "timestamp": ``}}
 */
public class ArticleSnapshotJson extends BaseJson {

    /**
     * No default object, so this field stays null until something assigns it.
     */
    public Result result;

    static public class Result {

        /**
         * 快照图片 url
         */
        public String image_url;

        /**
         * 图片时间戳
         */
        public long timestamp;
    }

}

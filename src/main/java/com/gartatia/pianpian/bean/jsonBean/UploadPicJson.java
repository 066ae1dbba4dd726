/*
 * Maps an image upload reply; result carries the stored file's URL and file_sig, and is null when
 * absent.
 */
package com.gartatia.pianpian.bean.jsonBean;

/**
 * {"error": 0, "errmsg": "OK"}
 */

public class UploadPicJson extends BaseJson {

    public Result result;

    static public class Result {

        /**
         * 上传成功的图片地址
         */
        public String file_url;
        public String file_sig;
    }
}

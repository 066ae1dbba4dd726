/*
 * Wraps a single-article reply whose result is itself an ArticleBean, reachable as a public field
 * or through the getter and setter.
 */
package com.gartatia.pianpian.bean.jsonBean;

import com.gartatia.pianpian.bean.dataBean.ArticleBean;

/**
 * {"error": 0,"errmsg": "OK"
 * "result": {ArticleBean}
 */
public class GetArticleJson extends BaseJson {

    public ArticleBean result;

    public ArticleBean getResult() {
        return result;
    }

    public void setResult(ArticleBean result) {
        this.result = result;
    }
}

/*
 * Carries the article id the server hands out for a new submission, read from result.article_id.
 */
package com.gartatia.pianpian.bean.jsonBean;

/**
 * {"error":0,"errmsg":"OK","result":{"article_id" : 2342}
 * 为投稿获取文章 id
 */
public class FetchArticleIdJson extends BaseJson {

    public Result result;

    static public class Result {
        /* 投稿的文章 id */
        public long article_id;
    }
}

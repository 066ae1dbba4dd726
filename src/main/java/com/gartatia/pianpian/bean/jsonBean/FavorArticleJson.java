/*
 * Maps the reply listing the user's favourite articles; result.article_list holds one ArticleBean
 * per article and is null unless filled in, since no default is assigned.
 */
package com.gartatia.pianpian.bean.jsonBean;

import com.gartatia.pianpian.bean.dataBean.ArticleBean;

import java.util.List;

/**
 * {"error":0,"errmsg":"OK","result":{"article_list":[{"aid":1,"title":"","cover_img":""},{...},{...},{...},{...}]}}
 * 个人收藏的文章列表
 */
public class FavorArticleJson extends BaseJson {

    public Result result;

    public static class Result {
        public List<ArticleBean> article_list;
    }
}

package com.gartatia.pianpian.bean.jsonBean;

import com.gartatia.pianpian.bean.dataBean.LikeBean;

import java.util.List;

/**
 * {"error": 0, "errmsg": "OK", "result": {
 * "like_list": [
 * {"article": ArticleBean, "comment": CommentBean},
 * {"article": ArticleBean, "comment": CommentBean}]
 * }}
 * 区分 文章 id 以及 评论 id
 */
public class LikeListJson extends BaseJson {

    public Result result;

    public static class Result {
        /**
         * Each entry pairs an article with a comment, so article ids and comment ids stay apart.
         */
        public List<LikeBean> like_list;
    }

}

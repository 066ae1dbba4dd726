/*
 * Maps a reply whose result carries one article URL string. The fields are private, so callers
 * read getResult().getArticle_url(), which throws a NullPointerException if result was never set.
 */
package com.gartatia.pianpian.bean.jsonBean;

/**
 * {"error":0,"errmsg":"OK","result":{"article_url":"..."}}
 */
public class GetArticleUrlJson extends BaseJson {

    private ArticleUrl result;

    public ArticleUrl getResult() {
        return result;
    }

    public void setResult(ArticleUrl result) {
        this.result = result;
    }

    public static class ArticleUrl {
        private String article_url;

        public String getArticle_url() {
            return article_url;
        }

        public void setArticle_url(String article_url) {
            this.article_url = article_url;
        }
    }
}

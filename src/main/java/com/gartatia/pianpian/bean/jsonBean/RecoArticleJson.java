/*
 * Holds the recommendation reply with two lists, categories and articles. Both result and its
 * lists start out empty, so a freshly built instance returns empty lists from getCategoryList and
 * getArticleList instead of null.
 */
package com.gartatia.pianpian.bean.jsonBean;

import com.gartatia.pianpian.bean.dataBean.ArticleBean;
import com.gartatia.pianpian.bean.dataBean.CategoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * {"error":0,"errmsg":"OK","result":{"category_list":[{...},{...},{...},{...}],"article_list":[{...},{...},{...},{...},{...}]}}
 * 获取顶部推荐列表以及广告位
 */
public class RecoArticleJson extends BaseJson {
    public Result result = new Result();

    public Result getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "RecoArticleJson{" +
                "result=" + result +
                '}';
    }

    /**
     * Non-static inner class, so creating one needs an enclosing RecoArticleJson; the field
     * initializer above supplies it.
     */
    public class Result {
        public List<CategoryBean> category_list = new ArrayList<>();
        public List<ArticleBean> article_list = new ArrayList<>();

        @Override
        public String toString() {
            return "Result{" +
                    "category_list=" + category_list +
                    ", article_list=" + article_list +
                    '}';
        }

        public List<CategoryBean> getCategoryList() {
            return category_list;
        }

        public List<ArticleBean> getArticleList() {
            return article_list;
        }
    }
}

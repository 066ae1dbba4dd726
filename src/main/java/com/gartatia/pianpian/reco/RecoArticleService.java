/*
 * Declares the article-list endpoints on corpus.php for Retrofit: each is a GET with its cmd fixed
 * in the path, and all but the recommended, followed and own lists add a selector (cid, key or
 * fuid) before the shared pn and rn paging parameters.
 */
package com.gartatia.pianpian.reco;

import com.gartatia.pianpian.bean.jsonBean.RecoArticleJson;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * All six methods return RecoArticleJson, so one converter setup and one bean type serve every
 * list; options comes last and carries the common parameter map.
 */
public interface RecoArticleService {

    // 推荐文章列表
    @GET("corpus.php?cmd=get_reco_article")
    Observable<RecoArticleJson> getRecoArticles(
            @Query("pn") int pn, @Query("rn") int rn, @QueryMap Map<String, String> options);

    // 分类列表
    @GET("corpus.php?cmd=get_cat_article")
    Observable<RecoArticleJson> getCatArticles(
            @Query("cid") String cid, @Query("pn") int pn, @Query("rn") int rn, @QueryMap Map<String, String> options);

    // 关注列表
    @GET("corpus.php?cmd=get_follow_article")
    Observable<RecoArticleJson> getFollowArticles(
            @Query("pn") int pn, @Query("rn") int rn, @QueryMap Map<String, String> options);

    // 自己文章列表
    @GET("corpus.php?cmd=get_self_article")
    Observable<RecoArticleJson> getSelfArticles(
            @Query("pn") int pn, @Query("rn") int rn, @QueryMap Map<String, String> options);

    // 搜索文章列表
    @GET("corpus.php?cmd=search")
    Observable<RecoArticleJson> searchArticles(@Query("key") String key,
            @Query("pn") int pn, @Query("rn") int rn, @QueryMap Map<String, String> options);

    // 用户文章列表
    @GET("corpus.php?cmd=get_user_article")
    Observable<RecoArticleJson> getUserArticles(
            @Query("fuid") long uid, @Query("pn") int pn, @Query("rn") int rn, @QueryMap Map<String, String> options);
}

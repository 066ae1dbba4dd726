/*
 * Declares the like endpoints on like.php for Retrofit, each a GET whose cmd is fixed in the path.
 */
package com.gartatia.pianpian.like;

import com.gartatia.pianpian.bean.jsonBean.BaseJson;
import com.gartatia.pianpian.bean.jsonBean.LikeListJson;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Every method takes a QueryMap of extra parameters appended after the declared queries; Retrofit
 * rejects a null map or a null key or value in it.
 */
public interface LikeService {

    /**
     * 喜欢文章
     * @param aid 文章id
     */
    @GET("like.php?cmd=add_like")
    Observable<BaseJson> addLike(@Query("aid") long aid, @QueryMap Map<String, String> options);

    /**
     * 取消喜欢
     * @param aid 文章id
     */
    @GET("like.php?cmd=del_like")
    Observable<BaseJson> removeLike(@Query("aid") long aid, @QueryMap Map<String, String> options);


    /**
     * 获取文章的喜欢列表
     * @param aid 文章id
     */
    @GET("like.php?cmd=get_like_list")
    Observable<LikeListJson> getLikeList(@Query("aid") String aid, @QueryMap Map<String, String> options );
}

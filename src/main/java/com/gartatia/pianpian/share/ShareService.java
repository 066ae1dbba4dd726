/*
 * Declares the share endpoint for Retrofit: aid, the channel as share, and the common parameters
 * all go out as query parameters.
 */
package com.gartatia.pianpian.share;

import com.gartatia.pianpian.bean.jsonBean.BaseJson;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface ShareService {

    @GET("share.php?cmd=share_article")
    Observable<BaseJson> shareArticle(@Query("aid") long aid, @Query("share") String channel,
                               @QueryMap Map<String, String> commonParams);

}

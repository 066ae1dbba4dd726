/*
 * Retrofit contract for collection.php: three GET calls whose cmd is fixed in the relative URL.
 * aid, or fuid, pn and rn, go out as query parameters, and @QueryMap appends the common parameter
 * map.
 */
package com.gartatia.pianpian.api.collection;

import com.gartatia.pianpian.bean.jsonBean.BaseJson;
import com.gartatia.pianpian.bean.jsonBean.FavorArticleJson;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface CollectionService {

    @GET("collection.php?cmd=add_collection")
    Observable<BaseJson> addCollection(@Query("aid") long aid, @QueryMap Map<String, String> params);

    @GET("collection.php?cmd=del_collection")
    Observable<BaseJson> deleteCollection(@Query("aid") long aid, @QueryMap Map<String, String> params);

    @GET("collection.php?cmd=get_collection")
    Observable<FavorArticleJson> getCollection(@Query("fuid") long fuid, @Query("pn") int pn, @Query("rn") int rn, @QueryMap Map<String, String> params);
}

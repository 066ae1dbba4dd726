/*
 * Declares the message endpoints on message.php for Retrofit; the list call pages by a cursor
 * string and a count rather than by a page number.
 */
package com.gartatia.pianpian.message;

import com.gartatia.pianpian.bean.jsonBean.GetMessageJson;
import com.gartatia.pianpian.bean.jsonBean.GetMessageNumberJson;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Both calls are GETs whose cmd is fixed in the path.
 */
public interface MessageService {

    /**
     * 获取消息列表
     */
    @GET("message.php?cmd=msg_list")
    Observable<GetMessageJson> getMessageList(@Query("cursor") String cursor, @Query("count") long count, @QueryMap Map<String, String> options);

    /**
     * 获取消息未读数目
     */
    @GET("message.php?cmd=notice")
    Observable<GetMessageNumberJson> getNotices(@QueryMap Map<String, String> options);
}

/*
 * Declares the follow endpoints for Retrofit; each method becomes a GET on friend.php whose fixed
 * cmd value sits in the path and whose annotated arguments are appended as query parameters.
 */
package com.gartatia.pianpian.follow;

import com.gartatia.pianpian.bean.jsonBean.BaseJson;
import com.gartatia.pianpian.bean.jsonBean.UserListJson;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface FriendService {

    @GET("friend.php?cmd=add_follow")
    Observable<BaseJson> addFollow(
            @Query("follow_uid") long followUid, @QueryMap Map<String, String> options);

    @GET("friend.php?cmd=del_follow")
    Observable<BaseJson> removeFollow(
            @Query("follow_uid") long followUid, @QueryMap Map<String, String> options);

    /**
     * pn and rn are sent unchanged with no local check; getFansList takes the same shape under a
     * different cmd.
     */
    @GET("friend.php?cmd=get_follow_list")
    Observable<UserListJson> getFollowList(@Query("fuid") long fuid,
            @Query("pn") int pn, @Query("rn") int rn, @QueryMap Map<String, String> options);

    @GET("friend.php?cmd=get_fans_list")
    Observable<UserListJson> getFansList(@Query("fuid") long fuid,
            @Query("pn") int pn, @Query("rn") int rn, @QueryMap Map<String, String> options);

}

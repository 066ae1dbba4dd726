package com.gartatia.pianpian.follow;

import com.gartatia.pianpian.bean.jsonBean.BaseJson;
import com.gartatia.pianpian.bean.jsonBean.UserListJson;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.c_2;

public interface FriendService {

    /**
     * This state change is sent as a GET request, so the followed uid travels in the URL query.
     */
    @GET("friend.php?cmd=add_follow")
    c_2<BaseJson> addFollow(
            @Query("follow_uid") long followUid, @QueryMap Map<String, String> options);

    @GET("friend.php?cmd=del_follow")
    c_2<BaseJson> removeFollow(
            @Query("follow_uid") long followUid, @QueryMap Map<String, String> options);

    /**
     * The follow and fans lists share one signature and differ only in cmd. Swapping the two
     * annotations would swap the lists without any compile error.
     */
    @GET("friend.php?cmd=get_follow_list")
    c_2<UserListJson> getFollowList(@Query("fuid") long fuid,
            @Query("pn") int pn, @Query("rn") int rn, @QueryMap Map<String, String> options);

    @GET("friend.php?cmd=get_fans_list")
    c_2<UserListJson> getFansList(@Query("fuid") long fuid,
            @Query("pn") int pn, @Query("rn") int rn, @QueryMap Map<String, String> options);

}

package com.gartatia.pianpian.user;

import com.gartatia.pianpian.bean.jsonBean.UserInfoJson;
import com.gartatia.pianpian.bean.jsonBean.UserListJson;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * 用户相关的请求
 */
public interface UserService {

    /**
     * 获取用户信息
     *
     * @param fuid 目标用户 id
     */
    @GET("user.php?cmd=getuinfo")
    Observable<UserInfoJson> getUserInfo(@Query("fuid") String fuid, @QueryMap Map<String, String> commonParams);

    /**
     * 搜索用户
     *
     * @param key_words 搜索关键字
     */
    @GET("user.php?cmd=search")
    Observable<UserListJson> searchUsers(@Query("key") String key_words, @Query("pn")int pn,@Query("rn") int rn, @QueryMap Map<String, String> commonParams);
}

package com.gartatia.pianpian.account;

import com.gartatia.pianpian.bean.jsonBean.BaseJson;
import com.gartatia.pianpian.bean.jsonBean.CheckBindJson;
import com.gartatia.pianpian.bean.jsonBean.LoginJson;
import com.gartatia.pianpian.bean.jsonBean.SmsJson;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * 账号相关的请求
 */
public interface AccountService {

    /**
     * 获取验证码
     *
     * @param phone 手机号码
     */
    @GET("register.php?cmd=getsms")
    Observable<SmsJson> requestSms(@Query("phone") String phone, @QueryMap Map<String, String> commonParams);

    /**
     * 登录
     *
     * @param type     用户登录平台
     * @param token    平台返回的 token
     * @param openkey  平台返回的 openkey
     * @param avatar   头像 url
     * @param gender   用户性别
     * @param nickname 用户昵称
     */
    @GET("register.php?cmd=login")
    Observable<LoginJson> login(@Query("type") String type,
                         @Query("token") String token, @Query("openkey") String openkey,
                         @Query("avatar") String avatar, @Query("gender") int gender,
                         @Query("nickname") String nickname, @QueryMap Map<String, String> commonParams);

    /**
     * 更新用户头像
     *
     * @param uid    用户 id
     * @param avatar 头像文件
     */
    @Multipart
    @POST("register.php?cmd=update")
    Observable<BaseJson> uploadAvatar(@Query("uid") long uid, @Part MultipartBody.Part avatar,
                               @QueryMap Map<String, String> commonParams);

    /**
     * 更新用户信息
     *
     * @param uid      用户 id
     * @param nickname 昵称
     * @param gender   性别
     * @param text     个性签名
     */
    @GET("register.php?cmd=update")
    Observable<BaseJson> updateProfile(@Query("uid") long uid, @Query("nickname") String nickname,
                                @Query("gender") int gender, @Query("signature") String text,
                                @QueryMap Map<String, String> commonParams);

    /**
     * 退出登录
     *
     * @param uid 用户 id
     * @param ssk 用户 ssk
     */
    @GET("register.php?cmd=quit")
    Observable<BaseJson> logout(@Query("uid") long uid, @Query("sig") String ssk,
                         @QueryMap Map<String, String> commonParams);

    /**
     * 绑定其他登录平台
     *
     * @param uid         用户 id
     * @param loginType   用户登录平台
     * @param accessToken 平台返回的 access token
     * @param openid      平台返回的 openid
     */
    @GET("register.php?cmd=bind")
    Observable<BaseJson> bindAccount(@Query("uid") long uid,
                              @Query("type") String loginType, @Query("token") String accessToken,
                              @Query("openkey") String openid, @QueryMap Map<String, String> commonParams);

    /**
     * 解绑其他登录平台
     *
     * @param uid       用户 id
     * @param loginType 登录方式
     */
    @GET("register.php?cmd=unbind")
    Observable<BaseJson> unbindAccount(@Query("uid") long uid, @Query("type") String loginType,
                                @QueryMap Map<String, String> commonParams);

    /**
     * 验证是否和其他平台账号绑定
     *
     * @param uid 用户 id
     */
    @GET("register.php?cmd=check_bind_status")
    Observable<CheckBindJson> checkBindStatus(@Query("uid") long uid, @QueryMap Map<String, String> commonParams);
}

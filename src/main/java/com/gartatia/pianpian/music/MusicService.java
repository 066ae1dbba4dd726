package com.gartatia.pianpian.music;

import com.gartatia.pianpian.bean.jsonBean.GetThemeJson;
import com.gartatia.pianpian.bean.jsonBean.MusicJson;
import com.gartatia.pianpian.bean.jsonBean.MusicUrlJson;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface MusicService {

    /**
     * 推荐音乐列表
     */
    @GET("music.php?cmd=get_reco_music")
    Observable<MusicJson> getRecoMusic(@QueryMap Map<String, String> options);

    /**
     * 搜索音乐
     * @param key 关键字
     * @param pn  page number
     * @param rn  result number
     * @param options 通用参数
     */
    @GET("music.php?cmd=search_music")
    Observable<MusicJson> searchMusic(@Query("key") String key, @Query("pn") int pn, @Query("rn") int rn, @QueryMap Map<String, String> options);

    /**
     * 获取音乐url地址
     * @param mid 音乐id
     * @param options 通用参数
     */
    @GET("music.php?cmd=get_music_url")
    Observable<MusicUrlJson> getMusicUrl(@Query("music_id") String mid, @QueryMap Map<String, String> options);

    /**
     * 获取模板
     * @param options 通用参数
     */
    @GET("article.php?cmd=get_template")
    Observable<ResponseBody> getTemplate(@Query("tid") String tid, @QueryMap Map<String, String> options);

    /**
     * 获取推荐主题列表
     */
    @GET("theme.php?cmd=get_reco_theme")
    Observable<GetThemeJson> getRecoThemes(@QueryMap Map<String, String> options);
}

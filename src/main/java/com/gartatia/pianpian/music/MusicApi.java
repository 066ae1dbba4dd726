/*
 * Gives RxJava access to the music, template and theme endpoints through one MusicService built by
 * Retrofit, adding the shared common parameters to every call. Each returned observable is cold:
 * nothing is sent until subscription, and subscribeOn(Schedulers.io()) performs the request on the
 * io scheduler, so callers still choose the thread that receives results.
 */
package com.gartatia.pianpian.music;

import android.content.Context;

import com.gartatia.pianpian.bean.jsonBean.GetThemeJson;
import com.gartatia.pianpian.bean.jsonBean.MusicJson;
import com.gartatia.pianpian.bean.jsonBean.MusicUrlJson;
import com.gartatia.pianpian.components.json.AppComponents;
import com.gartatia.pianpian.components.json.ConverterFactories;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.schedulers.Schedulers;

public class MusicApi {

    private MusicService service;
    private AppComponents commonParams;
    private Context context;

    /**
     * Shared host for music.php, article.php and theme.php, which MusicService addresses as
     * relative paths.
     */
    static final String baseUrl = String.format("%s://%s/", "https", "api.sample.example");

    public MusicApi(AppComponents commonParams, OkHttpClient client, Context context) {
        super();
        this.commonParams = commonParams;
        this.context = context;
        Retrofit retrofit = new Retrofit.Builder().addConverterFactory(ConverterFactories.create())
                .client(client).baseUrl(baseUrl)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
        service = retrofit.create(MusicService.class);
    }

    public Observable<MusicJson> getRecoMusic() {
        return service.getRecoMusic(commonParams.getCommonParams()).subscribeOn(Schedulers.io());
    }

    public Observable<MusicJson> searchMusic(String key, int pn, int rn) {
        // key "rain", pn 1 and rn 20 give GET music.php?cmd=search_music&key=rain&pn=1&rn=20 plus
        // the common parameters; Retrofit URL-encodes the key.
        return service.searchMusic(key, pn, rn, commonParams.getCommonParams()).subscribeOn(Schedulers.io());
    }

    public Observable<MusicUrlJson> getMusicUrl(String musicId) {
        return service.getMusicUrl(musicId, commonParams.getCommonParams()).subscribeOn(Schedulers.io());
    }

    public Observable<ResponseBody> getTemplate(String tid) {
        // Emits the raw ResponseBody instead of a converted bean, so the subscriber must read and
        // close it.
        return service.getTemplate(tid, commonParams.getCommonParams()).subscribeOn(Schedulers.io());
    }

    public Observable<GetThemeJson> getRecoThemes() {
        return service.getRecoThemes(commonParams.getCommonParams()).subscribeOn(Schedulers.io());
    }
}

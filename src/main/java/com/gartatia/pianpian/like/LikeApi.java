/*
 * Exposes the like endpoints as RxJava observables built from one Retrofit instance: each method
 * passes the article id and the current common parameters to LikeService and schedules the request
 * on the io scheduler, which only runs once a caller subscribes.
 */
package com.gartatia.pianpian.like;

import android.content.Context;

import com.gartatia.pianpian.bean.jsonBean.BaseJson;
import com.gartatia.pianpian.bean.jsonBean.LikeListJson;
import com.gartatia.pianpian.components.json.AppComponents;
import com.gartatia.pianpian.components.json.ConverterFactories;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.schedulers.Schedulers;

public class LikeApi {

    private LikeService service;
    private AppComponents commonParams;
    private Context context;

    static final String baseUrl = String.format("%s://%s/", "https", "api.sample.example");

    public LikeApi(AppComponents commonParams, OkHttpClient client, Context context) {
        super();
        this.commonParams = commonParams;
        this.context = context;
        Retrofit retrofit = new Retrofit.Builder().addConverterFactory(ConverterFactories.create())
                .client(client).baseUrl(baseUrl)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
        service = retrofit.create(LikeService.class);
    }

    public Observable<BaseJson> addLike(long aid) {
        // A long id cannot be null, so aid is always sent.
        return service.addLike(aid, commonParams.getCommonParams()).subscribeOn(Schedulers.io());
    }

    public Observable<BaseJson> removeLike(long aid) {
        return service.removeLike(aid, commonParams.getCommonParams()).subscribeOn(Schedulers.io());
    }

    /**
     * Unlike addLike and removeLike, the id here is a String; Retrofit leaves the aid parameter
     * out entirely when it is null.
     */
    public Observable<LikeListJson> getLikeList(String aid) {
        return service.getLikeList(aid, commonParams.getCommonParams()).subscribeOn(Schedulers.io());
    }
}

/*
 * Sends article share requests through ShareService. The constructor builds its own Retrofit
 * instance over the given OkHttpClient, with the same converter, adapter and base URL as the other
 * clients. shareArticle adds the common query parameters and returns an Observable subscribed on
 * the io scheduler.
 */
package com.gartatia.pianpian.share;

import android.content.Context;

import com.gartatia.pianpian.bean.jsonBean.BaseJson;
import com.gartatia.pianpian.components.json.AppComponents;
import com.gartatia.pianpian.components.json.ConverterFactories;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.schedulers.Schedulers;

public class ShareClient {
    private ShareService service;
    private AppComponents paramsProvider;
    private Context context;
    final static String BASE_URL = String.format("%s://%s/", "https", "api.storyapp.example");

    public ShareClient(AppComponents paramsProvider, OkHttpClient client, Context context) {
        this.paramsProvider = paramsProvider;
        this.context = context;
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(ConverterFactories.create())
                .client(client)
                .baseUrl(BASE_URL)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        service = retrofit.create(ShareService.class);
    }

    /**
     * channel is sent as the share query parameter; the common parameters are read at this call,
     * not at subscription.
     */
    public Observable<BaseJson> shareArticle(long aid, String channel) {
        return service.shareArticle(aid, channel, paramsProvider.getCommonParams())
                .subscribeOn(Schedulers.io());
    }

}

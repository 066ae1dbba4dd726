/*
 * Fetches the system settings through SysconfService, using a Retrofit instance built over the
 * given OkHttpClient with the same converter, adapter and base URL as the other clients.
 */
package com.gartatia.pianpian.sysconf;

import android.content.Context;

import com.gartatia.pianpian.bean.jsonBean.GetSysconfJson;
import com.gartatia.pianpian.components.json.AppComponents;
import com.gartatia.pianpian.components.json.ConverterFactories;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.schedulers.Schedulers;

public class SysconfClient {
    private SysconfService service;
    private AppComponents paramsProvider;
    private Context context;
    final static String BASE_URL = String.format("%s://%s/", "https", "api.storyapp.example");

    public SysconfClient(AppComponents paramsProvider, OkHttpClient client, Context context) {
        this.paramsProvider = paramsProvider;
        this.context = context;
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(ConverterFactories.create())
                .client(client)
                .baseUrl(BASE_URL)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        service = retrofit.create(SysconfService.class);
    }

    /**
     * Sends only the common parameters; nothing is cached, so each subscription makes its own
     * request on the io scheduler.
     */
    public Observable<GetSysconfJson> getSysconf() {
        return service.getSettings(paramsProvider.getCommonParams())
                .subscribeOn(Schedulers.io());
    }

}

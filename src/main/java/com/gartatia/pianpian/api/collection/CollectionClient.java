/*
 * Wraps the collection endpoints as Rx Observables in the same way as the article and comment
 * clients. A Retrofit instance over the given OkHttpClient creates a CollectionService proxy. Each
 * method passes its arguments plus sessionManager.getCommonParams() and subscribes the request on
 * the IO scheduler.
 */
package com.gartatia.pianpian.api.collection;

import android.content.Context;

import com.gartatia.pianpian.bean.jsonBean.BaseJson;
import com.gartatia.pianpian.bean.jsonBean.FavorArticleJson;
import com.gartatia.pianpian.components.json.AppComponents;
import com.gartatia.pianpian.components.json.ConverterFactories;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;

public class CollectionClient {

    private CollectionService service;
    private Context context;

    /**
     * Must keep its trailing slash for Retrofit; the collection.php paths resolve against it.
     */
    static final String baseUrl = String.format("%s://%s/", "https", "api.service.example");
    private AppComponents sessionManager;

    public CollectionClient(AppComponents sessionManager, OkHttpClient client, Context context) {
        this.sessionManager = sessionManager;
        this.context = context;
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(ConverterFactories.create())
                .client(client)
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        service = retrofit.create(CollectionService.class);
    }

    public Observable<BaseJson> addCollection(long aid) {
        return service.addCollection(aid, sessionManager.getCommonParams())
                .subscribeOn(rx.schedulers.Schedulers.io());
    }

    /**
     * Calls deleteCollection, which sends cmd=del_collection; the public name differs from the
     * service method name.
     */
    public Observable<BaseJson> removeCollection(long aid) {
        return service.deleteCollection(aid, sessionManager.getCommonParams())
                .subscribeOn(rx.schedulers.Schedulers.io());
    }

    /**
     * fuid, pn and rn are passed through unchanged as query values, with no range check here.
     */
    public Observable<FavorArticleJson> getCollection(long fuid, int pn, int rn) {
        return service.getCollection(fuid, pn, rn, sessionManager.getCommonParams())
                .subscribeOn(rx.schedulers.Schedulers.io());
    }
}

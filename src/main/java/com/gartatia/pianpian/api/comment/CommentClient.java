/*
 * Wraps the comment endpoints as Rx Observables. The constructor builds Retrofit over the given
 * OkHttpClient and creates the CommentService proxy. Each method forwards its arguments with
 * sessionManager.getCommonParams() and moves the request onto the IO scheduler through
 * subscribeOn.
 */
package com.gartatia.pianpian.api.comment;

import android.content.Context;

import com.gartatia.pianpian.bean.jsonBean.BaseJson;
import com.gartatia.pianpian.bean.jsonBean.GetCommentJson;
import com.gartatia.pianpian.bean.jsonBean.SimpleCommentJson;
import com.gartatia.pianpian.components.json.AppComponents;
import com.gartatia.pianpian.components.json.ConverterFactories;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;

public class CommentClient {

    private CommentService service;
    private Context context;

    static final String baseUrl = String.format("%s://%s/", "https", "api.service.example");
    private AppComponents sessionManager;

    public CommentClient(AppComponents sessionManager, OkHttpClient client, Context context) {
        this.sessionManager = sessionManager;
        this.context = context;
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(ConverterFactories.create())
                .client(client)
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        service = retrofit.create(CommentService.class);
    }

    /**
     * The comment text goes out as a query parameter of a GET request, URL-encoded by Retrofit, so
     * it appears in the request URL rather than in a body.
     */
    public Observable<SimpleCommentJson> addComment(long aid, String content) {
        return service.addComment(aid, content, sessionManager.getCommonParams())
                .subscribeOn(rx.schedulers.Schedulers.io());
    }

    /**
     * aid is a String here but a long in addComment and deleteComment; both reach the server as
     * the same aid query parameter.
     */
    public Observable<SimpleCommentJson> replyComment(String aid, String cid, String content) {
        return service.replyComment(aid, cid, content, sessionManager.getCommonParams())
                .subscribeOn(rx.schedulers.Schedulers.io());
    }

    /**
     * The argument order is cid then aid, matching CommentService.deleteComment.
     */
    public Observable<BaseJson> deleteComment(String cid, long aid) {
        return service.deleteComment(cid, aid, sessionManager.getCommonParams())
                .subscribeOn(rx.schedulers.Schedulers.io());
    }

    public Observable<GetCommentJson> getComment(String aid, int pn, int rn) {
        return service.getComment(aid, pn, rn, sessionManager.getCommonParams())
                .subscribeOn(rx.schedulers.Schedulers.io());
    }
}

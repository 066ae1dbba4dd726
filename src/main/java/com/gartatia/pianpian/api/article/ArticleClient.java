/*
 * Wraps the article endpoints of a remote HTTP API as Rx Observables. The constructor builds a
 * Retrofit instance from the given OkHttpClient, the shared converter factory and an RxJava call
 * adapter, and creates the ArticleService proxy that every method calls. Each method adds the map
 * from sessionManager.getCommonParams() to its own arguments. It returns the service Observable
 * with subscribeOn(Schedulers.io()), so the request runs on the IO scheduler once subscribed, and
 * callers choose their own observeOn thread. With the Retrofit Rx adapter, each subscription sends
 * its own request.
 */
package com.gartatia.pianpian.api.article;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.gartatia.pianpian.bean.jsonBean.ArticleSnapshotJson;
import com.gartatia.pianpian.bean.jsonBean.BaseJson;
import com.gartatia.pianpian.bean.jsonBean.FetchArticleIdJson;
import com.gartatia.pianpian.bean.jsonBean.GetArticleJson;
import com.gartatia.pianpian.bean.jsonBean.GetArticleUrlJson;
import com.gartatia.pianpian.bean.jsonBean.GetContributeJson;
import com.gartatia.pianpian.bean.jsonBean.UploadPicJson;
import com.gartatia.pianpian.components.json.AppComponents;
import com.gartatia.pianpian.components.json.ConverterFactories;
import com.gartatia.pianpian.ui.editor.entity.RenderArticleModel;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;

public class ArticleClient {

    private ArticleService service;
    private Context context;

    static final String baseUrl = String.format("%s://%s/", "https", "api.service.example");
    /**
     * getCommonParams() is read when a client method is invoked, not when the Observable is
     * subscribed, so a request carries the map as it was at that moment.
     */
    private AppComponents sessionManager;

    public ArticleClient(AppComponents sessionManager, OkHttpClient client, Context context) {
        this.sessionManager = sessionManager;
        this.context = context;
        // Built once per client. The converter factory turns response bodies into the *Json beans,
        // and the RxJava adapter makes service methods return Observables instead of Retrofit
        // Calls.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(ConverterFactories.create())
                .client(client)
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        service = retrofit.create(ArticleService.class);
    }

    public Observable<FetchArticleIdJson> prepublish() {
        return service.prepublish(sessionManager.getCommonParams())
                .subscribeOn(rx.schedulers.Schedulers.io());
    }

    public Observable<UploadPicJson> uploadPicture(String type, String filesig, long aid,
                                                String filePath) {
        File file = new File(filePath);
        String mimieType = "";
        // Only the "image" type gets a media type. For any other type mimieType keeps its initial
        // value, yet the multipart part below is still named "image".
        if (type.equals("image")) {
            // The suffix is everything after the last dot: "/sdcard/a.png" gives "png" and so
            // "image/png". A path with no dot makes lastIndexOf return -1, so the whole path
            // becomes the suffix.
            String suffix = filePath.substring(filePath.lastIndexOf('.') + 1);
            mimieType = "image/" + suffix;
        }
        RequestBody requestFile = RequestBody.create(MediaType.parse(mimieType), file);
        // The form field name is fixed to "image", and the file name sent is the last path element
        // from File.getName(). OkHttp reads the file when the body is written, not here.
        MultipartBody.Part body = MultipartBody.Part.createFormData("image", file.getName(), requestFile);
        return service.uploadPicture(type, filesig, aid, body, sessionManager.getCommonParams())
                .subscribeOn(rx.schedulers.Schedulers.io());
    }

    public Observable<GetArticleUrlJson> publishArticle(String aid, String tid,
                                                     RenderArticleModel articleModel) {
        // fastjson serialises the whole render model. The string is logged at verbose level and
        // sent as the form field "data", while aid and tid travel as query parameters.
        String json = JSON.toJSONString(articleModel);
        Log.v("update", "文章json：" + json);
        return service.publishArticle(aid, tid, json, sessionManager.getCommonParams())
                .subscribeOn(rx.schedulers.Schedulers.io());
    }

    public Observable<BaseJson> reportArticle(long aid, int type) {
        return service.reportArticle(aid, type, sessionManager.getCommonParams())
                .subscribeOn(rx.schedulers.Schedulers.io());
    }

    public Observable<BaseJson> changeTheme(long aid, long tid) {
        return service.changeTheme(aid, tid, sessionManager.getCommonParams())
                .subscribeOn(rx.schedulers.Schedulers.io());
    }

    public Observable<GetArticleJson> getArticle(long aid) {
        return service.getArticle(aid, sessionManager.getCommonParams())
                .subscribeOn(rx.schedulers.Schedulers.io());
    }

    public Observable<BaseJson> setSelfView(long aid) {
        return service.setSelfView(aid, sessionManager.getCommonParams())
                .subscribeOn(rx.schedulers.Schedulers.io());
    }

    public Observable<BaseJson> setPublish(long aid) {
        return service.setPublish(aid, sessionManager.getCommonParams())
                .subscribeOn(rx.schedulers.Schedulers.io());
    }

    public Observable<BaseJson> deleteArticle(long aid) {
        return service.deleteArticle(aid, sessionManager.getCommonParams())
                .subscribeOn(rx.schedulers.Schedulers.io());
    }

    public Observable<ArticleSnapshotJson> createSnapshot(long aid) {
        return service.createSnapshot(aid, sessionManager.getCommonParams())
                .subscribeOn(rx.schedulers.Schedulers.io());
    }

    public Observable<GetContributeJson> getContributeInfo(long aid) {
        return service.getContributeInfo(aid, sessionManager.getCommonParams())
                .subscribeOn(rx.schedulers.Schedulers.io());
    }

    public Observable<BaseJson> contributeArticle(long aid, long channelId) {
        return service.contributeArticle(aid, channelId, sessionManager.getCommonParams())
                .subscribeOn(rx.schedulers.Schedulers.io());
    }
}

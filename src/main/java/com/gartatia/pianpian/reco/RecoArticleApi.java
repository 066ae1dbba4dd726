/*
 * Loads article lists from the six corpus.php commands through one RecoArticleService built by
 * Retrofit. Every method passes its arguments along with the shared common parameters and returns
 * an RxJava observable of the same RecoArticleJson type, whose request runs on the io scheduler
 * only when subscribed.
 */
package com.gartatia.pianpian.reco;

import android.content.Context;

import com.gartatia.pianpian.bean.jsonBean.RecoArticleJson;
import com.gartatia.pianpian.components.json.AppComponents;
import com.gartatia.pianpian.components.json.ConverterFactories;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.schedulers.Schedulers;

public class RecoArticleApi {

    private RecoArticleService service;

    private AppComponents commonParams;

    private Context context;

    /**
     * Must keep its trailing '/', since Retrofit rejects a base URL without one.
     */
    static final String baseUrl = String.format("%s://%s/", "https", "api.sample.example");

    public RecoArticleApi(AppComponents commonParams, OkHttpClient client, Context context) {
        super();
        this.commonParams = commonParams;
        this.context = context;
        Retrofit retrofit = new Retrofit.Builder().addConverterFactory(ConverterFactories.create())
                .client(client).baseUrl(baseUrl)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
        service = retrofit.create(RecoArticleService.class);
    }

    public Observable<RecoArticleJson> getRecoArticles(int pn, int rn) {
        // pn 2 and rn 10 produce GET corpus.php?cmd=get_reco_article&pn=2&rn=10 followed by the
        // common parameters; no range check is made here.
        return service.getRecoArticles(pn,rn,commonParams.getCommonParams()).subscribeOn(Schedulers.io());
    }

    public Observable<RecoArticleJson> getCatArticles(String cid, int pn, int rn) {
        return service.getCatArticles(cid,pn,rn,commonParams.getCommonParams()).subscribeOn(Schedulers.io());
    }

    public Observable<RecoArticleJson> getFollowArticles(int pn, int rn) {
        return service.getFollowArticles(pn,rn,commonParams.getCommonParams()).subscribeOn(Schedulers.io());
    }

    public Observable<RecoArticleJson> getSelfArticles(int pn, int rn) {
        return service.getSelfArticles(pn,rn,commonParams.getCommonParams()).subscribeOn(Schedulers.io());
    }

    public Observable<RecoArticleJson> searchArticles(String key, int pn, int rn) {
        // A null key leaves the key parameter out, because Retrofit skips null query values.
        return service.searchArticles(key,pn,rn,commonParams.getCommonParams()).subscribeOn(Schedulers.io());
    }

    public Observable<RecoArticleJson> getUserArticles(long uid, int pn, int rn) {
        // The user id goes out under the query name fuid, the same name the follow list endpoints
        // use.
        return service.getUserArticles(uid, pn, rn, commonParams.getCommonParams()).subscribeOn(Schedulers.io());
    }
}

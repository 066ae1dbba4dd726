/*
 * Wraps the follow endpoints as RxJava observables: the constructor builds one Retrofit instance
 * and a FriendService implementation, and each public method passes its arguments plus the shared
 * common parameters to the matching service method. The returned observables are cold, so a
 * request only goes out when a caller subscribes, and subscribeOn runs it on the io scheduler.
 */
package com.gartatia.pianpian.follow;

import android.content.Context;

import com.gartatia.pianpian.bean.jsonBean.BaseJson;
import com.gartatia.pianpian.bean.jsonBean.UserListJson;
import com.gartatia.pianpian.components.json.AppComponents;
import com.gartatia.pianpian.components.json.ConverterFactories;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.schedulers.Schedulers;

public class FriendApi {

    private FriendService service;
    private AppComponents commonParams;

    /**
     * Ends in '/', which Retrofit requires; service paths such as friend.php resolve against it.
     */
    static final String baseUrl = String.format("%s://%s/", "https", "api.sample.example");

    public FriendApi(AppComponents commonParams, OkHttpClient client, Context context) {
        super();
        this.commonParams = commonParams;
        Retrofit retrofit = new Retrofit.Builder().addConverterFactory(ConverterFactories.create())
                .client(client).baseUrl(baseUrl)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
        service = retrofit.create(FriendService.class);
    }

    public Observable<BaseJson> addFollow(long followUid) {
        // followUid 42 yields GET friend.php?cmd=add_follow&follow_uid=42 plus the common
        // parameters, which are read when this method is called, not at subscription.
        return service.addFollow(followUid, commonParams.getCommonParams()).subscribeOn(Schedulers.io());
    }

    public Observable<BaseJson> removeFollow(long followUid) {
        return service.removeFollow(followUid, commonParams.getCommonParams()).subscribeOn(Schedulers.io());
    }

    public Observable<UserListJson> getFollowList(long fuid, int pn, int rn) {
        return service.getFollowList(fuid, pn, rn, commonParams.getCommonParams()).subscribeOn(Schedulers.io());
    }

    public Observable<UserListJson> getFansList(long fuid, int pn, int rn) {
        return service.getFansList(fuid, pn, rn, commonParams.getCommonParams()).subscribeOn(Schedulers.io());
    }
}

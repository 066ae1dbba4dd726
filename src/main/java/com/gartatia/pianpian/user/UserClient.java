/*
 * Looks up one user's info and searches users through UserService, over a Retrofit instance built
 * like those of the other clients. Each method appends the common query parameters, read at call
 * time, and returns an Observable subscribed on the io scheduler.
 */
package com.gartatia.pianpian.user;

import android.content.Context;

import com.gartatia.pianpian.bean.jsonBean.UserInfoJson;
import com.gartatia.pianpian.bean.jsonBean.UserListJson;
import com.gartatia.pianpian.components.json.AppComponents;
import com.gartatia.pianpian.components.json.ConverterFactories;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.schedulers.Schedulers;

public class UserClient {
    private UserService service;
    private AppComponents paramsProvider;
    private Context context;
    final static String BASE_URL = String.format("%s://%s/", "https", "api.storyapp.example");

    public UserClient(AppComponents paramsProvider, OkHttpClient client, Context context) {
        this.paramsProvider = paramsProvider;
        this.context = context;
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(ConverterFactories.create())
                .client(client)
                .baseUrl(BASE_URL)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        service = retrofit.create(UserService.class);
    }

    /**
     * uid is a String here and goes out unchanged as the fuid query parameter.
     */
    public Observable<UserInfoJson> getUserInfo(String uid) {
        return service.getUserInfo(uid, paramsProvider.getCommonParams())
                .subscribeOn(Schedulers.io());
    }

    /**
     * key_words goes out as the key parameter, and pn and rn are passed through unchanged with no
     * range checks.
     */
    public Observable<UserListJson> searchUsers(String key_words, int pn, int rn) {
        return service.searchUsers(key_words,pn,rn, paramsProvider.getCommonParams())
                .subscribeOn(Schedulers.io());
    }
}

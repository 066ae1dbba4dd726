/*
 * Gives callers Rx access to the account endpoints declared in AccountService. The constructor
 * builds one Retrofit instance over the supplied OkHttpClient and creates the service proxy from
 * it. That instance uses the project's converter factory for response beans and an RxJava adapter,
 * so service methods return Observable. Each public method forwards its arguments plus
 * paramsProvider's common query parameters to the matching service method. It returns an
 * Observable set to subscribe on the io scheduler, so the request runs off the caller's thread
 * once subscribed, and callers choose where results are observed.
 */
package com.gartatia.pianpian.account;

import android.content.Context;
import android.net.Uri;

import com.gartatia.pianpian.bean.jsonBean.BaseJson;
import com.gartatia.pianpian.bean.jsonBean.CheckBindJson;
import com.gartatia.pianpian.bean.jsonBean.LoginJson;
import com.gartatia.pianpian.bean.jsonBean.SmsJson;
import com.gartatia.pianpian.components.json.AppComponents;
import com.gartatia.pianpian.components.json.ConverterFactories;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.schedulers.Schedulers;

public class AccountClient {
    private AccountService accountService;
    private AppComponents paramsProvider;
    private Context context;
    /**
     * The format yields a scheme and host followed by a trailing slash, which Retrofit requires of
     * a base URL; relative paths such as register.php?cmd=login resolve against it.
     */
    final static String BASE_URL = String.format("%s://%s/", "https", "api.storyapp.example");

    public AccountClient(AppComponents paramsProvider, OkHttpClient client, Context context) {
        this.paramsProvider = paramsProvider;
        this.context = context;

        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(ConverterFactories.create())
                .client(client)
                .baseUrl(BASE_URL)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        accountService = retrofit.create(AccountService.class);
    }

    public Observable<SmsJson> requestSms(String phone) {
        // The common parameters are read when this method is called, not when the Observable is
        // subscribed, so an Observable kept and subscribed later sends the values from this
        // moment.
        return accountService.requestSms(phone, paramsProvider.getCommonParams())
                .subscribeOn(Schedulers.io());
    }

    public Observable<LoginJson> login(String type, String token, String openkey, String avatar, int gender, String nickname) {
        return accountService.login(type, token, openkey, avatar, gender, nickname, paramsProvider.getCommonParams())
                .subscribeOn(Schedulers.io());
    }

    public Observable<BaseJson> uploadAvatar(long uid, Uri uri) {
        // The Uri's path is taken as a local file path, so the Uri must name a readable file on
        // the device; the file itself is read only when the request body is written.
        File file = new File(uri.getPath());
        RequestBody requestFile = RequestBody.create(
                MediaType.parse("multipart/form-data"), file
        );
        // The part is named avatar, and the file's own name is sent as its filename.
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("avatar", file.getName(), requestFile);
        return accountService.uploadAvatar(uid, filePart, paramsProvider.getCommonParams())
                .subscribeOn(Schedulers.io());
    }

    public Observable<BaseJson> updateProfile(long uid, String nickname, int gender, String signature) {
        return accountService.updateProfile(uid, nickname, gender, signature, paramsProvider.getCommonParams())
                .subscribeOn(Schedulers.io());
    }

    public Observable<BaseJson> logout(long uid, String sig) {
        return accountService.logout(uid, sig, paramsProvider.getCommonParams())
                .subscribeOn(Schedulers.io());
    }

    public Observable<BaseJson> bindAccount(long uid, String loginType, String accessToken, String openid) {
        // openid travels as the openkey query parameter, the same name login uses for its openkey
        // argument.
        return accountService.bindAccount(uid, loginType, accessToken, openid, paramsProvider.getCommonParams())
                .subscribeOn(Schedulers.io());
    }

    public Observable<BaseJson> unbindAccount(long uid, String loginType) {
        return accountService.unbindAccount(uid, loginType, paramsProvider.getCommonParams())
                .subscribeOn(Schedulers.io());
    }

    public Observable<CheckBindJson> checkBindStatus(long uid) {
        return accountService.checkBindStatus(uid, paramsProvider.getCommonParams())
                .subscribeOn(Schedulers.io());
    }
}

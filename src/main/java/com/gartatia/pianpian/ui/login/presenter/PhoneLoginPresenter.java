/*
 * Drives phone-number authentication for one Activity through an AccountClient built on the
 * application's shared HTTP client. sendSms asks the server for a code. loginByPhone wraps the
 * phone and code in an SSOUser and sends it to the login endpoint. On success it caches the
 * returned user and closes the Activity with result 200. bindPhone attaches a phone to an existing
 * account and reports the outcome in a toast. The constructor fixes the Activity and view, and
 * attachView and detach do nothing.
 */
package com.gartatia.pianpian.ui.login.presenter;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.gartatia.pianpian.AppUtils;
import com.gartatia.pianpian.PianpianApplication;
import com.gartatia.pianpian.account.AccountClient;
import com.gartatia.pianpian.bean.jsonBean.BaseJson;
import com.gartatia.pianpian.bean.jsonBean.LoginJson;
import com.gartatia.pianpian.components.json.AppComponents;
import com.gartatia.pianpian.db.DbUserCache;
import com.gartatia.pianpian.db.User;
import com.gartatia.pianpian.ui.login.entity.SSOUser;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PhoneLoginPresenter implements PhoneLoginContract.Presenter {

    private Activity activity;
    private PhoneLoginContract.View view;
    private AccountClient loginApi;

    public PhoneLoginPresenter(Activity activity, PhoneLoginContract.View view) {
        this.activity = activity;
        this.view = view;
        loginApi = new AccountClient(
                AppComponents.getInstance(),
                PianpianApplication.getInstance().getOkHttpClient(),
                this.activity
        );
    }


    @Override
    public void attachView(PhoneLoginContract.View view) {

    }

    @Override
    public void detach() {

    }

    @Override
    public void sendSms(String phone) {
        // No subscribeOn is given, so the request runs wherever requestSms runs it; only the
        // result is moved to the main thread.
        loginApi
                .requestSms(phone)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseJson>() {
                    @Override
                    public void call(BaseJson smsJson) {
                        onSmsSent(smsJson);
                    }

                    // The response is only logged; the view gets no callback on success.
                    public void onSmsSent(BaseJson baseJson) {
                        Log.d("MainPresenter", "smsJson:" + baseJson.toString());
                        if (baseJson != null) {
                            if (baseJson.error == 0) {
                            }
                        }
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onSmsFailed(throwable);


                    }

                    // A failed request is only printed, and the view is not told.
                    public void onSmsFailed(Throwable throwable) {
                        throwable.printStackTrace();

                    }
                });
    }

    @Override
    public void loginByPhone(final String phone, String smsCode) {

        // The login call then sends type "phone", the code as token, the number as openId, null
        // avatar and nickname, and gender 0.
        final SSOUser ssoUser = SSOUser.fromPhone(phone, smsCode);

        // Stored before the request, so the number is saved as the open id even if login fails.
        AppUtils.setOpenId(activity, ssoUser.getOpenId());
        loginApi.login(ssoUser.getType().toString(), ssoUser.getToken(), ssoUser.getOpenId(), ssoUser.getAvatar(), ssoUser.getGender(), ssoUser.getNickname())
                .flatMap(new Func1<LoginJson, Observable<User>>() {
                    @Override
                    public Observable<User> call(LoginJson loginJson) {
                        return toUser(loginJson);
                    }

                    public Observable<User> toUser(LoginJson loginJson) {

                        Observable<User> observable;
                        // An error at or below zero with a result counts as success: error 0 with
                        // a result passes, while error 1 or a null result becomes an error that
                        // reaches onError.
                        if (loginJson.error <= 0 && loginJson.result != null) {
                            AppUtils.setOpenId(activity, phone);
                            User user = new User(loginJson.result.user, loginJson.result.sig);
                            // Reads back the open id just stored, which is the phone number, so
                            // the cached user carries it.
                            user.setOpenId(AppUtils.getOpenId(activity));
                            DbUserCache.getInstance().saveUserCache(user);
                            observable = Observable.just(user);
                        } else {
                            observable = Observable.error(new Throwable("login请求没有获取正确的数据"));
                        }

                        return observable;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<User>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Network failures and rejected logins both reach the view here.
                        view.onLoginFailed();
                    }

                    @Override
                    public void onNext(User user) {
                        onLoggedIn(user);
                    }

                    public void onLoggedIn(User user) {
                        // 200 is the result ThirdPartyLoginPresenterImpl.onActivityResult checks
                        // for, together with request code 888.
                        activity.setResult(200);
                        activity.finish();
                    }
                });
    }


    @Override
    public void bindPhone(long userId, String smsCode, String phone) {
        // The bind type is the literal "phone", and the code and number follow the user id.
        loginApi
                .bindAccount(userId, "phone", smsCode, phone)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseJson>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BaseJson baseJson) {
                        onBindResult(baseJson);
                    }

                    public void onBindResult(BaseJson baseJson) {
                        // Only error 0 counts here, stricter than login's error <= 0. Success
                        // shows a toast and closes the Activity; otherwise the server's errmsg is
                        // appended and the screen stays open.
                        if (baseJson.error == 0) {
                            Toast.makeText(activity, "绑定手机成功", Toast.LENGTH_LONG).show();
                            activity.finish();
                        } else {
                            Toast.makeText(activity, "绑定手机失败, " + baseJson.errmsg, Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }
}

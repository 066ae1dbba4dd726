/*
 * Signs a user in through QQ, WeChat or Weibo with the Umeng share SDK, then trades the platform
 * profile for an app account. performLogin fetches the profile and turns it into an SSOUser. It
 * then sends a platform-specific auth JSON to AccountClient.login and sets the matching bind flag
 * on the returned user. Finally it caches the user and closes the Activity with result 200.
 * attachView must run before login or onActivityResult, because it creates the UMShareAPI both
 * use. Activity results go to the SDK unless they are the bind-phone success.
 */
package com.gartatia.pianpian.ui.login.presenter;

import android.app.Activity;
import android.content.Intent;

import com.gartatia.pianpian.AppUtils;
import com.gartatia.pianpian.PianpianApplication;
import com.gartatia.pianpian.account.AccountClient;
import com.gartatia.pianpian.bean.jsonBean.LoginJson;
import com.gartatia.pianpian.components.json.AppComponents;
import com.gartatia.pianpian.db.DbUserCache;
import com.gartatia.pianpian.db.User;
import com.gartatia.pianpian.ui.login.entity.SSOUser;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.apache.log4j.Logger;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ThirdPartyLoginPresenterImpl implements ThirdPartyLoginContract.Presenter {

    private AccountClient loginApi;
    /**
     * When this request code comes back with result 200, the Activity closes instead of passing
     * the result to the share SDK.
     */
    private static final int REQUEST_CODE_BIND_PHONE = 888;
    private Activity activity;

    Logger log = Logger.getLogger(ThirdPartyLoginPresenterImpl.class.getSimpleName());
    /**
     * Stays null until attachView runs.
     */
    private UMShareAPI shareApi;
    private ThirdPartyLoginContract.View view;

    public ThirdPartyLoginPresenterImpl(Activity activity) {
        this.activity = activity;
        loginApi = new AccountClient(
                AppComponents.getInstance(),
                PianpianApplication.getInstance().getOkHttpClient(),
                this.activity
        );
    }

    @Override
    public void login(SHARE_MEDIA shareMedia) {
        log.debug("login");
        performLogin(shareMedia);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 888 with result 200 finishes here; any other pair, including 888 with
        // another result, goes to UMShareAPI.
        if (requestCode == REQUEST_CODE_BIND_PHONE && resultCode == 200) {
            activity.finish();
        } else {
            shareApi.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void attachView(ThirdPartyLoginContract.View view) {
        this.view = view;
        // Creates the SDK handle that performLogin and onActivityResult depend on.
        shareApi = UMShareAPI.get(activity);
    }

    @Override
    public void detach() {

    }




    //获取第三方平台的用户信息，再用它登录
    private void performLogin(final SHARE_MEDIA shareMedia) {
        log.debug("processLogin");
        // Nothing runs until the final subscribe; the source then calls getPlatformInfo and
        // bridges its callback into the stream.
        Observable
                .create(new Observable.OnSubscribe() {


                    @Override
                    public void call(Object o) {
                        fetchSsoUser((Subscriber) o);
                    }

                    public void fetchSsoUser(final Subscriber<? super SSOUser> subscriber) {
                        // The listener emits at most one SSOUser and then completes; a cancel
                        // completes without emitting, so no login request is made.
                        shareApi.getPlatformInfo(activity,  shareMedia, new UMAuthListener() {
                            @Override
                            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                                log.debug(map.keySet());
                                SSOUser ssoUser = null;
                                // A subscriber that has already unsubscribed gets no value, but
                                // onCompleted is still called.
                                if (!subscriber.isUnsubscribed()) {
                                    if (shareMedia == SHARE_MEDIA.QQ) {
                                        ssoUser = SSOUser.fromQq(map);
                                    } else if (shareMedia == SHARE_MEDIA.WEIXIN) {
                                        ssoUser = SSOUser.fromWeixin(map);
                                    } else if (shareMedia == SHARE_MEDIA.SINA) {
                                        log.debug(map.keySet());
                                        ssoUser = SSOUser.fromWeibo(map);
                                    }
                                    subscriber.onNext(ssoUser);
                                }
                                subscriber.onCompleted();
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                                // SDK failures end the chain in the final onError, which only
                                // prints the stack trace.
                                subscriber.onError(throwable);
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media, int i) {
                                subscriber.onCompleted();


                            }
                        });


                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<SSOUser, Observable<LoginJson>>() {

                    @Override
                    public Observable<LoginJson> call(SSOUser ssoUser) {
                        return requestLogin(ssoUser);
                    }

                    public Observable<LoginJson> requestLogin(SSOUser ssoUser) {

                        String openId = ssoUser.getOpenId();

                        // The token sent is a per-platform JSON string, e.g. for QQ
                        // {"token":"abc","expire_in":7200,"openId":"x"}; the empty default stays
                        // for any other platform.
                        String token = "";
                        if (shareMedia == SHARE_MEDIA.QQ) {
                            token = ssoUser.toQqAuthJson();
                        } else if (shareMedia == SHARE_MEDIA.WEIXIN) {
                            token = ssoUser.toWeixinAuthJson();
                        }else if (shareMedia == SHARE_MEDIA.SINA) {
                            token = ssoUser.toWeiboAuthJson();
                        }

                        String shareType = ssoUser.getType().toString();
                        String avatar = ssoUser.getAvatar();
                        int gender = ssoUser.getGender();
                        String nickName = ssoUser.getNickname();

                        // Stored before the request so toUser can read it back into the cached
                        // user.
                        AppUtils.setOpenId(activity, ssoUser.getOpenId());
                        return loginApi.login(shareType, token, openId, avatar, gender, nickName);
                    }
                })
                .flatMap(new Func1<LoginJson, Observable<User>>() {
                    @Override
                    public Observable<User> call(LoginJson loginJson) {
                        return toUser(loginJson);
                    }

                    public Observable<User> toUser(LoginJson loginJson) {

                        Observable<User> observable;
                        // Same success rule as phone login: an error at or below zero with a
                        // non-null result.
                        if (loginJson.error <= 0 && loginJson.result != null) {
                            User user = new User(loginJson.result.user, loginJson.result.sig);
                            user.setOpenId(AppUtils.getOpenId(activity));
                            // Marks the account as bound to the platform just used, e.g. SINA sets
                            // the Weibo flag.
                            if (shareMedia == SHARE_MEDIA.QQ) {
                                user.setBindQQ(true);
                            } else if (shareMedia == SHARE_MEDIA.SINA) {
                                user.setBindWeibo(true);
                            } else if (shareMedia == SHARE_MEDIA.WEIXIN) {
                                user.setBindWechat(true);
                            }

                            log.debug("save db user:" + user.toString());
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
                        // Failures are only printed, since this view has no failure callback.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(User user) {
                        onLoggedIn(user);
                    }

                    public void onLoggedIn(User user) {
                        finishLogin();
                    }
                });
    }
    /**
     * Sets result 200 before finishing, the same success signal PhoneLoginPresenter uses.
     */
    private void finishLogin() {
        activity.setResult(200);
        activity.finish();
    }
}

/*
 * Shows one linked social account (QQ, WeChat or Weibo) and links or unlinks it for the cached
 * current user. The SOCIAL_TYPE extra picks the platform as 0, 1 or 2. onCreate reads the user
 * from DbUserCache, builds the UI and an AccountClient, then calls authorizeAccount.
 * authorizeAccount either shows the already bound name or runs the Umeng platform login, whose
 * listener turns the platform data into an SSOUser and sends it through bindAccount. The unbind
 * menu item sends unbindAccount instead, and both paths flip the matching bind flag on currentUser
 * and save it back through DbUserCache.
 */
package com.gartatia.pianpian.ui.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.gartatia.pianpian.PianpianApplication;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.account.AccountClient;
import com.gartatia.pianpian.bean.jsonBean.BaseJson;
import com.gartatia.pianpian.components.json.AppComponents;
import com.gartatia.pianpian.db.DbUserCache;
import com.gartatia.pianpian.db.User;
import com.gartatia.pianpian.ui.BaseActivity;
import com.gartatia.pianpian.ui.login.entity.SSOUser;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.apache.log4j.Logger;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class BindSocialAccountActivity extends BaseActivity {

    /**
     * Umeng entry point; it must also receive onActivityResult so that platform logins can finish.
     */
    private UMShareAPI shareApi;
    /**
     * 0 = QQ, 1 = WeChat, 2 = Weibo; every branch in this class keys off this value, and any other
     * value matches no branch.
     */
    private int socialType;
    private TextView accountText;
    private TextView accountTipText;

    private User currentUser;
    private AccountClient accountClient;

    private Logger logger = Logger.getLogger(getClass().getSimpleName());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_social_account);

        // The same User object is read here, updated by bind and unbind results and saved back, so
        // its bind flags decide whether authorizeAccount starts a login.
        currentUser = DbUserCache.getInstance().getCurrentUser();//获取用户信息

        initToolbar(R.id.toolbar, "绑定账号", true);
        // Defaults to 0, so an intent without the extra is treated as QQ.
        socialType = this.getIntent().getIntExtra("SOCIAL_TYPE", 0);

        shareApi = UMShareAPI.get(this);
        accountText = (TextView) findViewById(R.id.account_text);
        accountTipText = (TextView) findViewById(R.id.account_tip_text);

        String socialName = "";
        switch (socialType) {
            case 0://qq
                socialName = "QQ";
                break;
            case 1://微信
                socialName = "微信";
                break;
            case 2://微博
                socialName = "微博";
                break;
        }

        // Fills the platform name into the bind_account string; a type outside 0 to 2 leaves the
        // name empty.
        accountTipText.setText(getString(R.string.bind_account, socialName));

        accountClient = new AccountClient(AppComponents.getInstance(), PianpianApplication.getInstance().getOkHttpClient(), this);

        // Runs on every creation, so opening the screen for an unbound platform starts the
        // platform login straight away.
        authorizeAccount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results from the platform app to the Umeng SDK, which then calls the
        // UMAuthListener passed to getPlatformInfo.
        shareApi.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_bind_account, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Consumes every item and never calls the superclass, so only action_unbind does anything
        // here.
        int id = item.getItemId();
        if (id == R.id.action_unbind) {
            unbindAccount();
        }

        return true;
    }

    /**
     * 解绑账号
     */
    private void unbindAccount() {
        // Maps socialType to the server's platform key: 2 to weibo, 1 to weixin, 0 to qq; any
        // other value sends an empty name.
        String socialName = "";
        if (socialType == 2) {
            socialName = "weibo";
        } else if (socialType == 1) {
            socialName = "weixin";
        } else if (socialType == 0) {
            socialName = "qq";
        }
        // Results are delivered on the main thread because the callback shows toasts and finishes
        // the activity.
        accountClient.unbindAccount(currentUser.getUid(), socialName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        onUnbindResult((BaseJson) o);
                    }

                    public void onUnbindResult(BaseJson baseJson) {
                        // error 0 means success; the local flag is cleared and saved before the
                        // activity closes, so the next screen that reads DbUserCache sees the
                        // account as unbound.
                        if (baseJson.error == 0) {
                            Toast.makeText(BindSocialAccountActivity.this, "解绑成功", Toast.LENGTH_LONG).show();
                            /* 保存用户信息到本地缓存 */
                            if (socialType == 0) {
                                currentUser.setBindQQ(false);
                            } else if (socialType == 1) {
                                currentUser.setBindWechat(false);
                            } else if (socialType == 2) {
                                currentUser.setBindWeibo(false);
                            }
                            DbUserCache.getInstance().saveUserCache(currentUser);
                            BindSocialAccountActivity.this.finish();
                        } else {
                            Toast.makeText(BindSocialAccountActivity.this, "解绑失败, " + baseJson.errmsg, Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * 授权第三方账号
     */
    private void authorizeAccount() {
        // Runs after the platform login succeeds; data is the raw key/value map returned by the
        // SDK.
        final UMAuthListener listener = new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String,String> data) {
                // only the keys are logged, the values hold the platform tokens
                logger.debug("platinfo:" + (data != null ? data.keySet() : null));
                SSOUser user = null;
                String authJson = "";
                // The platform reported by the SDK picks the parser and the auth JSON format; any
                // other platform leaves user null and nothing is sent.
                if (platform == SHARE_MEDIA.QQ) {
                    user = SSOUser.fromQq(data);
                    authJson = user.toQqAuthJson();
                } else if (platform == SHARE_MEDIA.WEIXIN) {
                    user = SSOUser.fromWeixin(data);
                    authJson = user.toWeixinAuthJson();
                } else if (platform == SHARE_MEDIA.SINA) {
                    user = SSOUser.fromWeibo(data);
                    authJson = user.toWeiboAuthJson();
                }

                if (user != null) {
                    // Final copy so that the inner subscriber can show the nickname after the
                    // server answers.
                    final SSOUser ssoUser = user;
                    // Sends the user id, the SSOUser type name, the platform auth JSON and the
                    // open id to the server.
                    accountClient.bindAccount(currentUser.getUid(), user.getType().toString(), authJson,
                            user.getOpenId())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<Object>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(Object o) {
                                    BaseJson json = (BaseJson) o;
                                    if (json.error == 0) {
                                        /* 保存用户信息到本地缓存 */
                                        if (socialType == 0) {
                                            currentUser.setBindQQ(true);
                                        } else if (socialType == 1) {
                                            currentUser.setBindWechat(true);
                                        } else if (socialType == 2) {
                                            currentUser.setBindWeibo(true);
                                        }
                                        DbUserCache.getInstance().saveUserCache(currentUser);
                                        accountText.setText(ssoUser.getNickname());
                                        Toast.makeText(BindSocialAccountActivity.this, "绑定成功", Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(BindSocialAccountActivity.this, "绑定失败, " + json.errmsg, Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        };

        // For each platform, an already bound account just shows the user's name. Otherwise the
        // login starts only if that platform's app is installed, and if it is not, a toast
        // explains why nothing happens.
        if (socialType == 0) {//qq
            if (!currentUser.isBindQQ()) {
                if (shareApi.isInstall(this, SHARE_MEDIA.QQ)) {
                    shareApi.getPlatformInfo(this, SHARE_MEDIA.QQ, listener);
                } else {
                    Toast.makeText(this, "没有安装QQ，无法绑定账号", Toast.LENGTH_LONG).show();
                }
            } else {
                accountText.setText(currentUser.getName());
            }
        } else if (socialType == 1) {//微信
            if (!currentUser.isBindWechat()) {
                if (shareApi.isInstall(this, SHARE_MEDIA.WEIXIN)) {
                    shareApi.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, listener);
                } else {
                    Toast.makeText(this, "没有安装微信，无法绑定账号", Toast.LENGTH_LONG).show();
                }
            } else {
                accountText.setText(currentUser.getName());
            }
        } else if (socialType == 2) {//微博
            if (!currentUser.isBindWeibo()) {
                if (shareApi.isInstall(this, SHARE_MEDIA.SINA)) {
                    shareApi.getPlatformInfo(this, SHARE_MEDIA.SINA, listener);
                } else {
                    Toast.makeText(this, "没有安装微博，无法绑定账号", Toast.LENGTH_LONG).show();
                }
            } else {
                accountText.setText(currentUser.getName());
            }
        }
    }
}

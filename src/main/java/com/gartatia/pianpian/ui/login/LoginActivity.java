/*
 * Login screen that offers WeChat, QQ, Weibo and phone sign-in, plus a link to protocol.html. The
 * three social buttons hand a SHARE_MEDIA value to ThirdPartyLoginPresenterImpl, while phone login
 * starts SMSLoginActivity for a result, and every activity result is passed on to that presenter.
 * The presenter is attached in onResume and detached in onPause, so it holds this view only while
 * the screen is in the foreground.
 */
package com.gartatia.pianpian.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartatia.pianpian.R;
import com.gartatia.pianpian.ui.login.presenter.ThirdPartyLoginContract;
import com.gartatia.pianpian.ui.login.presenter.ThirdPartyLoginPresenterImpl;
import com.gartatia.pianpian.ui.setup.WebHostActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class LoginActivity extends AppCompatActivity implements ThirdPartyLoginContract.View {

    @Bind(R.id.close)
    TextView close;

    @Bind(R.id.iv_login_weixin)
    TextView ivLoginWeixin;
    @Bind(R.id.iv_login_qq)
    TextView ivLoginQQ;
    @Bind(R.id.iv_login_weibo)
    TextView ivLoginWb;
    @Bind(R.id.iv_login_phone)
    TextView ivLoginPhone;

    @Bind(R.id.protocol)
    TextView protocol;

    private ThirdPartyLoginContract.Presenter loginPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Plays push_down_in for this screen and push_noanim for the one beneath it; finish() uses
        // push_down_out for the exit.
        overridePendingTransition(R.anim.push_down_in, R.anim.push_noanim);
        // Window features must be requested before setContentView, or Android throws when the
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        loginPresenter = new ThirdPartyLoginPresenterImpl(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        loginPresenter.attachView(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Android delivers onActivityResult before onResume, so forwarded results reach the
        // presenter while it is detached from this view.
        loginPresenter.detach();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_noanim, R.anim.push_down_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is forwarded, including the SMS screen's request 888.
        loginPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.iv_login_weixin)
    protected void onWeixinLogin() {
        loginPresenter.login(SHARE_MEDIA.WEIXIN);
    }

    @OnClick(R.id.iv_login_qq)
    protected void onQQlogin() {
        loginPresenter.login(SHARE_MEDIA.QQ);
    }

    @OnClick(R.id.iv_login_weibo)
    protected void onWeiboLogin() {
        loginPresenter.login(SHARE_MEDIA.SINA);
    }

    @OnClick(R.id.iv_login_phone)
    protected void onPhoneLogin() {
        // Started for a result without an actionType extra, so SMSLoginActivity runs in its
        // default login mode (0).
        startActivityForResult(new Intent(this, SMSLoginActivity.class), 888);
    }

    @OnClick(R.id.close)
    protected void onClose() {
        finish();
    }

    @OnClick(R.id.protocol)
    public void onProtocol() {
        // Shows the bundled protocol.html from the app's assets in the in-app web screen.
        WebHostActivity.start(this, "file:///android_asset/protocol.html");
    }


}

/*
 * Phone-number screen that either signs in with an SMS code or, when actionType is non-zero, binds
 * a number to the cached user. Tapping the code button checks the number, asks PhoneLoginPresenter
 * to send the SMS, disables the button and runs a countdown on it starting from 60. Tapping the
 * main button checks both fields and calls the presenter's login or bind method. The presenter
 * reports a refusal through onLoginFailed, and any edit to either field hides the error line.
 */
package com.gartatia.pianpian.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartatia.pianpian.R;
import com.gartatia.pianpian.db.DbUserCache;
import com.gartatia.pianpian.db.User;
import com.gartatia.pianpian.image.CountdownObservable;
import com.gartatia.pianpian.ui.login.presenter.PhoneLoginContract;
import com.gartatia.pianpian.ui.login.presenter.PhoneLoginPresenter;

import rx.functions.Action0;
import rx.Subscriber;
import rx.Subscription;

public class SMSLoginActivity extends AppCompatActivity implements TextWatcher, PhoneLoginContract.View {

    @Bind(R.id.close)
    TextView close;

    @Bind(R.id.text_phone)
    EditText textPhoneNumber;

    @Bind(R.id.text_sms_code)
    EditText textSmsCode;

    @Bind(R.id.btn_sms_code)
    TextView btnSmsCode;

    @Bind(R.id.btn_login)
    TextView btnLogin;

    @Bind(R.id.err_text)
    TextView err_text;

    @Bind(R.id.title)
    TextView title;

    /**
     * 0 signs in and is the default, and 1 also retitles the screen for binding. Any non-zero
     * value takes the bind path in clickLogin, but only 1 changes the texts.
     */
    private int actionType;

    private PhoneLoginContract.Presenter smsPresenter;

    private Subscription countdown;

    /**
     * Starts the screen without waiting for a result, unlike LoginActivity's phone button, which
     * uses startActivityForResult.
     */
    public static void launch(Context context, int actionType) {

        Intent intent = new Intent(context, SMSLoginActivity.class);


        intent.putExtra("actionType", actionType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.push_down_in, R.anim.push_noanim);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_smslogin);
        ButterKnife.bind(this);

        actionType =  getIntent().getIntExtra("actionType", 0);
        smsPresenter = new PhoneLoginPresenter(this, this);

        // Both fields share this activity as their watcher, so typing in either one hides a shown
        // error.
        textPhoneNumber.addTextChangedListener(this);
        textSmsCode.addTextChangedListener(this);

        if (actionType == 1) {
            title.setText("绑定手机号码");
            btnLogin.setText("确认绑定");
        }


    }

    @Override
    protected void onResume() {
        super.onResume();

        textPhoneNumber.requestFocus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown writes to the button, so it ends before the views are unbound.
        if (countdown != null) {
            countdown.unsubscribe();
        }
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.btn_sms_code)
    protected void clickSmsCode() {

        String phoneNumber = textPhoneNumber.getText().toString();

        // Only the length is checked here: exactly 11 characters pass, so 10 or 12 digits are
        // rejected.
        if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() != 11) {
            err_text.setText("您输入的手机号码格式不正确");
            err_text.setVisibility(View.VISIBLE);
        }
        else {
            smsPresenter.sendSms(phoneNumber);

            // The button stays disabled until the countdown completes, which blocks a second send
            // and a second countdown overwriting the field.
            btnSmsCode.setEnabled(false);

            startCountdown();
        }
    }

    @OnClick(R.id.btn_login)
    protected void clickLogin() {
        String phoneNumber = textPhoneNumber.getText().toString();
        String smsCode = textSmsCode.getText().toString();

        if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() != 11) {
            err_text.setText("您输入的手机号码格式不正确");
            err_text.setVisibility(View.VISIBLE);
        } else if (TextUtils.isEmpty(smsCode) || smsCode.length() != 4) {
            err_text.setText("您输入的验证码格式不正确");
            err_text.setVisibility(View.VISIBLE);
        } else {
            if (actionType == 0)
                smsPresenter.loginByPhone(phoneNumber, smsCode);
            else {
                // Binding needs a user in DbUserCache; its uid is sent with the code and the
                // number.
                User user = DbUserCache.getInstance().getCurrentUser();
                smsPresenter.bindPhone(user.getUid(), smsCode, phoneNumber);
            }


        }

    }

    @OnClick(R.id.close)
    protected void onClose() {
        finish();
    }

    private void startCountdown() {

        // doOnSubscribe writes 60 before the first tick, onNext shows the resend text with each
        // emitted value, and onCompleted restores the label and re-enables the button.
        countdown = CountdownObservable.createCountdown(60).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                btnSmsCode.setText("60");
            }
        }).subscribe(new Subscriber<Integer>() {
            @Override
            public void onNext(Integer o) {
                showCountdown(o);
            }

            @Override
            public void onCompleted() {
                btnSmsCode.setEnabled(true);
                btnSmsCode.setText("获取验证码");
            }

            @Override
            public void onError(Throwable e) {

            }

            public void showCountdown(Integer second) {
                btnSmsCode.setText("重新发送(" + second + ")");
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Any edit hides the error. The message text is kept, and it is set again before it is
        // next shown.
        err_text.setVisibility(View.GONE);
    }

    @Override
    public void onLoginFailed() {

        // Stays visible until either field is edited again.
        err_text.setText("您输入的手机号或者验证码错误");
        err_text.setVisibility(View.VISIBLE);
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the exit transition that mirrors the one set in onCreate.
        overridePendingTransition(R.anim.push_noanim, R.anim.push_down_out);
    }
}

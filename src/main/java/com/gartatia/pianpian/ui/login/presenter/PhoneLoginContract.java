/*
 * Pairs a phone-login view, which hears only of failed logins, with a presenter that sends SMS
 * codes, logs in by phone and binds phones to users.
 */
package com.gartatia.pianpian.ui.login.presenter;

import com.gartatia.pianpian.ui.PresenterView;
import com.gartatia.pianpian.ui.BaseView;

public interface PhoneLoginContract {

    interface View extends BaseView {
        void onLoginFailed();
    }

    interface Presenter extends PresenterView<View> {
        void sendSms(String phone);
        void bindPhone(long userId, String smsCode, String phone);

        public void loginByPhone(String phone, String smsCode);
    }

}

/*
 * Pairs an empty third-party login view with a presenter that starts login for a Umeng SHARE_MEDIA
 * platform and receives Activity results.
 */
package com.gartatia.pianpian.ui.login.presenter;

import android.content.Intent;

import com.gartatia.pianpian.ui.PresenterView;
import com.gartatia.pianpian.ui.BaseView;
import com.umeng.socialize.bean.SHARE_MEDIA;

public interface ThirdPartyLoginContract {

    interface View extends BaseView {

    }

    interface Presenter extends PresenterView<View> {

        void login(SHARE_MEDIA shareMedia);
        void onActivityResult(int requestCode, int resultCode, Intent data);

    }
}

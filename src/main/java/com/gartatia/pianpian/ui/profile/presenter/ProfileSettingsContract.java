/*
 * Declares the view and presenter pair for profile settings. The presenter is handed activity
 * results, so the hosting screen must pass its onActivityResult calls on to it.
 */
package com.gartatia.pianpian.ui.profile.presenter;

import android.content.Intent;

import com.gartatia.pianpian.ui.BaseView;
import com.gartatia.pianpian.ui.PresenterView;

public interface ProfileSettingsContract {

    interface ProfileSettingsView extends BaseView {
        /**
         * The uid of the profile to show.
         */
        long getProfileUserId();
    }


     interface ProfileSettingsPresenter extends PresenterView<ProfileSettingsView> {
        public void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}

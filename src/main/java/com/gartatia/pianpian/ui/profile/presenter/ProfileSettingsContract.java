package com.gartatia.pianpian.ui.profile.presenter;

import android.content.Intent;

import com.gartatia.pianpian.ui.BaseView;
import com.gartatia.pianpian.ui.PresenterView;

public interface ProfileSettingsContract {

    interface ProfileSettingsView extends BaseView {
        /**
         * Here the mode is a long, whereas NameEditView.getMode returns an int.
         */
        long getMode();
    }


     interface ProfileSettingsPresenter extends PresenterView<ProfileSettingsView> {
        public void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}

package com.gartatia.pianpian.ui.profile;

import com.gartatia.pianpian.ui.BaseView;
import com.gartatia.pianpian.ui.PresenterView;

public interface ProfileContract {

    /**
     * Binds the presenter to View through PresenterView's attach and detach.
     */
    interface Presenter extends PresenterView<View> {

    }

    interface View extends BaseView {

    }
}

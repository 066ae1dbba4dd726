package com.gartatia.pianpian.ui.profile;

import com.gartatia.pianpian.ui.BaseView;
import com.gartatia.pianpian.ui.PresenterView;

public interface ProfileContract {

    /**
     * Binds the presenter to View2 through PresenterView's attach and detach.
     */
    interface Presenter2 extends PresenterView<View2> {

    }

    interface View2 extends BaseView {

    }
}

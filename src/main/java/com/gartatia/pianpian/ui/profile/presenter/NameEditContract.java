/*
 * Pairs the text-editing screen's view, which reports through getMode which field is edited, with
 * its presenter.
 */
package com.gartatia.pianpian.ui.profile.presenter;

import com.gartatia.pianpian.ui.BaseView;
import com.gartatia.pianpian.ui.PresenterView;

public interface NameEditContract {

    interface NameEditView extends BaseView {
        int getMode();
    }


      interface NameEditPresenter extends PresenterView<NameEditView> {
        void onDestroy();
    }
}

/*
 * Pairs the presenter side (share, refresh and the PresenterView hooks) with the activity-side
 * host, which adds nothing to BaseView.
 */
package com.gartatia.pianpian.ui.otherProfile;

import com.gartatia.pianpian.ui.BaseView;
import com.gartatia.pianpian.ui.PresenterView;

public interface OtherProfileContract {
    interface OtherProfileView extends PresenterView<OtherProfileContract.OtherProfileHost>{
        public void share();
        public void refresh();
    }
    interface OtherProfileHost extends BaseView{

    }
}

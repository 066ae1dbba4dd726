/*
 * Pairs the article screen with its presenter: the view is told when an article has loaded and
 * whether to show its bottom bar, while the presenter handles menu, refresh and teardown.
 */
package com.gartatia.pianpian.ui.article;

import android.view.MenuItem;

import com.gartatia.pianpian.ui.BaseView;
import com.gartatia.pianpian.ui.PresenterView;

public interface ArticleContract {

    interface View extends BaseView {
        void onArticleLoaded();

        void setBottomBarVisible(boolean visible);
    }

    interface Presenter extends PresenterView<View> {
        String getFavoriteLabel();
        void onMenuItemSelected(MenuItem item);



        void onDestroy();

        void refresh();
    }

}

/*
 * Contract for the search results screen: the view only toggles between results and an empty
 * message, while the presenter sets up both lists, runs keyword searches and picks which state
 * applies.
 */
package com.gartatia.pianpian.ui.search.results;

import android.support.v7.widget.RecyclerView;

import com.gartatia.pianpian.ui.BaseView;
import com.gartatia.pianpian.ui.PresenterView;

public interface SearchContract {
    interface View extends BaseView {
        void showResults();
        void showEmptyMessage(String message);
    }

    interface Presenter extends PresenterView<View> {
        void showArticleResult(String message);
        void showAuthorResult(String message);

        void setupArticles(RecyclerView recyclerView, String keyword);
        void setupAuthors(RecyclerView recyclerView, String keyword);

        void loadArticles(String keyword);
        void loadAuthors(String keyword);
    }
}

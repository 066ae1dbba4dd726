/*
 * Pairs a message-list view that exposes its RecyclerView with a presenter that sets up that list
 * and loads messages page by page from a timestamp cursor.
 */
package com.gartatia.pianpian.ui.search.results;

import android.support.v7.widget.RecyclerView;

import com.gartatia.pianpian.ui.BaseView;
import com.gartatia.pianpian.ui.PresenterView;

public interface MessageContract {
    interface View extends BaseView {
        RecyclerView getRecyclerView();
    }

    interface Presenter extends PresenterView<View> {
        void setupRecyclerView(RecyclerView recyclerView);
        void loadMessages(String timestamp);
    }
}

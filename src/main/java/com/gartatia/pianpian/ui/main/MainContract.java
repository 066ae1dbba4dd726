package com.gartatia.pianpian.ui.main;

/**
 * The main screen's tabs.
 */
public interface MainContract {

    /** The home tab: reloads the feed page that is showing. */
    interface RefreshableView {
        void refreshCurrentPage();
    }

    /** My Zone: reloads the user's header, drafts and articles. */
    interface ReloadableView {
        void loadData();
    }
}

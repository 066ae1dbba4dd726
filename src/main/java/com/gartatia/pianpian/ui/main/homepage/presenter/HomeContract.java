/*
 * Declares the host-view callbacks that HomePagePresenter calls after loads and while scrolling.
 */
package com.gartatia.pianpian.ui.main.homepage.presenter;

public interface HomeContract {

  interface ViewCallback {
    void onDataLoaded();
    void setRefreshEnabled(boolean enable);
  }
}

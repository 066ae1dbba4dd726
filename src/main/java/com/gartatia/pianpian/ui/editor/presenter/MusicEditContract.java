package com.gartatia.pianpian.ui.editor.presenter;

import android.content.Intent;

import com.gartatia.pianpian.bean.dataBean.MusicBean;
import com.gartatia.pianpian.ui.PresenterView;
import com.gartatia.pianpian.ui.BaseView;

/**
 * Pairs a view that supplies the MusicBean being edited with a presenter driven by
 * onBackPressed, release and forwarded activity results.
 */
public interface MusicEditContract {
  interface MusicEditView extends BaseView {
    /**
     * Read by the presenter whenever it needs the current music.
     */
    MusicBean getMusic();
  }

  interface MusicEditPresenter extends PresenterView<MusicEditView> {
    /**
     * The host forwards its own activity result here unchanged.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void release();
  }

}

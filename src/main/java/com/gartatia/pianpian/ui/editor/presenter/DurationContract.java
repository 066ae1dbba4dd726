package com.gartatia.pianpian.ui.editor.presenter;

import com.gartatia.pianpian.ui.PresenterView;
import com.gartatia.pianpian.ui.BaseView;

/**
 * Pairs a view that reports an article id with a presenter that has showContributed and release
 * calls.
 */
public interface DurationContract {
  interface DurationView extends BaseView {
    long getArticleId();
  }

  interface DurationPresenter extends PresenterView<DurationView> {
    void showContributed();

    void release();
  }

}

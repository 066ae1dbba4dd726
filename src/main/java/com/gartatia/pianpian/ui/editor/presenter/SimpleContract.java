package com.gartatia.pianpian.ui.editor.presenter;

import com.gartatia.pianpian.ui.PresenterView;
import com.gartatia.pianpian.ui.BaseView;

/**
 * Minimal pairing whose presenter only needs a release call.
 */
public interface SimpleContract {
  interface SimpleView extends BaseView {}
  interface SimplePresenter extends PresenterView<SimpleView> { void release();}
}

package com.gartatia.pianpian.ui.editor.presenter;

import com.gartatia.pianpian.ui.PresenterView;
import com.gartatia.pianpian.ui.BaseView;
import com.gartatia.pianpian.ui.editor.entity.TextEditModel;

/**
 * Pairs a view that exposes a TextEditModel with a presenter that only needs release.
 */
public interface TextEditContract {
  interface TextEditView extends BaseView {
    TextEditModel getTextModel();
  }

  interface TextEditPresenter extends PresenterView<TextEditView> {
    void release();
  }

}

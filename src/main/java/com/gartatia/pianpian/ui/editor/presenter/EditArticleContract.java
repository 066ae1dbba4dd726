package com.gartatia.pianpian.ui.editor.presenter;

import android.content.Intent;

import com.gartatia.pianpian.ui.PresenterView;
import com.gartatia.pianpian.ui.BaseView;
import com.gartatia.pianpian.ui.editor.entity.EditArticleModel;

/**
 * Pairs a view that exposes an EditArticleModel with a presenter driven by onBackPressed,
 * release and activity results.
 */
public interface EditArticleContract {
  interface EditArticleView extends BaseView {
    EditArticleModel getEditModel();
  }

  interface EditArticlePresenter extends PresenterView<EditArticleView> {
    /**
     * The host forwards its own activity result here unchanged.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void release();
  }

}

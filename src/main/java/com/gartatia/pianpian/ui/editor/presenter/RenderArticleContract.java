package com.gartatia.pianpian.ui.editor.presenter;

import android.content.Intent;

import com.gartatia.pianpian.ui.PresenterView;
import com.gartatia.pianpian.ui.BaseView;
import com.gartatia.pianpian.ui.editor.entity.RenderArticleModel;

/**
 * Pairs a view that exposes a RenderArticleModel with a presenter driven by onBackPressed,
 * release and activity results.
 */
public interface RenderArticleContract {
  interface RenderArticleView extends BaseView {
    RenderArticleModel getRenderModel();
  }

  interface RenderArticlePresenter extends PresenterView<RenderArticleView> {
    /**
     * The host forwards its own activity result here unchanged.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void release();
  }

}

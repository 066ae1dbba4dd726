package com.gartatia.pianpian.ui.editor.presenter;

import android.content.Intent;

import com.gartatia.pianpian.bean.dataBean.ArticleBean;
import com.gartatia.pianpian.ui.PresenterView;
import com.gartatia.pianpian.ui.BaseView;

/**
 * The view supplies the article identity, url, like and comment counts and liked flag; the
 * presenter reads them.
 */
public interface ArticleContract {

  interface ArticleView extends BaseView {
    public long getArticleId();
    public String getArticleUrl();
    public int getLikeCount();
    public int getCommentCount();
    public boolean hasLiked();
    public ArticleBean getArticle();
  }

  interface ArticlePresenter extends PresenterView<ArticleView> {
    /**
     * The host forwards its own activity result here unchanged.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void release();
  }

}

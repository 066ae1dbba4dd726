/*
 * Fills the presenter's two view fields by id from a source and clears them on unbind.
 * findRequiredView fails when an id is absent, and castView converts each view to its field's
 * type.
 */
package com.gartatia.pianpian.ui.main.category;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.gartatia.pianpian.R;

public class CategoryArticlePresenter$$ViewBinder<T extends CategoryArticlePresenter> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.category_article_recycler, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.category_article_recycler, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.swipe_container, "field 'mRefreshLayout'");
  }

  @Override public void unbind(T target) {
    // Drops the target's references to both views.
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
  }
}

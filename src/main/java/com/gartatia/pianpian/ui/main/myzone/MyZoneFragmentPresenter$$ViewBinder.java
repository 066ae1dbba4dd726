/*
 * Binds the presenter's recycler field to the self_recycler view found in the given source,
 * failing through ButterKnife when that view is absent, and sets the field back to null on unbind.
 */
package com.gartatia.pianpian.ui.main.myzone;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.gartatia.pianpian.R;

public class MyZoneFragmentPresenter$$ViewBinder<T extends MyZoneFragmentPresenter> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.self_recycler, "field 'mRecyclerView'"), R.id.self_recycler, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}

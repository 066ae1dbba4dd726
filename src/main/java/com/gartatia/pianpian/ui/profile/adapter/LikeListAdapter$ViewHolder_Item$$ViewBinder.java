/*
 * Fills a LikeListAdapter.ViewHolder_Item's name, simpleDraweeView and pubtime fields from the row
 * view by resource id, and clears them again in unbind. Each lookup is required, so a row layout
 * missing one of the three ids fails at bind time. Bind runs when ViewHolder_Item's constructor
 * calls ButterKnife.bind.
 */
package com.gartatia.pianpian.ui.profile.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.gartatia.pianpian.R;

public class LikeListAdapter$ViewHolder_Item$$ViewBinder<T extends LikeListAdapter.ViewHolder_Item> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.simpleDraweeView, "field 'simpleDraweeView'");
    target.simpleDraweeView = finder.castView(view, R.id.simpleDraweeView, "field 'simpleDraweeView'");
    view = finder.findRequiredView(source, R.id.pubtime, "field 'pubtime'");
    target.pubtime = finder.castView(view, R.id.pubtime, "field 'pubtime'");
  }

  @Override public void unbind(T target) {
    target.name = null;
    target.simpleDraweeView = null;
    target.pubtime = null;
  }
}

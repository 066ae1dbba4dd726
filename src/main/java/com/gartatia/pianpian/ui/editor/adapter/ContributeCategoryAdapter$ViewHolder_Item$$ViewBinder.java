/*
 * Finds the item_layout, simpleDraweeView and right views by id in the given source, stores them
 * in a ContributeCategoryAdapter.ViewHolder_Item, and clears them on unbind.
 */
package com.gartatia.pianpian.ui.editor.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.gartatia.pianpian.R;

public class ContributeCategoryAdapter$ViewHolder_Item$$ViewBinder<T extends ContributeCategoryAdapter.ViewHolder_Item> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each lookup is required, so an item layout that lacks one of these ids fails in bind instead
    // of leaving a null field.
    view = finder.findRequiredView(source, R.id.item_layout, "field 'item_layout'");
    target.item_layout = finder.castView(view, R.id.item_layout, "field 'item_layout'");
    view = finder.findRequiredView(source, R.id.simpleDraweeView, "field 'simpleDraweeView'");
    target.simpleDraweeView = finder.castView(view, R.id.simpleDraweeView, "field 'simpleDraweeView'");
    view = finder.findRequiredView(source, R.id.right, "field 'right'");
    target.right = finder.castView(view, R.id.right, "field 'right'");
  }

  @Override public void unbind(T target) {
    target.item_layout = null;
    target.simpleDraweeView = null;
    target.right = null;
  }
}

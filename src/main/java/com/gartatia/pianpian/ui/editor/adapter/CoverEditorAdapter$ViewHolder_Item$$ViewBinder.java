/*
 * Finds a cover row's item_layout, selectIndex and simpleDraweeView by id in the given source,
 * stores them in a CoverEditorAdapter.ViewHolder_Item, and clears them again on unbind.
 */
package com.gartatia.pianpian.ui.editor.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.gartatia.pianpian.R;

public class CoverEditorAdapter$ViewHolder_Item$$ViewBinder<T extends CoverEditorAdapter.ViewHolder_Item> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Every lookup is required, so a row layout without one of these ids fails during bind instead
    // of giving a null field.
    view = finder.findRequiredView(source, R.id.item_layout, "field 'item_layout'");
    target.item_layout = finder.castView(view, R.id.item_layout, "field 'item_layout'");
    view = finder.findRequiredView(source, R.id.selectIndex, "field 'selectIndex'");
    target.selectIndex = finder.castView(view, R.id.selectIndex, "field 'selectIndex'");
    view = finder.findRequiredView(source, R.id.simpleDraweeView, "field 'simpleDraweeView'");
    target.simpleDraweeView = finder.castView(view, R.id.simpleDraweeView, "field 'simpleDraweeView'");
  }

  @Override public void unbind(T target) {
    target.item_layout = null;
    target.selectIndex = null;
    target.simpleDraweeView = null;
  }
}

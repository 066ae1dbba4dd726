/*
 * Binds item_layout and themeImage of a theme tile into a ThemeEditorAdapter.ViewHolder_Item by
 * required id lookup, and unbind clears both fields.
 */
package com.gartatia.pianpian.ui.editor.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gartatia.pianpian.R;

public class ThemeEditorAdapter$ViewHolder_Item$$ViewBinder<T extends ThemeEditorAdapter.ViewHolder_Item> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both ids must exist in the tile layout, since findRequiredView throws when a view is
    // missing.
    view = finder.findRequiredView(source, R.id.item_layout, "field 'item_layout'");
    target.item_layout = finder.castView(view, R.id.item_layout, "field 'item_layout'");
    view = finder.findRequiredView(source, R.id.themeImage, "field 'themeImage'");
    target.themeImage = finder.castView(view, R.id.themeImage, "field 'themeImage'");
  }

  @Override public void unbind(T target) {
    target.item_layout = null;
    target.themeImage = null;
  }
}

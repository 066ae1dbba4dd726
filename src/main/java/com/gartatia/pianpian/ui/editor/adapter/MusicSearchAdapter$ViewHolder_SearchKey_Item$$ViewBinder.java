/*
 * Binds the views of a search-history row into a ViewHolder_SearchKey_Item. bind looks up each
 * required view by id in the source and casts it into the matching holder field. unbind sets the
 * same three fields back to null.
 */
package com.gartatia.pianpian.ui.editor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gartatia.pianpian.R;

public class MusicSearchAdapter$ViewHolder_SearchKey_Item$$ViewBinder<T extends MusicSearchAdapter.ViewHolder_SearchKey_Item> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent, so the inflated row layout must contain title,
    // deleteBtn and item_layout, or binding the holder fails at construction.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.deleteBtn, "field 'deleteBtn'");
    target.deleteBtn = finder.castView(view, R.id.deleteBtn, "field 'deleteBtn'");
    view = finder.findRequiredView(source, R.id.item_layout, "field 'item_layout'");
    target.item_layout = finder.castView(view, R.id.item_layout, "field 'item_layout'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.deleteBtn = null;
    target.item_layout = null;
  }
}

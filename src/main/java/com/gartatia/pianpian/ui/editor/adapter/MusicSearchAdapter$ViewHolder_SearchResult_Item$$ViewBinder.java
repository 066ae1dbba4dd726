/*
 * Binds the views of a search-result row into a ViewHolder_SearchResult_Item. bind fills
 * item_layout, title and artist from the source by id, and unbind nulls them so the holder no
 * longer references those views.
 */
package com.gartatia.pianpian.ui.editor.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gartatia.pianpian.R;

public class MusicSearchAdapter$ViewHolder_SearchResult_Item$$ViewBinder<T extends MusicSearchAdapter.ViewHolder_SearchResult_Item> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_layout, "field 'item_layout'");
    target.item_layout = finder.castView(view, R.id.item_layout, "field 'item_layout'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.artist, "field 'artist'");
    target.artist = finder.castView(view, R.id.artist, "field 'artist'");
  }

  /**
   * Clears exactly the fields bind set; a new field bound above needs a matching null here.
   */
  @Override public void unbind(T target) {
    target.item_layout = null;
    target.title = null;
    target.artist = null;
  }
}

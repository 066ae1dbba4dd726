/*
 * Attaches the four views of the current-music row to a MusicEditorAdapter
 * ViewHolder_Default_Item. Each id is found in the source view, cast to the field's type and
 * assigned, and unbind nulls all four fields again.
 */
package com.gartatia.pianpian.ui.editor.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.gartatia.pianpian.R;

public class MusicEditorAdapter$ViewHolder_Default_Item$$ViewBinder<T extends MusicEditorAdapter.ViewHolder_Default_Item> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_layout, "field 'item_layout'");
    target.item_layout = finder.castView(view, R.id.item_layout, "field 'item_layout'");
    view = finder.findRequiredView(source, R.id.musicName, "field 'musicName'");
    target.musicName = finder.castView(view, R.id.musicName, "field 'musicName'");
    view = finder.findRequiredView(source, R.id.playBtn, "field 'playBtn'");
    target.playBtn = finder.castView(view, R.id.playBtn, "field 'playBtn'");
    // removeBtn is cast to the type the holder declares, a TextView there, so the layout must put
    // a compatible view at that id or binding fails.
    view = finder.findRequiredView(source, R.id.removeBtn, "field 'removeBtn'");
    target.removeBtn = finder.castView(view, R.id.removeBtn, "field 'removeBtn'");
  }

  @Override
  public void unbind(T target) {
    target.item_layout = null;
    target.musicName = null;
    target.playBtn = null;
    target.removeBtn = null;
  }
}

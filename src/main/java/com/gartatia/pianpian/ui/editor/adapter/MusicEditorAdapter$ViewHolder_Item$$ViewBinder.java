/*
 * Binds the three views of a MusicEditorAdapter track row (row layout, name and selection marker)
 * into the holder by id. It fails on the first id the layout lacks, and unbind clears all three.
 */
package com.gartatia.pianpian.ui.editor.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.gartatia.pianpian.R;

public class MusicEditorAdapter$ViewHolder_Item$$ViewBinder<T extends MusicEditorAdapter.ViewHolder_Item> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_layout, "field 'item_layout'");
    target.item_layout = finder.castView(view, R.id.item_layout, "field 'item_layout'");
    view = finder.findRequiredView(source, R.id.musicName, "field 'musicName'");
    target.musicName = finder.castView(view, R.id.musicName, "field 'musicName'");
    // selectIndex is the marker the adapter shows or hides from the track's isPlaying state.
    view = finder.findRequiredView(source, R.id.selectIndex, "field 'selectIndex'");
    target.selectIndex = finder.castView(view, R.id.selectIndex, "field 'selectIndex'");
  }

  @Override
  public void unbind(T target) {
    target.item_layout = null;
    target.musicName = null;
    target.selectIndex = null;
  }
}

/*
 * Gives a MusicEditorAdapter section header holder its single title TextView when ButterKnife
 * binds it. Unbind nulls that field, so the holder drops the view.
 */
package com.gartatia.pianpian.ui.editor.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.gartatia.pianpian.R;

public class MusicEditorAdapter$ViewHolder_Head$$ViewBinder<T extends MusicEditorAdapter.ViewHolder_Head> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
  }

  @Override
  public void unbind(T target) {
    target.title = null;
  }
}

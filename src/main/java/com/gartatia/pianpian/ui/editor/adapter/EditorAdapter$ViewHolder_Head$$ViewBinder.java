/*
 * Gives an EditorAdapter header holder its title EditText and music icon when ButterKnife binds
 * it. Unbind nulls both fields, so the holder drops those views.
 */
package com.gartatia.pianpian.ui.editor.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.gartatia.pianpian.R;

public class EditorAdapter$ViewHolder_Head$$ViewBinder<T extends EditorAdapter.ViewHolder_Head> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, and the quoted text names the field in that
    // message.
    view = finder.findRequiredView(source, R.id.edittext, "field 'editText'");
    target.editText = finder.castView(view, R.id.edittext, "field 'editText'");
    view = finder.findRequiredView(source, R.id.music_icon, "field 'music_icon'");
    target.music_icon = finder.castView(view, R.id.music_icon, "field 'music_icon'");
  }

  @Override
  public void unbind(T target) {
    target.editText = null;
    target.music_icon = null;
  }
}

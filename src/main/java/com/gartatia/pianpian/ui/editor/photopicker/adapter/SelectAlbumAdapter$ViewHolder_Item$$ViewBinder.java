/*
 * Binds the three views of a SelectAlbumAdapter row to its holder's fields by resource id.
 */
package com.gartatia.pianpian.ui.editor.photopicker.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.gartatia.pianpian.R;

public class SelectAlbumAdapter$ViewHolder_Item$$ViewBinder<T extends SelectAlbumAdapter.ViewHolder_Item> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails if an id is missing from the inflated row, and castView checks the
   * type. The fields are written directly, so they can't be private.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_layout, "field 'item_layout'");
    target.item_layout = finder.castView(view, R.id.item_layout, "field 'item_layout'");
    view = finder.findRequiredView(source, R.id.simpleDraweeView, "field 'simpleDraweeView'");
    target.simpleDraweeView = finder.castView(view, R.id.simpleDraweeView, "field 'simpleDraweeView'");
    view = finder.findRequiredView(source, R.id.textview, "field 'textView'");
    target.textView = finder.castView(view, R.id.textview, "field 'textView'");
  }

  /**
   * Clears the references so the holder no longer keeps the views alive.
   */
  @Override public void unbind(T target) {
    target.item_layout = null;
    target.simpleDraweeView = null;
    target.textView = null;
  }
}

/*
 * Wires the six views of an EditorAdapter entry row into its holder. Each id is looked up in the
 * source view, cast to the field's declared type and stored, and unbind sets every one of those
 * fields back to null.
 */
package com.gartatia.pianpian.ui.editor.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.gartatia.pianpian.R;

public class EditorAdapter$ViewHolder_Item$$ViewBinder<T extends EditorAdapter.ViewHolder_Item> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Lookups run in this order, and the first id the inflated row lacks stops the bind with an
    // exception, which leaves the later fields unset.
    view = finder.findRequiredView(source, R.id.item_layout, "field 'item_layout'");
    target.item_layout = finder.castView(view, R.id.item_layout, "field 'item_layout'");
    view = finder.findRequiredView(source, R.id.textview, "field 'textView'");
    target.textView = finder.castView(view, R.id.textview, "field 'textView'");
    view = finder.findRequiredView(source, R.id.close, "field 'close'");
    target.close = finder.castView(view, R.id.close, "field 'close'");
    view = finder.findRequiredView(source, R.id.simpleDraweeView, "field 'simpleDraweeView'");
    target.simpleDraweeView = finder.castView(view, R.id.simpleDraweeView, "field 'simpleDraweeView'");
    view = finder.findRequiredView(source, R.id.moveup, "field 'moveup'");
    target.moveup = finder.castView(view, R.id.moveup, "field 'moveup'");
    view = finder.findRequiredView(source, R.id.movedown, "field 'movedown'");
    target.movedown = finder.castView(view, R.id.movedown, "field 'movedown'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the holder's references to the row views once the holder is
    // unbound.
    target.item_layout = null;
    target.textView = null;
    target.close = null;
    target.simpleDraweeView = null;
    target.moveup = null;
    target.movedown = null;
  }
}

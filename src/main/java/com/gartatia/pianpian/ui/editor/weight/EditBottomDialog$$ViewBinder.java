/*
 * Connects an EditBottomDialog to its inflated layout. bind looks up six required views by id and
 * stores each one in the matching package-visible field, and unbind sets the same six fields back
 * to null. The field names in the description strings only feed ButterKnife's error messages.
 */
package com.gartatia.pianpian.ui.editor.weight;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gartatia.pianpian.R;

public class EditBottomDialog$$ViewBinder<T extends EditBottomDialog> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup throws an exception naming the field if the id is absent from source, and castView
   * throws if the view is not the field's type.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_layout, "field 'edit_layout'");
    target.edit_layout = finder.castView(view, R.id.edit_layout, "field 'edit_layout'");
    view = finder.findRequiredView(source, R.id.delete_layout, "field 'delete_layout'");
    target.delete_layout = finder.castView(view, R.id.delete_layout, "field 'delete_layout'");
    view = finder.findRequiredView(source, R.id.contribute_layout, "field 'contribute_layout'");
    target.contribute_layout = finder.castView(view, R.id.contribute_layout, "field 'contribute_layout'");
    view = finder.findRequiredView(source, R.id.lock_layout, "field 'lock_layout'");
    target.lock_layout = finder.castView(view, R.id.lock_layout, "field 'lock_layout'");
    view = finder.findRequiredView(source, R.id.lock_text, "field 'lock_text'");
    target.lock_text = finder.castView(view, R.id.lock_text, "field 'lock_text'");
    view = finder.findRequiredView(source, R.id.lock_image, "field 'lock_image'");
    target.lock_image = finder.castView(view, R.id.lock_image, "field 'lock_image'");
  }

  /**
   * Only the references are cleared; click listeners that the dialog set on these views stay
   * attached.
   */
  @Override public void unbind(T target) {
    target.edit_layout = null;
    target.delete_layout = null;
    target.contribute_layout = null;
    target.lock_layout = null;
    target.lock_text = null;
    target.lock_image = null;
  }
}

/*
 * Connects BigImageActivity's annotated fields to views in its layout and routes their clicks.
 * bind looks up four required views and stores each in the target. Both next_nav_text and next_nav
 * get debounced listeners calling onNextNavText, and previous_nav_text calls onPreviousNavText.
 * finish gets no listener here, because the activity sets its own, and unbind clears all four
 * fields.
 */
package com.gartatia.pianpian.ui.editor.photopicker;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartatia.pianpian.R;

public class BigImageActivity$$ViewBinder<T extends BigImageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description if the id is absent from the layout, so every
    // bound id must exist.
    view = finder.findRequiredView(source, R.id.previous_nav_text, "field 'previous_nav_text' and method 'onPreviousNavText'");
    target.previous_nav_text = finder.castView(view, R.id.previous_nav_text, "field 'previous_nav_text'");
    // DebouncingOnClickListener drops rapid repeat clicks, so one quick double tap cannot toggle
    // the selection twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onPreviousNavText();
        }
      });
    view = finder.findRequiredView(source, R.id.next_nav_text, "field 'next_nav_text' and method 'onNextNavText'");
    target.next_nav_text = finder.castView(view, R.id.next_nav_text, "field 'next_nav_text'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onNextNavText();
        }
      });
    view = finder.findRequiredView(source, R.id.next_nav, "field 'next_nav' and method 'onNextNavText'");
    target.next_nav = finder.castView(view, R.id.next_nav, "field 'next_nav'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onNextNavText();
        }
      });
    view = finder.findRequiredView(source, R.id.finish, "field 'finish'");
    target.finish = finder.castView(view, R.id.finish, "field 'finish'");
  }

  @Override public void unbind(T target) {
    target.previous_nav_text = null;
    target.next_nav_text = null;
    target.next_nav = null;
    target.finish = null;
  }
}

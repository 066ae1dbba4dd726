/*
 * Connects UpdateUserNamePresenter to the activity's toolbar and edit views. bind looks up each
 * view by id, stores it in the matching presenter field, and routes clicks on the two nav texts to
 * onPreviousNavText and onNextNavText. unbind nulls the fields again. It runs when the presenter's
 * constructor calls ButterKnife.bind, so the activity's layout must already hold all five ids.
 */
package com.gartatia.pianpian.ui.profile.presenter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartatia.pianpian.R;

public class UpdateUserNamePresenter$$ViewBinder<T extends UpdateUserNamePresenter> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails at bind time if the id is missing, before any field is used.
    view = finder.findRequiredView(source, R.id.previous_nav_text, "field 'previous_nav_text' and method 'onPreviousNavText'");
    target.previous_nav_text = finder.castView(view, R.id.previous_nav_text, "field 'previous_nav_text'");
    // The debouncing listener drops rapid repeated clicks, so a quick double tap calls the handler
    // once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onPreviousNavText();
        }
      });
    view = finder.findRequiredView(source, R.id.toolBar_title, "field 'toolBar_title'");
    target.toolBar_title = finder.castView(view, R.id.toolBar_title, "field 'toolBar_title'");
    view = finder.findRequiredView(source, R.id.next_nav_text, "field 'next_nav_text' and method 'onNextNavText'");
    target.next_nav_text = finder.castView(view, R.id.next_nav_text, "field 'next_nav_text'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onNextNavText();
        }
      });
    view = finder.findRequiredView(source, R.id.edittext, "field 'editText'");
    target.editText = finder.castView(view, R.id.edittext, "field 'editText'");
    view = finder.findRequiredView(source, R.id.edittext_hint, "field 'editTextHint'");
    target.editTextHint = finder.castView(view, R.id.edittext_hint, "field 'editTextHint'");
  }

  /**
   * Called through the presenter's onDestroy; afterwards every bound view field of the presenter
   * is null.
   */
  @Override public void unbind(T target) {
    target.previous_nav_text = null;
    target.toolBar_title = null;
    target.next_nav_text = null;
    target.editText = null;
    target.editTextHint = null;
  }
}

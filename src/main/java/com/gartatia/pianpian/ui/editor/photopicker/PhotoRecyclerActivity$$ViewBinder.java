/*
 * Connects PhotoRecyclerActivity's view fields to the views in its layout and routes clicks on
 * three of them to the activity's handlers. bind looks up each view by id in the given source,
 * casts it to the field's type, and for each clickable view installs a DebouncingOnClickListener
 * that calls the matching activity method; unbind clears the fields again.
 */
package com.gartatia.pianpian.ui.editor.photopicker;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartatia.pianpian.R;

/**
 * The type parameter T lets the same binder serve subclasses of the activity.
 */
public class PhotoRecyclerActivity$$ViewBinder<T extends PhotoRecyclerActivity> implements ButterKnife.ViewBinder<T> {
  @Override  @SuppressWarnings("unchecked")
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, using the quoted description, when the id is absent, so binding
    // stops at the first layout id that is missing.
    view = finder.findRequiredView(source, R.id.main_recyclerview, "field 'main_recyclerView'");
    target.main_recyclerView = finder.castView(view, R.id.main_recyclerview, "field 'main_recyclerView'");
    view = finder.findRequiredView(source, R.id.previous_nav_text, "field 'previous_nav_text' and method 'onPreviousNav'");
    target.previous_nav_text = finder.castView(view, R.id.previous_nav_text, "field 'previous_nav_text'");
    // The listener holds the final target, so each click calls the bound activity; debouncing
    // drops a repeat click that arrives before the previous one has been handled.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onPreviousNav();
        }
      });
    view = finder.findRequiredView(source, R.id.toolBar_title, "field 'toolBar_title' and method 'onToolBarTitle'");
    target.toolBar_title = finder.castView(view, R.id.toolBar_title, "field 'toolBar_title'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onToolBarTitle();
        }
      });
    view = finder.findRequiredView(source, R.id.next_nav_text, "field 'next_nav_text' and method 'onNextNavText'");
    target.next_nav_text = finder.castView(view, R.id.next_nav_text, "field 'next_nav_text'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onNextNavText();
        }
      });
    view = finder.findRequiredView(source, R.id.placeholder, "field 'placeholder'");
    target.placeholder = finder.castView(view, R.id.placeholder, "field 'placeholder'");
  }

  @Override  @SuppressWarnings("unchecked")
  public void unbind(T target) {
    // Only the field references are cleared; the click listeners set in bind stay on the views.
    target.main_recyclerView = null;
    target.previous_nav_text = null;
    target.toolBar_title = null;
    target.next_nav_text = null;
    target.placeholder = null;
  }
}

/*
 * ButterKnife binder for CoverEditorPresenter. It finds the back text, title, next text and
 * RecyclerView, assigns them to the presenter's fields, and attaches debounced clicks, so
 * previous_nav_text calls onPreviousNavText and next_nav_text calls onNextNavText.
 */
package com.gartatia.pianpian.ui.editor.presenter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartatia.pianpian.R;

public class CoverEditorPresenter$$ViewBinder<T extends CoverEditorPresenter> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the Activity given to ButterKnife.bind in the presenter's constructor, so all four
   * ids must be in that activity's content view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.previous_nav_text, "field 'previous_nav_text' and method 'onPreviousNavText'");
    target.previous_nav_text = finder.castView(view, R.id.previous_nav_text, "field 'previous_nav_text'");
    // The debouncing listener ignores a second tap that comes before the first one is handled, so
    // a quick double tap finishes the activity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPreviousNavText();
      }
    });
    view = finder.findRequiredView(source, R.id.toolBar_title, "field 'toolBar_title'");
    target.toolBar_title = finder.castView(view, R.id.toolBar_title, "field 'toolBar_title'");
    view = finder.findRequiredView(source, R.id.next_nav_text, "field 'next_nav_text' and method 'onNextNavText'");
    target.next_nav_text = finder.castView(view, R.id.next_nav_text, "field 'next_nav_text'");
    // The same guard keeps a double tap from launching the photo picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNextNavText();
      }
    });
    view = finder.findRequiredView(source, R.id.main_recyclerview, "field 'main_recyclerView'");
    target.main_recyclerView = finder.castView(view, R.id.main_recyclerview, "field 'main_recyclerView'");
  }

  /**
   * Called from the presenter's release; it clears the four fields but leaves the listeners on the
   * views.
   */
  @Override public void unbind(T target) {
    target.previous_nav_text = null;
    target.toolBar_title = null;
    target.next_nav_text = null;
    target.main_recyclerView = null;
  }
}

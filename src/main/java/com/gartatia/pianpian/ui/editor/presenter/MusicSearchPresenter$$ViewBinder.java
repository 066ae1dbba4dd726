/*
 * Finds four views of the music search screen in the source, stores them in the matching
 * MusicSearchPresenter fields and routes clicks on the cancel and reset views to the presenter's
 * handler methods. unbind clears the same four fields.
 */
package com.gartatia.pianpian.ui.editor.presenter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartatia.pianpian.R;

public class MusicSearchPresenter$$ViewBinder<T extends MusicSearchPresenter> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout has no view with this id,
    // so a missing view is caught at bind time rather than on first use.
    view = finder.findRequiredView(source, R.id.main_recyclerview, "field 'mainRecyclerView'");
    target.mainRecyclerView = finder.castView(view, R.id.main_recyclerview, "field 'mainRecyclerView'");
    view = finder.findRequiredView(source, R.id.cancelBtn, "field 'cancelBtn' and method 'onCancelBtn'");
    target.cancelBtn = finder.castView(view, R.id.cancelBtn, "field 'cancelBtn'");
    // DebouncingOnClickListener collapses rapid repeated taps into a single call, so onCancelBtn
    // is not run twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCancelBtn();
      }
    });
    view = finder.findRequiredView(source, R.id.reset_edittext, "field 'resetEditText' and method 'onResetEditText'");
    target.resetEditText = finder.castView(view, R.id.reset_edittext, "field 'resetEditText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onResetEditText();
      }
    });
    view = finder.findRequiredView(source, R.id.search_edittext, "field 'searchEditText'");
    target.searchEditText = finder.castView(view, R.id.search_edittext, "field 'searchEditText'");
  }

  @Override public void unbind(T target) {
    // After unbind the presenter's bound fields are null, so any presenter code that touches them
    // afterwards will fail.
    target.mainRecyclerView = null;
    target.cancelBtn = null;
    target.resetEditText = null;
    target.searchEditText = null;
  }
}

/*
 * Binds the preview screen's views to a PreviewEditorPresenter by resource id and connects its
 * click handlers. bind looks each id up in the source, casts the view to the field's type and
 * stores it on the target. The previous and next labels and both floating buttons also get
 * debouncing click listeners that call the presenter; both buttons call onUpdateFab. unbind nulls
 * the same nine fields, so the presenter must null-check any view it touches after release.
 */
package com.gartatia.pianpian.ui.editor.presenter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartatia.pianpian.R;

public class PreviewEditorPresenter$$ViewBinder<T extends PreviewEditorPresenter> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, and the description string names the field in
    // that error. So a layout missing any of these ids fails at bind time, not later on first use.
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.previous_nav_text, "field 'previous_nav_text' and method 'onPreviousNavText'");
    target.previous_nav_text = finder.castView(view, R.id.previous_nav_text, "field 'previous_nav_text'");
    // DebouncingOnClickListener drops a second click that arrives before the first is handled, so
    // one tap triggers one navigation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreviousNavText();
      }
    });
    view = finder.findRequiredView(source, R.id.next_nav_text, "field 'next_nav_text' and method 'onNextNavText'");
    target.next_nav_text = finder.castView(view, R.id.next_nav_text, "field 'next_nav_text'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextNavText();
      }
    });
    view = finder.findRequiredView(source, R.id.toolBar_title, "field 'toolBar_title'");
    target.toolBar_title = finder.castView(view, R.id.toolBar_title, "field 'toolBar_title'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    // The unselected and selected buttons share one handler, so a tap on either toggles the same
    // state.
    view = finder.findRequiredView(source, R.id.fab_unselected, "field 'fab_unselected' and method 'onUpdateFab'");
    target.fab_unselected = finder.castView(view, R.id.fab_unselected, "field 'fab_unselected'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpdateFab();
      }
    });
    view = finder.findRequiredView(source, R.id.fab_selected, "field 'fab_selected' and method 'onUpdateFab'");
    target.fab_selected = finder.castView(view, R.id.fab_selected, "field 'fab_selected'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpdateFab();
      }
    });
    view = finder.findRequiredView(source, R.id.customSnackbar_layout, "field 'customSnackbar_layout'");
    target.customSnackbar_layout = finder.castView(view, R.id.customSnackbar_layout, "field 'customSnackbar_layout'");
    view = finder.findRequiredView(source, R.id.customSnackbarRecyclerView, "field 'customSnackbarRecyclerView'");
    target.customSnackbarRecyclerView = finder.castView(view, R.id.customSnackbarRecyclerView, "field 'customSnackbarRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.webView = null;
    target.previous_nav_text = null;
    target.next_nav_text = null;
    target.toolBar_title = null;
    target.progressBar = null;
    target.fab_unselected = null;
    target.fab_selected = null;
    target.customSnackbar_layout = null;
    target.customSnackbarRecyclerView = null;
  }
}

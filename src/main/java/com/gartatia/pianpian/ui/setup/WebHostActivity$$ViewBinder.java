/*
 * Binds WebHostActivity's back text and web view from its layout by id. It attaches a debouncing
 * click listener to the back text that calls onPreviousNavText, and unbind nulls both fields. Both
 * lookups are required, so the layout must hold both views.
 */
package com.gartatia.pianpian.ui.setup;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartatia.pianpian.R;

public class WebHostActivity$$ViewBinder<T extends com.gartatia.pianpian.ui.setup.WebHostActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131689667, "field 'previous_nav_text' and method 'onPreviousNavText'");
    target.previous_nav_text = finder.castView(view, 2131689667, "field 'previous_nav_text'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPreviousNavText();
      }
    });
    target.webView = finder.castView(finder.findRequiredView(source, R.id.webView, "field 'webView'"), R.id.webView, "field 'webView'");
  }

  @Override public void unbind(T target) {
    target.previous_nav_text = null;
    target.webView = null;
  }
}

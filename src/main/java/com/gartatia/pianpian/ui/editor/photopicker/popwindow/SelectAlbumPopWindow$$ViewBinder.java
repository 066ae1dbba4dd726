/*
 * ButterKnife binder that finds the popup's root layout and album RecyclerView, assigns them to
 * the popup's fields, and routes debounced taps on the root layout to onPopwindowLayout.
 */
package com.gartatia.pianpian.ui.editor.photopicker.popwindow;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartatia.pianpian.R;

public class SelectAlbumPopWindow$$ViewBinder<T extends SelectAlbumPopWindow> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is not in the inflated layout,
    // so the layout must contain both ids.
    view = finder.findRequiredView(source, R.id.popwindow_layout, "field 'popwindowLayout' and method 'onPopwindowLayout'");
    target.popwindowLayout = finder.castView(view, R.id.popwindow_layout, "field 'popwindowLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPopwindowLayout();
      }
    });
    view = finder.findRequiredView(source, R.id.main_recyclerview, "field 'mainRecyclerView'");
    target.mainRecyclerView = finder.castView(view, R.id.main_recyclerview, "field 'mainRecyclerView'");
  }

  /**
   * Reached through ButterKnife.unbind in dismiss; it only nulls the fields, and the click
   * listener stays on the view.
   */
  @Override public void unbind(T target) {
    target.popwindowLayout = null;
    target.mainRecyclerView = null;
  }
}

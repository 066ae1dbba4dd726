/*
 * Connects LikeListActvity's annotated fields to views for Butter Knife. bind looks each id up in
 * source, casts it into the target field and hooks a debounced click on the back text to
 * onPreviousNavText, while unbind clears the three fields again.
 */
package com.gartatia.pianpian.ui.profile;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartatia.pianpian.R;

public class LikeListActvity$$ViewBinder<T extends LikeListActvity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description when the id is absent from the layout, so all
    // three views must exist.
    view = finder.findRequiredView(source, R.id.previous_nav_text, "field 'previous_nav_text' and method 'onPreviousNavText'");
    target.previous_nav_text = finder.castView(view, R.id.previous_nav_text, "field 'previous_nav_text'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onPreviousNavText();
      }
    });
    view = finder.findRequiredView(source, R.id.toolBar_title, "field 'toolBar_title'");
    target.toolBar_title = finder.castView(view, R.id.toolBar_title, "field 'toolBar_title'");
    view = finder.findRequiredView(source, R.id.main_recyclerview, "field 'mainRecyclerView'");
    target.mainRecyclerView = finder.castView(view, R.id.main_recyclerview, "field 'mainRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.previous_nav_text = null;
    target.toolBar_title = null;
    target.mainRecyclerView = null;
  }
}

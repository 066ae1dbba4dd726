/*
 * Binds MusicEditorPresenter's view fields and click handlers to views looked up by ID in the
 * given source, and clears those fields again on unbind. bind finds each required view and casts
 * it into the matching field. For three of the views it also installs a click listener that calls
 * back into the presenter; unbind nulls all five fields.
 */
package com.gartatia.pianpian.ui.editor.presenter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartatia.pianpian.R;

public class MusicEditorPresenter$$ViewBinder<T extends MusicEditorPresenter> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the ID is absent, so every
    // one of these views must exist in the source layout.
    view = finder.findRequiredView(source, R.id.main_recyclerview, "field 'main_recyclerView'");
    target.main_recyclerView = finder.castView(view, R.id.main_recyclerview, "field 'main_recyclerView'");
    view = finder.findRequiredView(source, R.id.previous_nav_text, "field 'previous_nav_text' and method 'onPreviousNavText'");
    target.previous_nav_text = finder.castView(view, R.id.previous_nav_text, "field 'previous_nav_text'");
    // DebouncingOnClickListener drops a click that arrives right after another one, so a quick
    // double tap runs onPreviousNavText only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPreviousNavText();
      }
    });
    view = finder.findRequiredView(source, R.id.next_nav_text, "field 'next_nav_text' and method 'onNextNavText'");
    target.next_nav_text = finder.castView(view, R.id.next_nav_text, "field 'next_nav_text'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNextNavText();
      }
    });
    view = finder.findRequiredView(source, R.id.toolBar_title, "field 'toolBar_title'");
    target.toolBar_title = finder.castView(view, R.id.toolBar_title, "field 'toolBar_title'");
    view = finder.findRequiredView(source, R.id.searchMusic, "field 'searchMusic' and method 'onSearchMusic'");
    target.searchMusic = finder.castView(view, R.id.searchMusic, "field 'searchMusic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSearchMusic();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // After unbind, any presenter code that reads these view fields gets null.
    target.main_recyclerView = null;
    target.previous_nav_text = null;
    target.next_nav_text = null;
    target.toolBar_title = null;
    target.searchMusic = null;
  }
}

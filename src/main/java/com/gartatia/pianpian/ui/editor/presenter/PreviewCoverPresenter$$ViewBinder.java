/*
 * Finds twelve views of the cover preview screen in the source and stores each in the
 * PreviewCoverPresenter field of the same name. Four of them are wired to presenter handlers: the
 * previous and next navigation texts, the large background preview and the change-cover text. The
 * other eight are display-only and get no listener. unbind clears all twelve fields.
 */
package com.gartatia.pianpian.ui.editor.presenter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartatia.pianpian.R;

public class PreviewCoverPresenter$$ViewBinder<T extends PreviewCoverPresenter> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted description if the layout has no view with this id.
    // The description names both the field and the handler that depend on it.
    view = finder.findRequiredView(source, R.id.previous_nav_text, "field 'previous_nav_text' and method 'onPrevieusNavText'");
    target.previous_nav_text = finder.castView(view, R.id.previous_nav_text, "field 'previous_nav_text'");
    // DebouncingOnClickListener ignores a second tap that arrives before the first has been
    // handled, so one double tap cannot finish the screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPrevieusNavText();
      }
    });
    view = finder.findRequiredView(source, R.id.next_nav_text, "field 'next_nav_text' and method 'onNextNavText'");
    target.next_nav_text = finder.castView(view, R.id.next_nav_text, "field 'next_nav_text'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNextNavText();
      }
    });
    // The title and the preview views that follow are only found and cast. They get no listener
    // because they are display-only.
    view = finder.findRequiredView(source, R.id.toolBar_title, "field 'toolBar_title'");
    target.toolBar_title = finder.castView(view, R.id.toolBar_title, "field 'toolBar_title'");
    view = finder.findRequiredView(source, R.id.background_icon, "field 'background_icon' and method 'onBackgroundIcon'");
    target.background_icon = finder.castView(view, R.id.background_icon, "field 'background_icon'");
    // Tapping the large background preview calls onBackgroundIcon, which opens the editor for
    // choosing among the article's own images.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackgroundIcon();
      }
    });
    view = finder.findRequiredView(source, R.id.weixin_background_icon, "field 'weixin_background_icon'");
    target.weixin_background_icon = finder.castView(view, R.id.weixin_background_icon, "field 'weixin_background_icon'");
    view = finder.findRequiredView(source, R.id.headimage_icon, "field 'headimage_icon'");
    target.headimage_icon = finder.castView(view, R.id.headimage_icon, "field 'headimage_icon'");
    view = finder.findRequiredView(source, R.id.username, "field 'username'");
    target.username = finder.castView(view, R.id.username, "field 'username'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.weixin_title, "field 'weixin_title'");
    target.weixin_title = finder.castView(view, R.id.weixin_title, "field 'weixin_title'");
    view = finder.findRequiredView(source, R.id.view_cnt, "field 'view_cnt'");
    target.view_cnt = finder.castView(view, R.id.view_cnt, "field 'view_cnt'");
    view = finder.findRequiredView(source, R.id.comment_cnt, "field 'comment_cnt'");
    target.comment_cnt = finder.castView(view, R.id.comment_cnt, "field 'comment_cnt'");
    // Only the change-cover text leads to the device image picker.
    view = finder.findRequiredView(source, R.id.changeCover, "field 'changeCover' and method 'onChangeCover'");
    target.changeCover = finder.castView(view, R.id.changeCover, "field 'changeCover'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onChangeCover();
      }
    });
  }

  /**
   * Nulls every field set in bind. Presenter code that runs after this and touches a bound view
   * will hit null.
   */
  @Override public void unbind(T target) {
    target.previous_nav_text = null;
    target.next_nav_text = null;
    target.toolBar_title = null;
    target.background_icon = null;
    target.weixin_background_icon = null;
    target.headimage_icon = null;
    target.username = null;
    target.title = null;
    target.weixin_title = null;
    target.view_cnt = null;
    target.comment_cnt = null;
    target.changeCover = null;
  }
}

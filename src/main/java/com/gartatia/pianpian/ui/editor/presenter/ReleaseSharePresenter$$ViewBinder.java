/*
 * Wires ReleaseSharePresenter to its layout: bind looks up nine views by id in source and stores
 * them in the presenter's fields. It also attaches debounced click listeners to the first four
 * views, and each listener calls the matching presenter handler. unbind clears the same nine
 * fields. The five share views only get a field here, because the presenter registers itself as
 * their click listener after binding.
 */
package com.gartatia.pianpian.ui.editor.presenter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartatia.pianpian.R;

public class ReleaseSharePresenter$$ViewBinder<T extends ReleaseSharePresenter> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent from source, so every
    // one of these nine views must exist in the layout being bound.
    view = finder.findRequiredView(source, R.id.previous_nav_text, "field 'previous_nav_text' and method 'onPreviousNavText'");
    target.previous_nav_text = finder.castView(view, R.id.previous_nav_text, "field 'previous_nav_text'");
    // DebouncingOnClickListener guards against a burst of taps running the handler several times
    // in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onPreviousNavText();
      }
    });
    view = finder.findRequiredView(source, R.id.setPrivateContent, "field 'setPrivateContent' and method 'onSetPrivateContent'");
    target.setPrivateContent = finder.castView(view, R.id.setPrivateContent, "field 'setPrivateContent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onSetPrivateContent();
      }
    });
    view = finder.findRequiredView(source, R.id.setContribute, "field 'setContribute' and method 'onSetContribute'");
    target.setContribute = finder.castView(view, R.id.setContribute, "field 'setContribute'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onSetContribute();
      }
    });
    view = finder.findRequiredView(source, R.id.picshare_layout, "field 'picshare_layout' and method 'onPicShareLayout'");
    target.picshare_layout = finder.castView(view, R.id.picshare_layout, "field 'picshare_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onPicShareLayout();
      }
    });
    // No listener is set on these five views; the presenter's constructor calls
    // setOnClickListener(this) on each after binding.
    target.shareWexin = finder.findRequiredView(source, R.id.share_weixin, "field 'shareWexin'");
    target.shareWeixinCircle = finder.findRequiredView(source, R.id.share_weixin_circle, "field 'shareWeixinCircle'");
    target.shareQzone = finder.findRequiredView(source, R.id.share_qzone, "field 'shareQzone'");
    target.shareQQ = finder.findRequiredView(source, R.id.share_qq, "field 'shareQQ'");
    target.shareWeibo = finder.findRequiredView(source, R.id.share_weibo, "field 'shareWeibo'");
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views and still hold target.
   */
  @Override public void unbind(T target) {
    target.previous_nav_text = null;
    target.setPrivateContent = null;
    target.setContribute = null;
    target.picshare_layout = null;
    target.shareWexin = null;
    target.shareWeixinCircle = null;
    target.shareQzone = null;
    target.shareQQ = null;
    target.shareWeibo = null;
  }
}

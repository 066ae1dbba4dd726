/*
 * Looks up the share screen's views in a source by id, stores them in the target activity's
 * fields, and clears those fields again on unbind. Every lookup uses findRequiredView, so a layout
 * that lacks any of these ids fails during bind instead of leaving a null field.
 */
package com.gartatia.pianpian.ui.editor;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartatia.pianpian.R;

public class ReleasePicShareActivity$$ViewBinder<T extends ReleasePicShareActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.close, "field 'close' and method 'onClose'");
    target.close = finder.castView(view, R.id.close, "field 'close'");
    // The close button's clicks go through a debouncing listener that calls onClose, so the
    // activity does not register this listener itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClose();
      }
    });
    view = finder.findRequiredView(source, R.id.share_pic, "field 'picImageView'");
    target.picImageView = finder.castView(view, R.id.share_pic, "field 'picImageView'");
    view = finder.findRequiredView(source, R.id.share_weixin, "field 'weixinShare'");
    target.weixinShare = view;
    view = finder.findRequiredView(source, R.id.share_qq, "field 'qqShare'");
    target.qqShare = view;
    view = finder.findRequiredView(source, R.id.share_qzone, "field 'qzoneShare'");
    target.qzoneShare = view;
    view = finder.findRequiredView(source, R.id.share_weibo, "field 'weiboShare'");
    target.weiboShare = view;
    view = finder.findRequiredView(source, R.id.share_weixin_circle, "field 'weixinCircleShare'");
    target.weixinCircleShare = view;
  }

  /**
   * Nulls each field that bind set, so the activity stops holding the views after unbind.
   */
  @Override public void unbind(T target) {
    target.close = null;
    target.picImageView = null;
    target.weixinShare = null;
    target.qqShare = null;
    target.qzoneShare = null;
    target.weiboShare = null;
    target.weixinCircleShare = null;
  }
}

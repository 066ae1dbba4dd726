/*
 * Connects a LoginActivity to its layout. Each of the six required views is looked up by id,
 * stored in its field, and given a click listener that calls the matching handler, so the close
 * button, the four login buttons and the protocol link all route to methods on the activity.
 * unbind nulls the six fields but leaves the listeners on the views.
 */
package com.gartatia.pianpian.ui.login;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartatia.pianpian.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * finder and target are final because the anonymous listeners below capture them.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.close, "field 'close' and method 'onClose'");
    target.close = finder.castView(view, R.id.close, "field 'close'");
    // ButterKnife's debouncing listener ignores clicks while a previous click's re-enable is still
    // posted, so a double tap calls the handler once. The flag is shared by every such listener,
    // so a tap on a second button in the same moment is dropped too.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View v
      ) {
        target.onClose();
      }
    });
    // The login fields are TextViews, so castView accepts these views only if the layout declares
    // a TextView or a subclass of it.
    view = finder.findRequiredView(source, R.id.iv_login_weixin, "field 'ivLoginWeixin' and method 'onWeixinLogin'");
    target.ivLoginWeixin = finder.castView(view, R.id.iv_login_weixin, "field 'ivLoginWeixin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View v
      ) {
        target.onWeixinLogin();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_login_qq, "field 'ivLoginQQ' and method 'onQQlogin'");
    target.ivLoginQQ = finder.castView(view, R.id.iv_login_qq, "field 'ivLoginQQ'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View v
      ) {
        target.onQQlogin();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_login_weibo, "field 'ivLoginWb' and method 'onWeiboLogin'");
    target.ivLoginWb = finder.castView(view, R.id.iv_login_weibo, "field 'ivLoginWb'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View v
      ) {
        target.onWeiboLogin();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_login_phone, "field 'ivLoginPhone' and method 'onPhoneLogin'");
    target.ivLoginPhone = finder.castView(view, R.id.iv_login_phone, "field 'ivLoginPhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View v
      ) {
        target.onPhoneLogin();
      }
    });
    view = finder.findRequiredView(source, R.id.protocol, "field 'protocol' and method 'onProtocol'");
    target.protocol = finder.castView(view, R.id.protocol, "field 'protocol'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View v
      ) {
        target.onProtocol();
      }
    });
  }

  @Override public void unbind(T target) {
    target.close = null;
    target.ivLoginWeixin = null;
    target.ivLoginQQ = null;
    target.ivLoginWb = null;
    target.ivLoginPhone = null;
    target.protocol = null;
  }
}

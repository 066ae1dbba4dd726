/*
 * Connects the profile screen's views to a ProfilePresenter's package-visible fields and sends
 * clicks on its rows to the presenter's handlers. bind looks up each view by resource id in source
 * through the Finder and casts it to the field's type. For each clickable row it also attaches a
 * listener that calls the matching presenter method. unbind clears every field that bind set. The
 * presenter's ButterKnife.bind call in its constructor runs bind, so the layout must contain all
 * of these ids before the presenter is built.
 */
package com.gartatia.pianpian.ui.profile.presenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gartatia.pianpian.R;

public class ProfilePresenter$$ViewBinder<T extends ProfilePresenter> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, so a layout without one of these ids fails here
   * instead of leaving a null field. The description string names the field, and the handler where
   * there is one, so the failure message says which binding lacks its view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // This one local is reused by every row that has both a field and a click handler. A single
    // lookup then feeds both the cast into the field and setOnClickListener.
    View view;
    view = finder.findRequiredView(source, R.id.previous_nav_text, "field 'previous_nav_text' and method 'onPreviousNavText'");
    target.previous_nav_text = finder.castView(view, R.id.previous_nav_text, "field 'previous_nav_text'");
    // The debouncing listener swallows a click that arrives while an earlier one is still pending.
    // A quick double tap on a row therefore runs the handler only once, instead of opening two
    // dialogs or starting two activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // target is the final parameter captured by the listener. The click calls straight into
        // the presenter instance being bound.
        target.onPreviousNavText();
      }
    });
    // Display-only views need no listener, so the lookup and the cast are nested in one expression
    // and the shared local is left untouched.
    target.toolBar_title = finder.castView(finder.findRequiredView(source, R.id.toolBar_title, "field 'toolBar_title'"), R.id.toolBar_title, "field 'toolBar_title'");
    view = finder.findRequiredView(source, R.id.headimage_layout, "field 'headimage_layout' and method 'onHeadImageLayout'");
    target.headimage_layout = finder.castView(view, R.id.headimage_layout, "field 'headimage_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onHeadImageLayout();
      }
    });
    target.headimage_imageview = finder.castView(finder.findRequiredView(source, R.id.headimage_imageview, "field 'headimage_imageview'"), R.id.headimage_imageview, "field 'headimage_imageview'");
    target.headimage_arrow = finder.castView(finder.findRequiredView(source, R.id.headimage_arrow, "field 'headimage_arrow'"), R.id.headimage_arrow, "field 'headimage_arrow'");
    view = finder.findRequiredView(source, R.id.name_layout, "field 'name_layout' and method 'onNameLayout'");
    target.name_layout = finder.castView(view, R.id.name_layout, "field 'name_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNameLayout();
      }
    });
    target.name = finder.castView(finder.findRequiredView(source, R.id.name, "field 'name'"), R.id.name, "field 'name'");
    target.name_arrow = finder.castView(finder.findRequiredView(source, R.id.name_arrow, "field 'name_arrow'"), R.id.name_arrow, "field 'name_arrow'");
    view = finder.findRequiredView(source, R.id.id_layout, "field 'id_layout' and method 'onIdLayout'");
    target.id_layout = finder.castView(view, R.id.id_layout, "field 'id_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onIdLayout();
      }
    });
    target.id = finder.castView(finder.findRequiredView(source, R.id.id, "field 'id'"), R.id.id, "field 'id'");
    target.id_arrow = finder.castView(finder.findRequiredView(source, R.id.id_arrow, "field 'id_arrow'"), R.id.id_arrow, "field 'id_arrow'");
    view = finder.findRequiredView(source, R.id.gender_layout, "field 'gender_layout' and method 'onGenderLayout'");
    target.gender_layout = finder.castView(view, R.id.gender_layout, "field 'gender_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onGenderLayout();
      }
    });
    target.gender = finder.castView(finder.findRequiredView(source, R.id.gender, "field 'gender'"), R.id.gender, "field 'gender'");
    target.gender_arrow = finder.castView(finder.findRequiredView(source, R.id.gender_arrow, "field 'gender_arrow'"), R.id.gender_arrow, "field 'gender_arrow'");
    view = finder.findRequiredView(source, R.id.signature_layout, "field 'signature_layout' and method 'onSignatureLayout'");
    target.signature_layout = finder.castView(view, R.id.signature_layout, "field 'signature_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSignatureLayout();
      }
    });
    target.signature = finder.castView(finder.findRequiredView(source, R.id.signature, "field 'signature'"), R.id.signature, "field 'signature'");
    target.signature_arrow = finder.castView(finder.findRequiredView(source, R.id.signature_arrow, "field 'signature_arrow'"), R.id.signature_arrow, "field 'signature_arrow'");
    // The phone row routes to onBindPhone. In the presenter, that method decides between SMS login
    // and unbinding, so a click here does not always bind.
    view = finder.findRequiredView(source, R.id.phone_layout, "field 'phone_layout' and method 'onBindPhone'");
    target.phone_layout = finder.castView(view, R.id.phone_layout, "field 'phone_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBindPhone();
      }
    });
    target.phone = finder.castView(finder.findRequiredView(source, R.id.phone, "field 'phone'"), R.id.phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.weixin_layout, "field 'weixin_layout' and method 'onBindWeixin'");
    target.weixin_layout = finder.castView(view, R.id.weixin_layout, "field 'weixin_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBindWeixin();
      }
    });
    target.weixin = finder.castView(finder.findRequiredView(source, R.id.weixin, "field 'weixin'"), R.id.weixin, "field 'weixin'");
    view = finder.findRequiredView(source, R.id.qq_layout, "field 'qq_layout' and method 'onBindQQ'");
    target.qq_layout = finder.castView(view, R.id.qq_layout, "field 'qq_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBindQQ();
      }
    });
    target.qq = finder.castView(finder.findRequiredView(source, R.id.qq, "field 'qq'"), R.id.qq, "field 'qq'");
    view = finder.findRequiredView(source, R.id.weibo_layout, "field 'weibo_layout' and method 'onBindWeibo'");
    target.weibo_layout = finder.castView(view, R.id.weibo_layout, "field 'weibo_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBindWeibo();
      }
    });
    target.weibo = finder.castView(finder.findRequiredView(source, R.id.weibo, "field 'weibo'"), R.id.weibo, "field 'weibo'");
    // Only this row's field name, btnLogout, differs from its id, btn_logout. The description
    // strings use the field name, so error messages match the presenter's code.
    view = finder.findRequiredView(source, R.id.btn_logout, "field 'btnLogout' and method 'onLogout'");
    target.btnLogout = finder.castView(view, R.id.btn_logout, "field 'btnLogout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLogout();
      }
    });
  }

  /**
   * unbind nulls the same 26 fields that bind assigned, so the presenter stops holding the views.
   * The click listeners set in bind are not removed here and still reference target.
   */
  @Override public void unbind(T target) {
    target.previous_nav_text = null;
    target.toolBar_title = null;
    target.headimage_layout = null;
    target.headimage_imageview = null;
    target.headimage_arrow = null;
    target.name_layout = null;
    target.name = null;
    target.name_arrow = null;
    target.id_layout = null;
    target.id = null;
    target.id_arrow = null;
    target.gender_layout = null;
    target.gender = null;
    target.gender_arrow = null;
    target.signature_layout = null;
    target.signature = null;
    target.signature_arrow = null;
    target.phone_layout = null;
    target.phone = null;
    target.weixin_layout = null;
    target.weixin = null;
    target.qq_layout = null;
    target.qq = null;
    target.weibo_layout = null;
    target.weibo = null;
    // The fields are cleared in the same order bind assigned them, which makes it easy to check
    // the two methods side by side when a binding is added or removed.
    target.btnLogout = null;
  }
}

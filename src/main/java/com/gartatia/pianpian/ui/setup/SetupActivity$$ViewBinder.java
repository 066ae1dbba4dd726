/*
 * Connects SetupActivity's view fields and click handlers to its inflated layout. bind looks up
 * each view by id in source, casts it to the field's type and stores it on target, and unbind
 * later clears those fields. The back text and the help center, web host and share rows also get a
 * debouncing click listener that calls the matching target method. So bind must run after the
 * layout is set and before any click can arrive.
 */
package com.gartatia.pianpian.ui.setup;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartatia.pianpian.R;

public class SetupActivity$$ViewBinder<T extends com.gartatia.pianpian.ui.setup.SetupActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, so the layout must contain every view listed
    // here; the quoted text names the field and method for that failure message.
    view = finder.findRequiredView(source, 2131689667, "field 'previous_nav_text' and method 'previousNavText'");
    target.previous_nav_text = finder.castView(view, 2131689667, "field 'previous_nav_text'");
    // The debouncing listener ignores further clicks that arrive before the first one is handled,
    // so rapid repeated taps call previousNavText once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.previousNavText();
      }
    });
    target.toolBar_title = finder.castView(finder.findRequiredView(source, R.id.toolBar_title, "field 'toolBar_title'"), R.id.toolBar_title, "field 'toolBar_title'");
    target.versionName = finder.castView(finder.findRequiredView(source, R.id.versionName, "field 'versionName'"), R.id.versionName, "field 'versionName'");
    view = finder.findRequiredView(source, 2131689732, "field 'helpCenter' and method 'onHelpCenter'");
    target.helpCenter = finder.castView(view, 2131689732, "field 'helpCenter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onHelpCenter();
      }
    });
    view = finder.findRequiredView(source, 2131689733, "field 'webHost' and method 'onWebHost'");
    target.webHost = finder.castView(view, 2131689733, "field 'webHost'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onWebHost();
      }
    });
    view = finder.findRequiredView(source, 2131689734, "field 'sharePianPian' and method 'onShareAPP'");
    target.sharePianPian = finder.castView(view, 2131689734, "field 'sharePianPian'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onShareAPP();
      }
    });
    target.hint_layout = finder.castView(finder.findRequiredView(source, R.id.hint_layout, "field 'hint_layout'"), R.id.hint_layout, "field 'hint_layout'");
  }

  /**
   * Only the fields are cleared; the click listeners attached in bind stay on the views and still
   * refer to target.
   */
  @Override public void unbind(T target) {
    target.previous_nav_text = null;
    target.toolBar_title = null;
    target.versionName = null;
    target.helpCenter = null;
    target.webHost = null;
    target.sharePianPian = null;
    target.hint_layout = null;
  }
}

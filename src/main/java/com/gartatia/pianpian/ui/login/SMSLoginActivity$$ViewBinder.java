/*
 * Connects an SMSLoginActivity to its layout. Seven required views are looked up and cast into
 * their fields, and three of them (close, the SMS code button and the login button) also get
 * debounced click listeners that call onClose, clickSmsCode and clickLogin. unbind nulls all seven
 * fields.
 */
package com.gartatia.pianpian.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartatia.pianpian.R;

public class SMSLoginActivity$$ViewBinder<T extends SMSLoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.close, "field 'close' and method 'onClose'");
    target.close = finder.castView(view, R.id.close, "field 'close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View v
      ) {
        target.onClose();
      }
    });
    // The two input fields, err_text and title get no listener here; the activity attaches its own
    // text watcher to the inputs after binding.
    view = finder.findRequiredView(source, R.id.text_phone, "field 'textPhoneNumber'");
    target.textPhoneNumber = finder.castView(view, R.id.text_phone, "field 'textPhoneNumber'");
    view = finder.findRequiredView(source, R.id.text_sms_code, "field 'textSmsCode'");
    target.textSmsCode = finder.castView(view, R.id.text_sms_code, "field 'textSmsCode'");
    view = finder.findRequiredView(source, R.id.btn_sms_code, "field 'btnSmsCode' and method 'clickSmsCode'");
    target.btnSmsCode = finder.castView(view, R.id.btn_sms_code, "field 'btnSmsCode'");
    // Debounced, so a double tap on the code button sends one request; the activity also disables
    // this button once a request starts.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View v
      ) {
        target.clickSmsCode();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'clickLogin'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View v
      ) {
        target.clickLogin();
      }
    });
    view = finder.findRequiredView(source, R.id.err_text, "field 'err_text'");
    target.err_text = finder.castView(view, R.id.err_text, "field 'err_text'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
  }

  /**
   * Nulls the seven fields only; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.close = null;
    target.textPhoneNumber = null;
    target.textSmsCode = null;
    target.btnSmsCode = null;
    target.btnLogin = null;
    target.err_text = null;
    target.title = null;
  }
}

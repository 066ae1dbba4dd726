package com.gartatia.pianpian.ui.editor.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {
  /**
   * Hides the soft keyboard for the window holding editText, with no extra flags.
   */
  public static void hideKeyboard(EditText editText, Context context) {
    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
  }
}

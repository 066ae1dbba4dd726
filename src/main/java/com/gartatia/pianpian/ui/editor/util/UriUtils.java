package com.gartatia.pianpian.ui.editor.util;

import android.net.Uri;

public class UriUtils {
  public static boolean isFileUri(String uri) {
    // The scheme is compared case-sensitively, and Uri.parse throws NullPointerException for null.
    return "file".equals(Uri.parse(uri).getScheme());
  }

  public static Uri toFileUri(String path) {
    return Uri.parse("file://" + path);
  }
}

/*
 * Loads the temp_render native library when the class initializes; getHtml hands a template and
 * raw JSON to native renderHtml.
 */
package com.gartatia.pianpian.ui.editor.template;

public class Presenter {
  static {
    System.loadLibrary("temp_render");
  }
  public Presenter() {
  }

  public String getHtml(String template, String rawJson) {
    return renderHtml(template, rawJson);
  }

  private native String renderHtml(String template, String rawJson);
}

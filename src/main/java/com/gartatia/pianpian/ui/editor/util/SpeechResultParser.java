/*
 * Concatenates the w string of the first cw entry in each element of a JSON ws array. Any parsing
 * failure prints the stack trace and returns the words gathered so far, possibly empty.
 */
package com.gartatia.pianpian.ui.editor.util;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SpeechResultParser {
  public static String parseWords(String jsonStr) {
    StringBuffer words = new StringBuffer();
    try {
      JSONTokener tokener = new JSONTokener(jsonStr);
      JSONObject json = new JSONObject(tokener);

      JSONArray ws = json.getJSONArray("ws");
      for (int i = 0; i < ws.length(); i++) {
        words.append(ws.getJSONObject(i).getJSONArray("cw").getJSONObject(0).getString("w"));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return words.toString();
  }
}

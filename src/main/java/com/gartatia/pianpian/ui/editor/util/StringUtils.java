/*
 * True for null or for a string that trims to empty.
 */
package com.gartatia.pianpian.ui.editor.util;

public class StringUtils {
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }
}

package com.gartatia.pianpian.ui.editor.util;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {
    /**
     * Closes each non-null stream, ignoring a failing close.
     */
    public static void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable == null) continue;
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}

package com.gartatia.pianpian.ui.editor.util;

import com.gartatia.pianpian.PianpianApplication;
import com.gartatia.pianpian.image.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * The app's folders under its external files dir, and plain text file helpers.
 */
public class AppPaths {
    private static final File BASE_DIR = PianpianApplication.getInstance().getExternalFilesDir(null);
    /** Pictures the app makes (camera shots, crops). */
    public static String PICTURE_DIR = new File(BASE_DIR, "picture").getAbsolutePath();
    /** Where FileDownloader saves (e.g. web.html). */
    public static String downloadDir = new File(BASE_DIR, "download").getAbsolutePath();

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static void ensureDir(String dir) {
        FileUtils.createDirectory(dir);
    }

    /** The file's text (UTF-8), or "" when it cannot be read. */
    public static String readText(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return new String(out.toByteArray(), UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    /** Writes the text (UTF-8) over the file. */
    public static void writeText(String text, File file) {
        FileUtils.writeFile(file, new ByteArrayInputStream(text.getBytes(UTF_8)), false);
    }
}

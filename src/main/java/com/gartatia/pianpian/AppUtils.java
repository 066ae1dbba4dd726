package com.gartatia.pianpian;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * The open id of the signed-in account, kept in preferences, and the app's cache folders.
 */
public class AppUtils {
    private static final String PREFS = "pianpian";
    private static final String KEY_OPEN_ID = "open_id";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getOpenId(Context context) {
        return prefs(context).getString(KEY_OPEN_ID, null);
    }

    public static void setOpenId(Context context, String openId) {
        prefs(context).edit().putString(KEY_OPEN_ID, openId).apply();
    }

    public static void clearOpenId(Context context) {
        prefs(context).edit().remove(KEY_OPEN_ID).apply();
    }

    /** The folder for downloaded images, ending in "/". */
    public static String getImageCachePath(Context context) {
        File dir = new File(context.getExternalCacheDir(), "image");
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }

    /** The folder that holds each article's pictures, one subfolder per article. */
    public static String getPicCacheDir(Context context) {
        File dir = new File(context.getExternalFilesDir(null), "pic");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}

package com.gartatia.pianpian.image;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

import com.gartatia.pianpian.PianpianApplication;

/**
 * Screen units and MediaStore image addresses.
 */
public class DisplayUtil {
    public static int dpToPx(float dp) {
        return (int) (dp * PianpianApplication.getInstance().getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The content URI of a MediaStore image by its _ID. */
    public static Uri getImageUri(int imageId) {
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageId);
    }
}

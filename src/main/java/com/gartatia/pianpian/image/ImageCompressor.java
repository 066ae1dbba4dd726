/*
 * Decodes an image from a local file or an http(s) URL and shrinks it to a target size.
 * compressFile scales by width and builds the result with ThumbnailUtils; compressFromPathOrUrl
 * scales the longer side, resamples through ImageScaler, then frees the decoded original. Neither
 * method enlarges an image.
 */
package com.gartatia.pianpian.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageCompressor {
    public static Bitmap compressFile(String filePath, float fixWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes full pixels, not just bounds; RGB_565 has no alpha channel and uses two bytes
        // per pixel.
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        Bitmap originalBitmap = BitmapFactory.decodeFile(filePath, options);

        int w = options.outWidth;
        int h = options.outHeight;

        //scale
        float ratio = fixWidth / w;
        // Capping at 1 keeps images narrower than fixWidth at their size; for example w 2000, h
        // 1200, fixWidth 500 gives ratio 0.25 and 500x300.
        if (ratio > 1) ratio = 1F;
        int newWidth = (int) (w * ratio);
        int newHeight = (int) (h * ratio);
        Log.e("compressImage", "compressImage: width " + newWidth + "height" + newHeight);

        return ThumbnailUtils.extractThumbnail(originalBitmap,
                newWidth, newHeight);
    }

    // 网络图片在调用线程上同步下载
    public static Bitmap compressFromPathOrUrl(String urlOrPath, float fixWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        Bitmap originalBitmap = null;
        if (urlOrPath.startsWith("http://") || urlOrPath.startsWith("https://")) {

            try {
                URL url = new URL(urlOrPath);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // Connecting may take up to 3 s and each read up to 5 s before an exception lands
                // in the catch below.
                connection.setConnectTimeout(3000);
                connection.setReadTimeout(5000);
                connection.connect();

                InputStream inputStream = connection.getInputStream();
                originalBitmap = BitmapFactory.decodeStream(inputStream, null, options);
                connection.disconnect();

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            originalBitmap = BitmapFactory.decodeFile(urlOrPath, options);
        }
        // A missing file or data that is not an image decodes to null, which is returned as is.
        if (originalBitmap == null) return null;

        int w = options.outWidth;
        int h = options.outHeight;
        int newWidth = w;
        int newHeight = h;

        //scale
        float ratio;
        // Fits the longer side to fixWidth: 3000x1500 with 1000 gives ratio 1/3 and 1000x500;
        // 1200x2400 with 600 gives 0.25 and 300x600.
        if (w >= h) {
            ratio = fixWidth / w;
        } else ratio = fixWidth / h;
        if (ratio < 1) {
            newWidth = (int) (w * ratio);
            newHeight = (int) (h * ratio);
        }

        ImageScaler imageScaler = new ImageScaler(originalBitmap);
        Bitmap resultBitmap = imageScaler.scale(newWidth, newHeight);

        // ImageScaler copied the pixels into its own array, so the original is no longer needed.
        originalBitmap.recycle();

        return resultBitmap;
    }
}

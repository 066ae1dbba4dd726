/*
 * Scans the device's MediaStore image table on a background thread and groups the images into
 * albums. The first album holds every accepted photo, and the rest group photos by folder bucket.
 * The first bucket found under DCIM/Camera is moved to second place. The result is posted as a
 * sticky AlbumLoadMessage on the default EventBus, so a screen that subscribes after the scan ends
 * still receives it. Nothing is returned to the caller.
 */
package com.gartatia.pianpian.ui.editor.photopicker.album;

import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import com.gartatia.pianpian.PianpianApplication;
import com.gartatia.pianpian.image.FileUtils;
import com.gartatia.pianpian.eventbus.AlbumLoadMessage;
import com.gartatia.pianpian.ui.editor.photopicker.entity.AlbumEntry;
import com.gartatia.pianpian.ui.editor.photopicker.entity.AlbumListEntry;
import com.gartatia.pianpian.ui.editor.photopicker.entity.PhotoEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 图片加载
 */
public class AlbumLoader {

    /**
     * The columns read per row. Each cursor index below is looked up by one of these names.
     */
    private static final String[] PROJECTION = new String[]{
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.ORIENTATION,
            MediaStore.Images.Media.WIDTH
    };

    public static void loadAlbums() {
        // Default filter: JPEG and PNG rows only.
        loadAlbums(new String[]{"image/jpeg", "image/png"});
    }

    /**
     * Returns at once. The scan runs on its own low-priority thread, and the result arrives only
     * through the EventBus message.
     */
    public static void loadAlbums(final String[] mimeTypes) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<AlbumEntry> albumEntryList = new ArrayList<>();
                HashMap<Integer, AlbumEntry> albums = new HashMap<>();

                String cameraFolder =
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera/";
                StringBuilder selectionBuilder = null;
                // Builds "mime_type =? or mime_type =?" with one placeholder per type. The same
                // array is then passed as the selection arguments, so they match one to one. A
                // null or empty array leaves the selection null, and every image is queried.
                if (mimeTypes != null && mimeTypes.length > 0) {
                    selectionBuilder = new StringBuilder();
                    for (int i = 0, length = mimeTypes.length; i < length; i++) {
                        if (i == 0) {
                            selectionBuilder.append(MediaStore.Files.FileColumns.MIME_TYPE).append(" =?");
                        } else {
                            selectionBuilder.append(" or ")
                                    .append(MediaStore.Files.FileColumns.MIME_TYPE).append(" =?");
                        }
                    }
                }

                String selection = null == selectionBuilder ? null : selectionBuilder.toString();

                Cursor cursor = null;

                try {
                    cursor = MediaStore.Images.Media.query(PianpianApplication.getInstance()
                            .getApplicationContext().getContentResolver(),
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            PROJECTION,
                            selection,
                            mimeTypes,
                            MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");
                    if (cursor != null) {
                        int _idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                        int bucketIdColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
                        int bucketNameColumn = cursor.getColumnIndex
                                (MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                        int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        int dateTakenColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
                        int orientationColumn = cursor.getColumnIndex
                                (MediaStore.Images.Media.ORIENTATION);
                        int widthColumn = cursor.getColumnIndex(MediaStore.Images.Media.WIDTH);

                        AlbumEntry allPhotosAlbum = null;
                        Integer cameraAlbumId = null;
                        while (cursor.moveToNext()) {
                            int imageId = cursor.getInt(_idColumn);
                            int bucketId = cursor.getInt(bucketIdColumn);
                            String bucketName = cursor.getString(bucketNameColumn);
                            String path = cursor.getString(dataColumn);
                            int imageWidth = cursor.getInt(widthColumn);
                            long takeTime = cursor.getLong(dateTakenColumn);
                            int orientation = cursor.getInt(orientationColumn);

                            // Rows with no file path are skipped before any album is touched.
                            if (path == null || path.length() == 0) {
                                continue;
                            }

                            // A row is kept only if its path ends in jpg, png or gif, it is at
                            // least 100 pixels wide, and the file still exists on disk. A PNG
                            // filtered in by MIME type but named .jpeg would be dropped here.
                            if ((path.endsWith("jpg") || path.endsWith("png") || path.endsWith("gif"))
                                    && imageWidth >= 100 && FileUtils.isFileExists(new File(path))) {

                                PhotoEntry img = new PhotoEntry(bucketId, imageId, takeTime,
                                        path, orientation, false);
                                // The all-photos album is created on the first accepted photo and
                                // put at index 0 with bucket id 0. With no accepted photos, the
                                // list stays empty.
                                if (allPhotosAlbum == null) {
                                    allPhotosAlbum = new AlbumEntry(0, "所有图片", img, false);
                                    albumEntryList.add(0, allPhotosAlbum);
                                }

                                if (allPhotosAlbum != null) {
                                    allPhotosAlbum.addPhoto(img);
                                }

                                // Buckets are created lazily in the order first seen. Because of
                                // the sort, that is the order of each bucket's newest photo.
                                AlbumEntry bucket = albums.get(bucketId);
                                if (bucket == null) {
                                    bucket = new AlbumEntry(bucketId, bucketName, img, false);
                                    albums.put(bucketId, bucket);

                                    // the first camera album is placed right after the all-photos album
                                    if (cameraAlbumId == null && path.startsWith(cameraFolder)) {
                                        // Here the all-photos album already sits at index 0, so
                                        // the list is never empty. With a size of 1, add appends
                                        // at index 1, and with 2 or more, add(1, ...) inserts
                                        // there. Both place the camera bucket second.
                                        if (albumEntryList.size() >= 2) {
                                            albumEntryList.add(1, bucket);
                                        } else {
                                            albumEntryList.add(bucket);
                                        }
                                        // Set once, so only the first bucket whose path falls
                                        // under the camera folder is moved up. Later matches are
                                        // appended normally.
                                        cameraAlbumId = bucketId;
                                    } else {
                                        albumEntryList.add(bucket);
                                    }
                                }

                                bucket.addPhoto(img);
                            }
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        try {
                            // The cursor is closed even after a failure, and an error from close
                            // is printed and ignored.
                            cursor.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }


                AlbumLoadMessage message = new AlbumLoadMessage();
                message.setAlbumListEntry(new AlbumListEntry(albumEntryList));
                // Sticky, so this message replaces the last one and is also delivered to
                // subscribers that register later.
                EventBus.getDefault().postSticky(message);
            }
        });
        // Minimum priority keeps the scan from competing with the UI thread.
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }


}

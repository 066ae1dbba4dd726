/*
 * Fakes the device's photo library for tests. install() registers one instance of this provider
 * under MediaStore's authority. Each add() call writes a single-colour JPEG under DCIM/<album>/
 * and inserts a row pointing at it through the application's ContentResolver, which routes the
 * insert to insert() here. install() must run before add(), because rows go into the table the
 * provider creates in onCreate(). Queries from the code under test land in query(), which reads
 * that one table whatever URI is asked for.
 */
package com.gartatia.pianpian.ui.editor;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The device's photos for the picker: a MediaStore images table (a content provider on the
 * "media" authority) and real JPEG files that its rows point at.
 */
public class Photos extends ContentProvider {
    /**
     * In-memory database made in onCreate(). Each install() builds a new provider, so every test
     * starts with an empty images table.
     */
    private SQLiteDatabase db;

    /** Registers the images table; call once per test before adding photos. */
    public static void install() {
        // Creating the provider on MediaStore.AUTHORITY makes resolver calls to MediaStore URIs
        // reach this instance.
        Robolectric.buildContentProvider(Photos.class).create(MediaStore.AUTHORITY);
    }

    /** Writes a width x height JPEG of one colour under DCIM/<album>/ and adds it to MediaStore. */
    public static File add(String album, String name, int width, int height, int color) throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), album);
        // The return value is ignored, so a directory left by an earlier add() for the same album
        // is simply reused.
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues values = new ContentValues();
        // Every photo of one album gets the same id, because the id is the album name's hashCode;
        // rows therefore group by album.
        values.put(MediaStore.Images.Media.BUCKET_ID, album.hashCode());
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, album);
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        // System.nanoTime() only grows within a run, so a later add() always gets a larger
        // datetaken than an earlier one.
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.nanoTime());
        values.put(MediaStore.Images.Media.ORIENTATION, 0);
        values.put(MediaStore.Images.Media.WIDTH, width);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    public static File add(String album, String name) throws Exception {
        // The default colour comes from the name. For "a.jpg" the red part is 5 * 20 = 100, green
        // is 90 and blue is the low byte of the name's hashCode, so different names mostly give
        // different images.
        return add(album, name, 400, 300, Color.rgb(name.length() * 20, 90, name.hashCode() & 0xff));
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database. The column names match the MediaStore constants
        // add() uses, so inserted ContentValues land in them unchanged.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, bucket_id INTEGER, bucket_display_name TEXT,"
                + " _data TEXT, datetaken INTEGER, orientation INTEGER, width INTEGER, mime_type TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // The URI is ignored: every query runs against the images table with the caller's
        // projection, selection and order.
        return db.query("images", projection, selection, args, null, null, order);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Returns the given URI with the new row id appended.
        return ContentUris.withAppendedId(uri, db.insert("images", null, values));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}

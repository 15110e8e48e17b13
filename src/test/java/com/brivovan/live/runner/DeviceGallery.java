package com.brivovan.live.runner;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The phone's gallery for the start command: the system's media store (authority "media"), which
 * Robolectric lacks, holding one photo taken on the device (a JPEG in the app's cache), so the
 * picture selector's gallery has a picture to pick. Each query answers that photo in the columns
 * asked for (those it doesn't know are null), whatever the selection; a later page is empty.
 */
class DeviceGallery extends ContentProvider {
    private final Map<String, Object> photo = new HashMap<>();
    private File file;

    static void install(Context context) throws IOException {
        DeviceGallery gallery = new DeviceGallery();
        gallery.file = new File(context.getCacheDir(), "IMG_0001.jpg");
        Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF4B2AAD);
        try (FileOutputStream out = new FileOutputStream(gallery.file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Object[] columns = {MediaStore.MediaColumns._ID, 1L, MediaStore.MediaColumns.DATA, gallery.file.getPath(),
                MediaStore.MediaColumns.MIME_TYPE, "image/jpeg", MediaStore.MediaColumns.WIDTH, 120,
                MediaStore.MediaColumns.HEIGHT, 120, MediaStore.MediaColumns.SIZE, gallery.file.length(),
                MediaStore.MediaColumns.DISPLAY_NAME, gallery.file.getName(), MediaStore.MediaColumns.BUCKET_ID, 1L,
                MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, "Camera", MediaStore.Files.FileColumns.MEDIA_TYPE,
                MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, MediaStore.MediaColumns.DATE_ADDED, gallery.file.lastModified() / 1000,
                MediaStore.MediaColumns.DURATION, 0L, MediaStore.MediaColumns.ORIENTATION, 0};
        for (int i = 0; i < columns.length; i += 2) {
            gallery.photo.put((String) columns[i], columns[i + 1]);
        }
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, gallery);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal signal) {
        String[] columns = projection != null ? projection : photo.keySet().toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(columns);
        String limit = args == null ? null : args.getString(ContentResolver.QUERY_ARG_SQL_LIMIT); // "N offset M"
        if (limit == null || limit.endsWith(" offset 0")) {
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                row[i] = photo.get(columns[i]);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return query(uri, projection, (Bundle) null, null);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

package com.brivovan.live.runner;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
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
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone's gallery for the start command: the system's media store (authority "media"), which
 * Robolectric lacks, holding one photo taken on the device (a JPEG in the app's cache), so the
 * picture selector's gallery has a picture to pick, and each picture put in it (insert, then
 * written through openFile: the camera's, a saved one), newest first. A query of one picture
 * (.../media/ID) answers it, any other every picture, in the columns asked for (those it doesn't
 * know are null), whatever the selection; a later page is empty.
 */
class DeviceGallery extends ContentProvider {
    private final List<Map<String, Object>> photos = new ArrayList<>();
    private File dir;

    static void install(Context context) throws IOException {
        DeviceGallery gallery = new DeviceGallery();
        gallery.dir = context.getCacheDir();
        Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF4B2AAD);
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        gallery.attachInfo(context, info); // pictures are written to it too
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, gallery);
        Uri first = gallery.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        try (OutputStream out = context.getContentResolver().openOutputStream(first)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The photo a uri names by its id (.../media/ID), else the first. */
    private Map<String, Object> photo(Uri uri) {
        String id = uri.getLastPathSegment();
        for (Map<String, Object> photo : photos) {
            if (String.valueOf(photo.get(MediaStore.MediaColumns._ID)).equals(id)) {
                return photo;
            }
        }
        return photos.get(0);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal signal) {
        String[] columns = projection != null ? projection : photos.get(0).keySet().toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(columns);
        String limit = args == null ? null : args.getString(ContentResolver.QUERY_ARG_SQL_LIMIT); // "N offset M"
        if (limit == null || limit.endsWith(" offset 0")) {
            boolean one = String.valueOf(uri.getLastPathSegment()).matches("\\d+");
            for (Map<String, Object> photo : one ? List.of(photo(uri)) : photos) {
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    row[i] = columns[i].equals(MediaStore.MediaColumns.SIZE)
                            ? new File((String) photo.get(MediaStore.MediaColumns.DATA)).length() : photo.get(columns[i]);
                }
                cursor.addRow(row);
            }
        }
        return cursor;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return query(uri, projection, (Bundle) null, null);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
        File file = new File((String) photo(uri).get(MediaStore.MediaColumns.DATA));
        return ParcelFileDescriptor.open(file, mode.contains("w") ? ParcelFileDescriptor.MODE_READ_WRITE
                | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE : ParcelFileDescriptor.MODE_READ_ONLY);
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
        long id = photos.size() + 1;
        File file = new File(dir, String.format("IMG_%04d.jpg", id));
        long now = System.currentTimeMillis();
        Object[] columns = {MediaStore.MediaColumns._ID, id, MediaStore.MediaColumns.DATA, file.getPath(),
                MediaStore.MediaColumns.MIME_TYPE, "image/jpeg", MediaStore.MediaColumns.WIDTH, 120,
                MediaStore.MediaColumns.HEIGHT, 120, MediaStore.MediaColumns.SIZE, 0L, // read from the file
                MediaStore.MediaColumns.DISPLAY_NAME, file.getName(), MediaStore.MediaColumns.BUCKET_ID, 1L,
                MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, "Camera", MediaStore.Files.FileColumns.MEDIA_TYPE,
                MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, MediaStore.MediaColumns.DATE_ADDED, now / 1000,
                MediaStore.MediaColumns.DURATION, 0L, MediaStore.MediaColumns.ORIENTATION, 0};
        Map<String, Object> photo = new HashMap<>();
        for (int i = 0; i < columns.length; i += 2) {
            photo.put((String) columns[i], columns[i + 1]);
        }
        photos.add(0, photo); // the newest first, as the gallery lists them
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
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

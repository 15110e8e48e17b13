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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone's gallery for the start command: the system's media store (authority "media"), which
 * Robolectric lacks, holding one photo and one short video taken on the device (a JPEG and an MP4
 * in the app's cache), so the picture selector's gallery has a picture and a video to pick, and
 * each picture put in it (insert, then written through openFile: the camera's, a saved one),
 * newest first. A query of one item (.../media/ID) answers it, any other every item (of the media
 * types its arguments name where its selection is by media type), in the columns asked for (those
 * it doesn't know are null); a later page is empty.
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
        Uri clip = gallery.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        try (OutputStream out = context.getContentResolver().openOutputStream(clip)) {
            out.write(new byte[] {0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 0, 0, 0, 8, 'm', 'd', 'a', 't'}); // an MP4's boxes, empty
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
            String selection = args == null ? null : args.getString(ContentResolver.QUERY_ARG_SQL_SELECTION);
            String[] types = selection != null && selection.contains(MediaStore.Files.FileColumns.MEDIA_TYPE)
                    ? args.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS) : null;
            for (Map<String, Object> photo : one ? List.of(photo(uri)) : photos) {
                if (!one && types != null && !Arrays.asList(types).contains(String.valueOf(photo.get(MediaStore.Files.FileColumns.MEDIA_TYPE)))) {
                    continue;
                }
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
        return query(uri, projection, ContentResolver.createSqlQueryBundle(selection, selectionArgs, sortOrder), null);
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
        return (String) photo(uri).get(MediaStore.MediaColumns.MIME_TYPE);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = photos.size() + 1;
        boolean video = uri.toString().contains("/video/");
        File file = new File(dir, String.format(video ? "VID_%04d.mp4" : "IMG_%04d.jpg", id));
        long now = System.currentTimeMillis();
        Object[] columns = {MediaStore.MediaColumns._ID, id, MediaStore.MediaColumns.DATA, file.getPath(),
                MediaStore.MediaColumns.MIME_TYPE, video ? "video/mp4" : "image/jpeg", MediaStore.MediaColumns.WIDTH, 120,
                MediaStore.MediaColumns.HEIGHT, 120, MediaStore.MediaColumns.SIZE, 0L, // read from the file
                MediaStore.MediaColumns.DISPLAY_NAME, file.getName(), MediaStore.MediaColumns.BUCKET_ID, 1028L, // not a media type's number

                MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, "Camera", MediaStore.Files.FileColumns.MEDIA_TYPE,
                video ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO : MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE,
                MediaStore.MediaColumns.DATE_ADDED, now / 1000, MediaStore.MediaColumns.DURATION, video ? 3000L : 0L, MediaStore.MediaColumns.ORIENTATION, 0};
        Map<String, Object> photo = new HashMap<>();
        for (int i = 0; i < columns.length; i += 2) {
            photo.put((String) columns[i], columns[i + 1]);
        }
        photos.add(0, photo); // the newest first, as the gallery lists them
        return ContentUris.withAppendedId(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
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

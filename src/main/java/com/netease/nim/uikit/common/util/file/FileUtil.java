package com.netease.nim.uikit.common.util.file;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtil {

    /** The app's external files directory, or its internal one when no external storage is mounted. */
    public static String sdCardPath(Context context) {
        File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? context.getExternalFilesDir(null) : null;
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }
}

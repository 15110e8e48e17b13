/*
 * Opens the kit's SQLite database and empties it on demand. The helper creates no tables and does
 * nothing on upgrade. deleteAll reads the table names from sqlite_master, then deletes every row
 * of each user table and closes the database.
 */
package com.netease.nim.uikit.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The IM kit's local database; logout empties it.
 */
public class KitDBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "uikit.db";
    private static final int DB_VERSION = 1;

    public KitDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Deletes the rows of every table the database holds. */
    public void deleteAll() {
        SQLiteDatabase db = getWritableDatabase();
        // The names are collected and the cursor closed before any delete runs, so the query
        // result is not read while tables change.
        List<String> tables = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ? AND name NOT LIKE ?",
                new String[]{"table", "sqlite_%"})) {
            while (cursor.moveToNext()) {
                tables.add(cursor.getString(0));
            }
        }
        for (String table : tables) {
            // android_metadata is where Android keeps the database locale, so it is left
            // untouched.
            if (!"android_metadata".equals(table)) {
                // The name is wrapped in double quotes so a name with spaces or a keyword still
                // parses; a null where clause deletes all rows.
                db.delete("\"" + table + "\"", null, null);
            }
        }
        db.close();
    }
}

/*
 * Opens the app's single SQLite database at version 1 and, on first creation, runs the two CREATE
 * statements that UserDao defines. One process-wide instance is handed out by getInstance, and its
 * UserDao is built once with this helper.
 */
package com.brivovan.live.love.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database; LoginStore takes the user DAO from it.
 */
public class DbManager extends SQLiteOpenHelper {
    private static final String NAME = "love_club.db";
    private static final int VERSION = 1;
    private static DbManager instance;

    private final UserDao userDao;

    private DbManager(Context context) {
        // Keeping the application context stops the process-wide instance from holding on to
        // whichever activity asked for it first.
        super(context.getApplicationContext(), NAME, null, VERSION);
        userDao = new UserDao(this);
    }

    public static synchronized DbManager getInstance(Context context) {
        // Synchronized lazy creation, so two first callers on different threads still share one
        // helper.
        if (instance == null) {
            instance = new DbManager(context);
        }
        return instance;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(UserDao.CREATE_TABLE);
        db.execSQL(UserDao.CREATE_GIFT_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

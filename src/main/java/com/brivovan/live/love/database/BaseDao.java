/*
 * Holds one SQLiteOpenHelper and hands out its readable or writable database through synchronized
 * accessors, so calls on the same DAO instance open the database one at a time.
 */
package com.brivovan.live.love.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

abstract public class BaseDao<T> {

    SQLiteOpenHelper dbHelper;

    public BaseDao(SQLiteOpenHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    public synchronized SQLiteDatabase getReadableDb() {
        return dbHelper.getReadableDatabase();
    }

    public synchronized SQLiteDatabase getWritableDb() {
        return dbHelper.getWritableDatabase();
    }

}

/*
 * Reads and writes two SQLite tables. users keeps each account as Gson JSON with its openid under
 * the uid. gifts keeps a cached JSON list, its md5 and a time under an integer type. Both save
 * methods replace any row with the same key, so the latest write wins. findUser parses the stored
 * JSON and copies its fields by reflection into the UserLoginInfo singleton, so it returns that
 * shared object rather than a new one.
 */
package com.brivovan.live.love.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.keep.bean.database.GiftDao;
import com.brivovan.live.love.database.BaseDao;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Saved accounts, one row per uid. findUser loads a saved account into the process-wide
 * UserLoginInfo, the user the rest of the app reads. It also keeps the gift lists (GiftRepository
 * takes this store as its GiftDaoProvider), one row per gift category.
 */
public class UserDao extends BaseDao<UserLoginInfo> implements GiftDaoProvider {
    static final String TABLE = "users";
    /**
     * uid is the primary key, so saveUser's CONFLICT_REPLACE overwrites an account saved earlier
     * under the same uid.
     */
    static final String CREATE_TABLE = "CREATE TABLE " + TABLE + " (uid TEXT PRIMARY KEY, openid TEXT, info TEXT)";
    static final String GIFT_TABLE = "gifts";
    static final String CREATE_GIFT_TABLE = "CREATE TABLE " + GIFT_TABLE + " (type INTEGER PRIMARY KEY, json TEXT, md5 TEXT, time INTEGER)";

    private final Gson gson = new Gson();

    UserDao(SQLiteOpenHelper dbHelper) {
        super(dbHelper);
    }

    public UserLoginInfo findUser(String key) {
        String json = null;
        // The key is a bound argument rather than part of the SQL text; try-with-resources closes
        // the cursor even if reading throws.
        try (Cursor cursor = getReadableDb().rawQuery("SELECT info FROM " + TABLE + " WHERE uid = ?", new String[]{key})) {
            if (cursor.moveToFirst()) {
                json = cursor.getString(0);
            }
        }
        // No row means no saved account: null is returned and the singleton is left as it was.
        if (json == null) {
            return null;
        }
        UserLoginInfo saved = gson.fromJson(json, UserLoginInfo.class);
        UserLoginInfo user = UserLoginInfo.getInstance();
        try {
            // Copies every instance field, private ones included, from the parsed copy into the
            // shared instance, so code already holding the singleton sees the saved values; static
            // fields are skipped because they belong to the class, not to either object.
            for (Field field : UserLoginInfo.class.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(user, field.get(saved));
                }
            }
        } catch (IllegalAccessException e) {
            // Rethrown unchecked, so callers of findUser need not handle reflection errors.
            throw new IllegalStateException(e);
        }
        return user;
    }

    public void saveUser(UserLoginInfo info, String openid) {
        ContentValues values = new ContentValues();
        // Concatenating with an empty string turns the uid into the text key that findUser looks
        // up.
        values.put("uid", "" + info.getUid());
        values.put("openid", openid);
        values.put("info", gson.toJson(info));
        getWritableDb().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public GiftDao loadByType(int giftType) {
        try (Cursor cursor = getReadableDb().rawQuery("SELECT json, md5, time FROM " + GIFT_TABLE + " WHERE type = ?",
                new String[]{String.valueOf(giftType)})) {
            // null tells the caller nothing is cached for this type.
            if (!cursor.moveToFirst()) {
                return null;
            }
            GiftDao dao = new GiftDao();
            dao.setGiftType(giftType);
            // Columns are read by position in SELECT order: json, md5, time.
            dao.setGiftJson(cursor.getString(0));
            dao.setGiftJsonMD5(cursor.getString(1));
            dao.setGiftTime(cursor.getLong(2));
            return dao;
        }
    }

    @Override
    public void saveGiftDao(GiftDao giftDao) {
        ContentValues values = new ContentValues();
        values.put("type", giftDao.getGiftType());
        values.put("json", giftDao.getGiftJson());
        values.put("md5", giftDao.getGiftJsonMD5());
        values.put("time", giftDao.getGiftTime());
        // type is the primary key, so this replaces that type's earlier row.
        getWritableDb().insertWithOnConflict(GIFT_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}

package com.brivovan.live.love.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.love.database.BaseDao;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Saved accounts, one row per uid. findUser loads a saved account into the process-wide
 * UserLoginInfo, the user the rest of the app reads.
 */
public class UserDao extends BaseDao<UserLoginInfo> {
    static final String TABLE = "users";
    static final String CREATE_TABLE = "CREATE TABLE " + TABLE + " (uid TEXT PRIMARY KEY, openid TEXT, info TEXT)";

    private final Gson gson = new Gson();

    UserDao(SQLiteOpenHelper dbHelper) {
        super(dbHelper);
    }

    public UserLoginInfo findUser(String key) {
        String json = null;
        try (Cursor cursor = getReadableDb().rawQuery("SELECT info FROM " + TABLE + " WHERE uid = ?", new String[]{key})) {
            if (cursor.moveToFirst()) {
                json = cursor.getString(0);
            }
        }
        if (json == null) {
            return null;
        }
        UserLoginInfo saved = gson.fromJson(json, UserLoginInfo.class);
        UserLoginInfo user = UserLoginInfo.getInstance();
        try {
            for (Field field : UserLoginInfo.class.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(user, field.get(saved));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return user;
    }

    public void saveUser(UserLoginInfo info, String openid) {
        ContentValues values = new ContentValues();
        values.put("uid", "" + info.getUid());
        values.put("openid", openid);
        values.put("info", gson.toJson(info));
        getWritableDb().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}

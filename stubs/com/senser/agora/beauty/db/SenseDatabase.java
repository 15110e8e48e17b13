// Stand-in for the beauty/effects module com.senser.agora.beauty (not in the tree; its engine is native).
// The module's resource database: one in-memory table per resource kind, shared by the process.
package com.senser.agora.beauty.db;

import android.content.Context;

import com.senser.agora.beauty.db.dao.SenseFilterDao;
import com.senser.agora.beauty.db.dao.SenseMEDao;
import com.senser.agora.beauty.db.dao.SenseMakeupDao;
import com.senser.agora.beauty.db.dao.SenseStickerDao;

public class SenseDatabase {
    private static SenseDatabase instance;

    private final SenseMEDao senseMEDao = new SenseMEDao();
    private final SenseFilterDao senseFilterDao = new SenseFilterDao();
    private final SenseStickerDao senseStickerDao = new SenseStickerDao();
    private final SenseMakeupDao senseMakeupDao = new SenseMakeupDao();

    public static synchronized SenseDatabase getDatabase(Context context) {
        if (instance == null) {
            instance = new SenseDatabase();
        }
        return instance;
    }

    public SenseMEDao senseMEDao() {
        return senseMEDao;
    }

    public SenseFilterDao senseFilterDao() {
        return senseFilterDao;
    }

    public SenseStickerDao senseStickerDao() {
        return senseStickerDao;
    }

    public SenseMakeupDao senseMakeupDao() {
        return senseMakeupDao;
    }
}

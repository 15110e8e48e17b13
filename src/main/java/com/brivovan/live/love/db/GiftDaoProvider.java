package com.brivovan.live.love.db;

import com.brivovan.live.keep.bean.database.GiftDao;

/**
 * The store of gift lists, one row per gift category.
 */
public interface GiftDaoProvider {
    GiftDao loadByType(int giftType);

    void saveGiftDao(GiftDao giftDao);
}

package com.brivovan.live.love.honor.manager;

import com.brivovan.live.keep.bean.RoomHonor;

import io.agora.vlive.RoomInfoCache;

/**
 * Looks up honour products (head decoration, chat bubble, theme, name plate, card) by id among
 * the honours the current room holds.
 */
public class HonorManager {
    private static final HonorManager INSTANCE = new HonorManager();

    public static HonorManager getInstance() {
        return INSTANCE;
    }

    private RoomHonor.Product find(int id) {
        RoomHonor honor = RoomInfoCache.getInstance().getHonor();
        if (honor == null || id == 0) return null;
        for (RoomHonor.Product p : new RoomHonor.Product[]{honor.getHead(), honor.getParty_bubble(),
                honor.getParty_theme_background(), honor.getName_plade(), honor.getCard()}) {
            if (p != null && p.getId() == id) return p;
        }
        return null;
    }

    /** The product's animated image, or null when the id is unknown; type is not used. */
    public String getHonorUrl(int id, int type) {
        RoomHonor.Product p = find(id);
        return p == null ? null : p.getWebp();
    }

    public String getBubbleUrl(int id, int type) {
        return getHonorUrl(id, type);
    }

    /** The honour's text colour when the id is one of the room's products, else null. */
    public String getTextColor(int id) {
        return find(id) == null ? null : RoomInfoCache.getInstance().getHonor().getColor();
    }
}

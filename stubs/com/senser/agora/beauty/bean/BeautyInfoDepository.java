// Stand-in for the beauty/effects module com.senser.agora.beauty (not in the tree; its engine is native).
// Keeps the chosen beauty values, filter, makeup and sticker for the process.
package com.senser.agora.beauty.bean;

import java.util.HashMap;
import java.util.Map;

public class BeautyInfoDepository {
    private static final BeautyInfoDepository INSTANCE = new BeautyInfoDepository();

    private final Map<Integer, Float> beautyItems = new HashMap<>();
    private String filterPath;
    private String makeupsPath;
    private float makeupsStrength;
    private String stickerPath;

    public static BeautyInfoDepository getInstance() {
        return INSTANCE;
    }

    public synchronized void saveBeautyItems(int key, float value) {
        beautyItems.put(key, value);
    }

    public synchronized void saveBeautyItemsReset() {
        beautyItems.clear();
    }

    public synchronized void setFilterPath(String filterPath) {
        this.filterPath = filterPath;
    }

    public synchronized void setMakeupsPath(String makeupsPath) {
        this.makeupsPath = makeupsPath;
    }

    public synchronized void setMakeupsStrength(float makeupsStrength) {
        this.makeupsStrength = makeupsStrength;
    }

    public synchronized void setStickerPath(String stickerPath) {
        this.stickerPath = stickerPath;
    }
}

/*
 * Process-wide holder of the chat's gift lists and the flower gift, created lazily by getInstance.
 * setGiftList stores the references the caller gives, and the getters hand back those same lists,
 * which are null until set. clear drops the holder, so the next getInstance starts empty.
 */
package com.netease.nim.uikit.impl.cache;

import com.netease.nim.uikit.bean.IMGiftBean;

import java.util.List;

/**
 * The chat's gift lists, loaded once from the server and kept until logout.
 */
public class GiftCache {

    private static GiftCache instance;

    private List<IMGiftBean.IMGift> giftList;
    private List<IMGiftBean.IMGift> offGiftList;
    private List<IMGiftBean.IMGift> sweetGiftList;
    private IMGiftBean.IMGift flower;

    /**
     * getInstance and clear both lock the class, so they don't interleave; a reference taken
     * before clear keeps its old lists.
     */
    public static synchronized GiftCache getInstance() {
        if (instance == null) {
            instance = new GiftCache();
        }
        return instance;
    }

    /** Forgets the lists, so the next chat loads them again. */
    public static synchronized void clear() {
        instance = null;
    }

    public void setGiftList(List<IMGiftBean.IMGift> giftList, List<IMGiftBean.IMGift> offGiftList,
                            List<IMGiftBean.IMGift> sweetGiftList, IMGiftBean.IMGift flower) {
        this.giftList = giftList;
        this.offGiftList = offGiftList;
        this.sweetGiftList = sweetGiftList;
        this.flower = flower;
    }

    public List<IMGiftBean.IMGift> getGiftList() {
        return giftList;
    }

    public List<IMGiftBean.IMGift> getSweetGiftList() {
        return sweetGiftList;
    }

    public IMGiftBean.IMGift getFlower() {
        return flower;
    }
}

package com.netease.nim.uikit.bean;

import java.util.List;

/**
 * The chat's gift lists as the server sends them: the gifts on offer, the gifts taken off, the
 * close-friend gifts and the flower.
 */
public class IMGiftBean {
    private List<IMGift> im_giftlist;
    private List<IMGift> off_giftlist;
    private List<IMGift> sweet_giftlist;
    private IMGift flower;

    public List<IMGift> getIm_giftlist() {
        return im_giftlist;
    }

    public List<IMGift> getOff_giftlist() {
        return off_giftlist;
    }

    public List<IMGift> getSweet_giftlist() {
        return sweet_giftlist;
    }

    public IMGift getFlower() {
        return flower;
    }

    /** One gift: its id, name, price in coins, picture and the counts offered for it. */
    public static class IMGift {
        private String giftid;
        private String name;
        private int coin;
        private String giftUrl;
        private List<Integer> num;

        public String getGiftid() {
            return giftid;
        }

        public String getName() {
            return name;
        }

        public int getCoin() {
            return coin;
        }

        public String getGiftUrl() {
            return giftUrl;
        }

        public List<Integer> getNum() {
            return num;
        }
    }
}

package com.netease.nim.uikit.bean;

import com.mt.http.bean.HttpBaseResponse;

/**
 * The answer of a sent gift: the sender's coins left, the backpack count left of the gift, what
 * it cost and earned, and the sender's levels.
 */
public class IMSendGiftNewResponse extends HttpBaseResponse {
    private SendGift data;

    public SendGift getData() {
        return data;
    }

    public static class SendGift {
        private int _mycoin;
        private String id;
        private int _num;
        private int isim;
        private Price _price;
        private String GiftID;
        private int wealthLevel;
        private int charmLevel;
        private String svgaUrl;

        public int get_mycoin() {
            return _mycoin;
        }

        public String getId() {
            return id;
        }

        public int get_num() {
            return _num;
        }

        public int getIsim() {
            return isim;
        }

        public Price get_price() {
            return _price;
        }

        public String getGiftID() {
            return GiftID;
        }

        public int getWealthLevel() {
            return wealthLevel;
        }

        public int getCharmLevel() {
            return charmLevel;
        }

        public String getSvgaUrl() {
            return svgaUrl;
        }
    }

    /** The coins the sender paid and the beans the receiver earned. */
    public static class Price {
        private int coin;
        private int bean;

        public int getCoin() {
            return coin;
        }

        public int getBean() {
            return bean;
        }
    }
}

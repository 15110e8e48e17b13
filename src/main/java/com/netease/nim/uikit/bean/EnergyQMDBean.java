/*
 * Carries one chat's peer and pricing data as the server answers it, wrapped in EnergyQMDResponse,
 * with two nested kinds for the tips bar and the offered games. Most fields can only be read
 * through getters; coin, gold, bean, sweetLevel and a game's id are the only ones with setters.
 * Reference fields, lists included, read null while nothing has filled them, and the list getters
 * hand out the held list itself, not a copy.
 */
package com.netease.nim.uikit.bean;

import java.util.List;

/**
 * The chat peer's data and prices as the server sends them: balances, levels, the close-friend
 * level, what the peer accepts, the call prices, the guide banners and the games on offer.
 */
public class EnergyQMDBean {
    private int coin;
    private int gold;
    private int bean;
    private int sweetLevel;
    private int sexLabel;
    private int realtimeFlg;
    private int user_level;
    private int privateMsg;
    private int isVerfy;
    private String appface;
    /**
     * RechargeHelper keeps a field of this name and sends it with each charge.
     */
    private int reflext_coin_flg;
    private int price_voice;
    private int price_video;
    private int isSendCustomMsg;
    /**
     * MessageContentHelper.addBubble copies this value into a message's remote extension under the
     * key isBubble.
     */
    private int isBubble;
    private int firstpay;
    private List<ActivityGuide> activity;
    private List<Game> gameList;

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getBean() {
        return bean;
    }

    public void setBean(int bean) {
        this.bean = bean;
    }

    public int getSweetLevel() {
        return sweetLevel;
    }

    public void setSweetLevel(int sweetLevel) {
        this.sweetLevel = sweetLevel;
    }

    public int getSexLabel() {
        return sexLabel;
    }

    public int getRealtimeFlg() {
        return realtimeFlg;
    }

    public int getUser_level() {
        return user_level;
    }

    public int getPrivateMsg() {
        return privateMsg;
    }

    public int getIsVerfy() {
        return isVerfy;
    }

    public String getAppface() {
        return appface;
    }

    public int getReflext_coin_flg() {
        return reflext_coin_flg;
    }

    public int getPrice_voice() {
        return price_voice;
    }

    public int getPrice_video() {
        return price_video;
    }

    public int getIsSendCustomMsg() {
        return isSendCustomMsg;
    }

    public int getIsBubble() {
        return isBubble;
    }

    public int getFirstpay() {
        return firstpay;
    }

    public List<ActivityGuide> getActivity() {
        return activity;
    }

    public List<Game> getGameList() {
        return gameList;
    }

    /**
     * These sit apart from the other fields, yet belong to the same bean and likewise have no
     * setters.
     */
    private Tips tips;
    private String user_bg;

    public Tips getTips() {
        return tips;
    }

    public String getUser_bg() {
        return user_bg;
    }

    /** The chat's top tips bar: text, icon and the page a tap opens. */
    public static class Tips {
        /**
         * This one declaration gives all four String fields of the bar, and each getter below
         * returns one of them unchanged.
         */
        private String content, icon, uri_type, uri_value;

        public String getContent() { return content; }
        public String getIcon() { return icon; }
        public String getUri_type() { return uri_type; }
        public String getUri_value() { return uri_value; }
    }

    /** A game the chat offers: its id, title and picture. */
    public static class Game {
        private int id;
        private String title;
        private String img;
        /**
         * The boolean is_valid gets the getter name isIs_valid, with the prefix is added to the
         * full field name.
         */
        private boolean is_valid;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public boolean isIs_valid() {
            return is_valid;
        }
    }
}

/*
 * Holds one page of match cards: data gives the next page number, the card list and a timeout in
 * seconds. Each DiscoverBean is a user card with profile strings, a price and online tips as text,
 * and paring and online_type flags. The beans are Serializable, while the page wrapper and the
 * outer response are not.
 */
package com.brivovan.live.keep.bean.http;

import com.mt.http.bean.HttpBaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * A page of match cards: the discover grid (DISCOVER_LIST) and the guide grids.
 */
public class DiscoverMatchResponse extends HttpBaseResponse {
    private DiscoverData data;

    public DiscoverData getData() {
        return data;
    }

    public static class DiscoverData {
        /** The page to ask for next. */
        private int page;
        /**
         * Cards come in the order received; getList returns this list itself, not a copy.
         */
        private List<DiscoverBean> list;

        public int getPage() {
            return page;
        }

        public List<DiscoverBean> getList() {
            return list;
        }

        /** Seconds the card stays up. */
        private int timeout;

        public int getTimeout() {
            return timeout;
        }

        /**
         * Serializable, unlike DiscoverData, so a single card can be serialized without its page.
         */
        public static class DiscoverBean implements Serializable {
            private int uid;
            private String nick_name;
            private int user_age;
            private String img_area;
            /**
             * Price is a String, not a number, so it must be parsed before any sum or comparison.
             */
            private String price;
            private String online_tips;
            private String webp_url;
            private String appface;
            /** 1 while the user is paired in a room (room_id). */
            private int paring;
            private String room_id;
            /** 2: the video button is off. */
            private int online_type;

            public int getUid() {
                return uid;
            }

            public String getNick_name() {
                return nick_name;
            }

            public int getUser_age() {
                return user_age;
            }

            public String getImg_area() {
                return img_area;
            }

            public String getPrice() {
                return price;
            }

            public String getOnline_tips() {
                return online_tips;
            }

            public String getWebp_url() {
                return webp_url;
            }

            public String getAppface() {
                return appface;
            }

            public int getParing() {
                return paring;
            }

            public String getRoom_id() {
                return room_id;
            }

            public int getOnline_type() {
                return online_type;
            }
        }
    }
}

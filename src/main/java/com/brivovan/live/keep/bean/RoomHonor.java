/*
 * Bundles what a user or room wears; it is read-only and Serializable, as is each nested type it
 * holds. Five slots share Product, an id plus a webp image. driver_room uses DriverRoom, room
 * gives a title, and u lists HonorRoom badges. Any slot may be null, so readers check each one.
 */
package com.brivovan.live.keep.bean;

import java.io.Serializable;
import java.util.List;

/** The honors a user or room wears: head frame, chat bubble, party theme, room title and badges. */
public class RoomHonor implements Serializable {
    /**
     * time is a long and color a string, both read as given; nothing here ties time to the slots.
     */
    private long time;
    private String color;
    private Product head;
    private Product party_bubble;
    private Product party_theme_background;
    private Product name_plade;
    private Product card;
    private DriverRoom driver_room;
    private Room room;
    /**
     * An ordered list of badges, each holding an image id and a width.
     */
    private List<HonorRoom> u;

    public long getTime() {
        return time;
    }

    public String getColor() {
        return color;
    }

    public Product getHead() {
        return head;
    }

    public Product getParty_bubble() {
        return party_bubble;
    }

    public Product getParty_theme_background() {
        return party_theme_background;
    }

    public Product getName_plade() {
        return name_plade;
    }

    public Product getCard() {
        return card;
    }

    public DriverRoom getDriver_room() {
        return driver_room;
    }

    public Room getRoom() {
        return room;
    }

    public List<HonorRoom> getU() {
        return u;
    }

    /** One worn honor item: its id and animated image. */
    public static class Product implements Serializable {
        private int id;
        private String webp;

        public int getId() {
            return id;
        }

        public String getWebp() {
            return webp;
        }
    }

    /** A room title honor. */
    public static class Room implements Serializable {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}

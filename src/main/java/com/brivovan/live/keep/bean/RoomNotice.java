/*
 * A notice banner's background, text, color, a bulletin_type string and an x/y placement as ints.
 * All fields are read-only and Serializable.
 */
package com.brivovan.live.keep.bean;

import java.io.Serializable;

/** A notice banner placed over a live room. */
public class RoomNotice implements Serializable {
    private String bg;
    private String word;
    private String color;
    private String bulletin_type;
    /**
     * Positions are ints read as given; no units or bounds are enforced here.
     */
    private int location_x;
    private int location_y;

    public String getBg() {
        return bg;
    }

    public String getWord() {
        return word;
    }

    public String getColor() {
        return color;
    }

    public String getBulletin_type() {
        return bulletin_type;
    }

    public int getLocation_x() {
        return location_x;
    }

    public int getLocation_y() {
        return location_y;
    }
}

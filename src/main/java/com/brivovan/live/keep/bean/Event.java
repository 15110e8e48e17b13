package com.brivovan.live.keep.bean;

import java.io.Serializable;

/** A room event entry (icon, text and link) shown at a position of the room. */
public class Event implements Serializable {
    private String title;
    private String font;
    private String icon;
    private String link;
    private int position;

    public String getTitle() {
        return title;
    }

    public String getFont() {
        return font;
    }

    public String getIcon() {
        return icon;
    }

    public String getLink() {
        return link;
    }

    public int getPosition() {
        return position;
    }
}

/*
 * Banner data holding a title, an image URL, two ints type and ctype, and its click target. It is
 * read-only through getters and Serializable, so it can be carried in a Bundle or Intent.
 */
package com.brivovan.live.keep.bean;

import java.io.Serializable;

/** A banner with its click target. */
public class Banner implements Serializable {
    private String title;
    private String imgUrl;
    private int type;
    private int ctype;
    private BannerRoomInfo roominfo;

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getType() {
        return type;
    }

    public int getCtype() {
        return ctype;
    }

    public BannerRoomInfo getRoominfo() {
        return roominfo;
    }
}

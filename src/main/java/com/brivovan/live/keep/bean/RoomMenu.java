/*
 * One room-menu entry built in code: icon ids for the on and off states, a title and a menu type.
 * All of these are fixed after construction.
 */
package com.brivovan.live.keep.bean;

import com.brivovan.live.vlive.room.view.RoomMenuPopupWindow;
import java.io.Serializable;

/** One entry of the room tool menu. */
public class RoomMenu implements Serializable {
    private int icon;
    private int iconOff;
    private String title;
    private RoomMenuPopupWindow.MenuType type;

    /**
     * Uses one icon for both states; for example, RoomMenu(5, "Mic", t) gets icon 5 and iconOff 5.
     */
    public RoomMenu(int icon, String title, RoomMenuPopupWindow.MenuType type) {
        this(icon, icon, title, type);
    }

    public RoomMenu(int icon, int iconOff, String title, RoomMenuPopupWindow.MenuType type) {
        this.icon = icon;
        this.iconOff = iconOff;
        this.title = title;
        this.type = type;
    }

    public int getIcon() {
        return icon;
    }

    public int getIconOff() {
        return iconOff;
    }

    public String getTitle() {
        return title;
    }

    public RoomMenuPopupWindow.MenuType getType() {
        return type;
    }
}

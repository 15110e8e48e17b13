package com.brivovan.live.base.ui.view.wiget;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

/** A popup placed against an anchor view: vertical 4 puts it above the anchor, else below. */
public class SmartPopupWindow extends PopupWindow {

    public static final int VERTICAL_ABOVE = 4;

    private SmartPopupWindow(View content, int width, int height) {
        super(content, width, height);
        setOutsideTouchable(true);
    }

    /** Horizontal 0 centres the popup on the anchor, else it starts at the anchor's left edge. */
    public void showAtAnchorView(View anchor, int vertical, int horizontal) {
        int x = horizontal == 0 ? (anchor.getWidth() - getWidth()) / 2 : 0;
        int y = vertical == VERTICAL_ABOVE ? -(anchor.getHeight() + getHeight()) : 0;
        showAsDropDown(anchor, x, y);
    }

    public static class Builder {
        private final View content;
        private int width;
        private int height;

        private Builder(View content) {
            this.content = content;
        }

        public static Builder create(Activity activity, View content) {
            return new Builder(content);
        }

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public SmartPopupWindow build() {
            return new SmartPopupWindow(content, width, height);
        }
    }
}

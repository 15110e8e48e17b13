package com.netease.nim.uikit.common.util.media;

import android.widget.ImageView;

public class ImageUtil {

    /** Tints the image with the colour. */
    public static void changeImageViewColor(ImageView view, int color) {
        view.setColorFilter(color);
    }
}

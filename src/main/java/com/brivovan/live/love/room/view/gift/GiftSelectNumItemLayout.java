/*
 * A white, centred TextView that keeps its count in a final field, so the popup can match rows by
 * number instead of parsing their text.
 */
package com.brivovan.live.love.room.view.gift;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/** One row of the gift count list; it shows and holds its count. */
public class GiftSelectNumItemLayout extends TextView {

    private final int giftNum;

    public GiftSelectNumItemLayout(Context context, int giftNum) {
        super(context);
        this.giftNum = giftNum;
        setText(String.valueOf(giftNum));
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        // 8 dp in pixels, with the side padding twice the top and bottom, e.g. 16 px by 8 px at
        // density 2.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(pad * 2, pad, pad * 2, pad);
    }

    public int getGiftNum() {
        return giftNum;
    }
}

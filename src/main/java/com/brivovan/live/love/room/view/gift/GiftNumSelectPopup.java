/*
 * Builds a vertical list holding one GiftSelectNumItemLayout per count in NUMS. A tap passes the
 * row's index and view to the listener, and setSelectedNum tints the row whose count matches.
 * showAtView measures the list so it can place the popup above its anchor.
 */
package com.brivovan.live.love.room.view.gift;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/** The list of gift counts shown above the count label; the picked count is highlighted. */
public class GiftNumSelectPopup extends PopupWindow {

    /**
     * The pos given to the listener indexes this array, e.g. pos 2 is 66.
     */
    private static final int[] NUMS = {1, 10, 66, 99, 188, 520, 1314};

    public interface OnItemClickListener {
        void onItemClick(int pos, GiftSelectNumItemLayout itemView);
    }

    private final LinearLayout list;

    public GiftNumSelectPopup(Context context, final OnItemClickListener listener, int selectedNum) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xE6222222);
        for (int i = 0; i < NUMS.length; i++) {
            final int pos = i;
            final GiftSelectNumItemLayout item = new GiftSelectNumItemLayout(context, NUMS[i]);
            // A tap neither dismisses the popup nor moves the highlight; the listener has to do
            // either.
            item.setOnClickListener(v -> listener.onItemClick(pos, item));
            list.addView(item);
        }
        setContentView(list);
        setFocusable(true);
        // Being focusable and outside-touchable lets a tap outside the popup close it.
        setOutsideTouchable(true);
        // A count that is not in NUMS leaves every row transparent.
        setSelectedNum(selectedNum);
    }

    public void setSelectedNum(int num) {
        for (int i = 0; i < list.getChildCount(); i++) {
            GiftSelectNumItemLayout item = (GiftSelectNumItemLayout) list.getChildAt(i);
            item.setBackgroundColor(item.getGiftNum() == num ? 0x66FF3473 : Color.TRANSPARENT);
        }
    }

    public void showAtView(View anchor) {
        // Measured with UNSPECIFIED because the list is not laid out yet. The y offset moves the
        // popup from below the anchor to above it: for an anchor 40 px high and a list 300 px
        // high, y is -340, so the popup's bottom meets the anchor's top.
        list.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        showAsDropDown(anchor, 0, -anchor.getHeight() - list.getMeasuredHeight(), Gravity.START);
    }
}

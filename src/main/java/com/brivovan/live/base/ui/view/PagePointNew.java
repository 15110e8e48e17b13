/*
 * Builds one round dot view per page on setPageCount and repaints every dot on setSelected; the
 * selected index survives a recount, clamped to the new range.
 */
package com.brivovan.live.base.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/** A row of dots, one per page; the selected page's dot is white, the others grey. */
public class PagePointNew extends LinearLayout {

    private int selected;

    public PagePointNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setPageCount(int count) {
        removeAllViews();
        // 6 dp in pixels, e.g. 12 px at density 2; half of it is the margin on each side of a dot.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, lp);
        }
        // Clamps the old selection: selected 5 with count 3 becomes 2; count 0 gives 0, with no
        // dots to paint.
        setSelected(Math.min(selected, Math.max(count - 1, 0)));
    }

    public void setSelected(int position) {
        selected = position;
        for (int i = 0; i < getChildCount(); i++) {
            // A new drawable per dot, so each one can carry its own colour.
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == position ? Color.WHITE : Color.GRAY);
            getChildAt(i).setBackground(d);
        }
    }
}

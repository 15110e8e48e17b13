package com.brivovan.live.base.ui.view.recyclerview;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/** A LinearLayoutManager with a settable smooth-scroll speed (chat lists). */
public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {

    /** Milliseconds per inch while smooth scrolling. */
    private float msPerInch = 25f;

    public ScrollSpeedLinearLayoutManger(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /** A slower speed for short chat rows. */
    public void initScrollSpeed() {
        msPerInch = 60f;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return msPerInch / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    /** Smooth scrolls to position; when many rows came at once, jumps close to it first. */
    public void scrollToPositionSmoothly(RecyclerView recyclerView, int position, int addSize) {
        if (addSize > 1 && position - addSize > 0) {
            scrollToPosition(position - addSize);
        }
        recyclerView.smoothScrollToPosition(position);
    }
}

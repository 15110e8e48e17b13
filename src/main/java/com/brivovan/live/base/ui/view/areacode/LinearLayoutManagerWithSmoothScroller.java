/*
 * Overrides only smoothScrollToPosition, building a fresh LinearSmoothScroller aimed at the
 * requested position on each call.
 */
package com.brivovan.live.base.ui.view.areacode;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/** A linear layout manager whose scrollToPosition requests scroll smoothly. */
public class LinearLayoutManagerWithSmoothScroller extends LinearLayoutManager {
    public LinearLayoutManagerWithSmoothScroller(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        // Starting a new scroller stops any smooth scroll already running on this layout manager.
        startSmoothScroll(scroller);
    }
}

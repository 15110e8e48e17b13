/*
 * Static helpers for a chat RecyclerView: one jumps to the last item, the other tells whether the
 * list can scroll no further down.
 */
package com.brivovan.live.agora.avchat.helper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scrolling of the in-call chat list.
 */
public class ChatScrollUtil {

    public static void scrollToBottom(LinearLayoutManager layoutManager, RecyclerView recyclerView) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter != null && adapter.getItemCount() > 0) {
            // An empty or missing adapter is skipped, since position -1 would be out of range.
            layoutManager.scrollToPositionWithOffset(adapter.getItemCount() - 1, 0);
        }
    }

    public static boolean isAtBottom(RecyclerView recyclerView) {
        return !recyclerView.canScrollVertically(1);
    }
}

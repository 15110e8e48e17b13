/*
 * Callback for an action item being chosen from LiveActionAdapter, or for the action being
 * cancelled.
 */
package com.brivovan.live.vlive.seat.adapter;

public interface SeatActionHandler {
    void onAction(LiveActionAdapter.ActionItem item);

    void cancelAction();

}

/*
 * Runnable that, when run, hides the given seat's mic icon by setting it GONE.
 */
package com.brivovan.live.vlive.seat.view;

import android.view.View;

class MicHideTask implements Runnable {
    final LiveSeatManagerLayout layout;
    final LiveSeatView seatView;

    MicHideTask(LiveSeatManagerLayout layout, LiveSeatView seatView) {
        this.layout = layout;
        this.seatView = seatView;
    }

    @Override
    public void run() {
        seatView.getIvMc().setVisibility(View.GONE);

    }
}

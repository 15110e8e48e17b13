/*
 * Runs one grow-and-shrink pulse of the whole view from onShow, scaling to 110% over 500 ms and
 * back over 500 ms; onHide stops it and puts the scale back.
 */
package com.brivovan.live.love.find.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The first-recharge entry on the discover home; it pulses while shown. */
public class HomeFirstPayVIew extends LinearLayout {

    public HomeFirstPayVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onShow() {
        animate().scaleX(1.1f).scaleY(1.1f).setDuration(500).withEndAction(() -> animate().scaleX(1f).scaleY(1f).setDuration(500));
    }

    public void onHide() {
        // Cancelling can stop mid-pulse, so the scale is reset to 1 by hand.
        animate().cancel();
        setScaleX(1f);
        setScaleY(1f);
    }
}

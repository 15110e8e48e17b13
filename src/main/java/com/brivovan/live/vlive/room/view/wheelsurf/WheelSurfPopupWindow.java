package com.brivovan.live.vlive.room.view.wheelsurf;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivovan.live.R;

/** The room's wheel sheet, opened from the wheel icon; it shows whether a round is running. */
public class WheelSurfPopupWindow extends PopupWindow {

    private final TextView state;

    public WheelSurfPopupWindow(Activity activity, String from) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        state = new TextView(activity);
        state.setGravity(Gravity.CENTER);
        state.setMinHeight((int) (200 * activity.getResources().getDisplayMetrics().density));
        state.setBackgroundColor(0xEE222222);
        state.setTextColor(0xFFFFFFFF);
        setContentView(state);
        setFocusable(true);
        setOutsideTouchable(true);
        reset();
    }

    /** A new round started. */
    public void reset() {
        state.setText(R.string.wheel_surf_running);
    }

    /** The round's countdown ran out. */
    public void onTimerEnd() {
        state.setText(R.string.wheel_surf_ended);
    }
}

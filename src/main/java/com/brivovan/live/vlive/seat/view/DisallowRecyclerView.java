/*
 * RecyclerView that, on every touch event, asks its parents not to intercept, so gestures over the
 * list stay with the list.
 */
package com.brivovan.live.vlive.seat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class DisallowRecyclerView extends RecyclerView {
    public DisallowRecyclerView(Context context) {
        super(context);
    }

    public DisallowRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DisallowRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {

        // Parents reset this flag at each new gesture, so it is requested again on every event,
        // before the list handles it.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(e);
    }

    public void setTouch(boolean isTouch) {
    }
}

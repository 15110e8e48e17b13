package com.brivovan.live.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A frame the user can drag around inside its parent. With dynamic measure on, the drag bounds
 * are taken from the parent's size at each move; otherwise from its size at the first move.
 */
public class MoveFrameLayout extends FrameLayout {
    private boolean dynamicMeasure;
    private int boundW = -1, boundH = -1;
    private float lastX, lastY;

    public MoveFrameLayout(Context context) {
        super(context);
    }

    public MoveFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDynamicMeasure(boolean dynamicMeasure) {
        this.dynamicMeasure = dynamicMeasure;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View parent = (View) getParent();
        if (parent == null) return super.onTouchEvent(event);
        if (dynamicMeasure || boundW < 0) {
            boundW = parent.getWidth();
            boundH = parent.getHeight();
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float x = getX() + event.getRawX() - lastX;
                float y = getY() + event.getRawY() - lastY;
                setX(Math.max(0, Math.min(x, boundW - getWidth())));
                setY(Math.max(0, Math.min(y, boundH - getHeight())));
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}

package com.brivovan.live.vlive.room.view.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.brivovan.live.love.util.ScreenUtils;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

/**
 * Vertical pager between rooms. It takes over vertical swipes unless paging is switched off or the
 * gesture starts in the bottom-left zone.
 */
public class RoomVerticalViewPager extends VerticalViewPager {
    private boolean ignoreTouch = false;
    private boolean forbiddenHand = false;
    private boolean singleType;

    public RoomVerticalViewPager(Context context) {
        this(context, null);
    }

    public RoomVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // gestures starting in the bottom-left area are left to the child views
    private float minTouchY = ScreenUtils.screenHeight - ScreenUtil.dip2px(250);
    private float maxTouchX = ScreenUtil.dip2px(245);

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Single mode and the forbidden flag both stop interception, so child views get every
        // touch.
        if (singleType) {
            return false;
        }
        if (forbiddenHand) {
            return false;
        }
        int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Example: a down event at y ≥ screenHeight − 250dp and x < 245dp. The flag stays
                // set until up, cancel or the next down, so the whole gesture is left to the children.
                ignoreTouch = ev.getY() >= minTouchY && ev.getX() < maxTouchX;
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                ignoreTouch = false;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;

            default:
                break;
        }
        if (ignoreTouch) {
            return false;
        }

        // An exception thrown by the pager is swallowed and treated as no interception.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
        }
        return false;

    }

    public void setForbiddenHand(boolean forbiddenHand) {
        this.forbiddenHand = forbiddenHand;
    }

    public void setSingleType(boolean singleType) {
        this.singleType = singleType;
    }
}

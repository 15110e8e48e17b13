/*
 * A ViewPager that logs the result of each touch dispatch and interception and catches
 * IllegalArgumentException from the base class, returning false in that case so the event counts
 * as not handled.
 */
package com.brivovan.live.vlive.seat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.brivovan.live.love.common.utils.AppLogger;

import io.agora.vlive.listener.IViewProxy;
import io.agora.vlive.listener.OnProxyListener;
import io.agora.vlive.listener.OnUpdateRoomInfoListener;

public class LiveViewPager extends ViewPager {

    public LiveViewPager(Context context) {
        super(context);
    }

    public LiveViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // A false result on failure means the pager does not consume this event.
            boolean b = super.dispatchTouchEvent(ev);
            AppLogger.getInstance().debug("handtouchevent", "LiveViewPager dispatchTouchEvent:" + b);
            return b;
        }catch (IllegalArgumentException e){
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // False here means the pager does not take the gesture away from its children.
            boolean b = super.onInterceptTouchEvent(ev);
            AppLogger.getInstance().debug("handtouchevent", "LiveViewPager onInterceptTouchEvent:" + b);
            return b;
        }catch (IllegalArgumentException e){
            e.printStackTrace();
            return false;
        }
    }

    public void setListener(OnProxyListener listener, OnUpdateRoomInfoListener roomInfoListener) {
    }

    public void setIViewProxy(IViewProxy proxy) {
    }
}

package com.brivovan.live.vlive.room.view.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import com.brivovan.live.love.util.ScreenUtils;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RoomVerticalViewPagerTest {

    private static boolean swipeUpIntercepted(float startX) {
        RoomVerticalViewPager pager = new RoomVerticalViewPager(RuntimeEnvironment.getApplication());
        pager.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtils.screenWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(ScreenUtils.screenHeight, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, ScreenUtils.screenWidth, ScreenUtils.screenHeight);
        float startY = ScreenUtils.screenHeight - ScreenUtil.dip2px(100);
        pager.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, startX, startY, 0));
        return pager.onInterceptTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, startX,
                startY - ScreenUtil.dip2px(200), 0));
    }

    @Test
    public void swipeStartingInTheBottomLeftZoneIsLeftToTheChildren() {
        assertFalse(swipeUpIntercepted(ScreenUtil.dip2px(100)));
        assertTrue(swipeUpIntercepted(ScreenUtil.dip2px(300)));
    }
}

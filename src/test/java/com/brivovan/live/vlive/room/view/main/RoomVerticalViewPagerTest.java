/*
 * Checks which upward swipes RoomVerticalViewPager claims through onInterceptTouchEvent. Each
 * pager sits in a plain activity with a two-page adapter, so there is a page to move to. Every
 * swipe starts 100 dp above the screen bottom and moves 200 dp up. Starting at x 100 dp it must be
 * left to the children, and starting at 300 dp it must be intercepted. The second test reuses one
 * pager to show that a gesture left to the children, with no up event, doesn't block the next
 * swipe.
 */
package com.brivovan.live.vlive.room.view.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.brivovan.live.love.util.ScreenUtils;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoomVerticalViewPagerTest {

    private static boolean swipeUpIntercepted(float startX) {
        return swipeUpIntercepted(pager(), startX);
    }

    /**
     * Each call builds a new activity and pager, so swipes made on one pager leave no state behind
     * in another.
     */
    private static RoomVerticalViewPager pager() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RoomVerticalViewPager pager = new RoomVerticalViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its own view, as returned by instantiateItem.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }
        });
        activity.setContentView(pager);
        // Idling the main looper runs the pending layout, so the pager is laid out before events
        // arrive.
        shadowOf(Looper.getMainLooper()).idle();
        return pager;
    }

    private static boolean swipeUpIntercepted(RoomVerticalViewPager pager, float startX) {
        float startY = ScreenUtils.screenHeight - ScreenUtil.dip2px(100);
        // The result of the down event is ignored; it only opens the gesture that the move is
        // judged against.
        pager.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, startX, startY, 0));
        // The move comes 10 ms later and 200 dp higher, far past touch slop; its return value says
        // whether the pager takes the gesture.
        return pager.onInterceptTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, startX,
                startY - ScreenUtil.dip2px(200), 0));
    }

    @Test
    public void swipeStartingInTheBottomLeftZoneIsLeftToTheChildren() {
        assertFalse(swipeUpIntercepted(ScreenUtil.dip2px(100)));
        assertTrue(swipeUpIntercepted(ScreenUtil.dip2px(300)));
    }

    /** A child kept the zone's gesture to itself (no up reached the pager): the next swipe elsewhere pages. */
    @Test
    public void swipeAfterAZoneGestureWithoutUpPages() {
        RoomVerticalViewPager pager = pager();
        // This gesture never gets an ACTION_UP, so the pager must still page on the next swipe.
        assertFalse(swipeUpIntercepted(pager, ScreenUtil.dip2px(100)));
        assertTrue(swipeUpIntercepted(pager, ScreenUtil.dip2px(300)));
    }
}

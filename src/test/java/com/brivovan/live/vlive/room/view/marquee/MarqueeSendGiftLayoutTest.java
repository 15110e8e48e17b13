/*
 * Exercises MarqueeSendGiftLayout's queue of gift lines. The first test adds a two-line message to
 * a hidden layout. It checks that the layout becomes visible, shows the first line without its
 * HTML tags, keeps the room id, and holds the second line at the head of its queue. The second
 * test lets frames run only as the clock advances. It waits for the first line to settle and begin
 * scrolling out, hides the layout, and checks that two idle minutes bring no second line.
 */
package com.brivovan.live.vlive.room.view.marquee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.brivovan.live.R;
import com.brivovan.live.keep.bean.live.MarqueeMessage;
import com.google.gson.Gson;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MarqueeSendGiftLayoutTest {

    @Test
    public void eachGiftLineIsShownInTurnWhileTheLayoutWasHidden() {
        MarqueeSendGiftLayout layout = new MarqueeSendGiftLayout(RuntimeEnvironment.getApplication());
        layout.setVisibility(View.GONE);
        // The message carries room id 77 and two lines, each with a start and end background
        // colour.
        MarqueeMessage message = new Gson().fromJson("{\"roomid\":\"77\",\"marquees\":["
                + "{\"text\":\"<b>Ann</b> sent a rose\",\"start_bg\":\"#FF0000\",\"end_bg\":\"#0000FF\"},"
                + "{\"text\":\"Bob sent a car\",\"start_bg\":\"#00FF00\",\"end_bg\":\"#000000\"}]}", MarqueeMessage.class);

        layout.addMessages(message);

        assertEquals(View.VISIBLE, layout.getVisibility());
        TextView text = layout.findViewById(R.id.room_marquee_send_gift_text);
        // The bold tags in the first line are rendered rather than shown, so the plain text reads
        // without them.
        assertEquals("Ann sent a rose", text.getText().toString());
        assertEquals("77", layout.getRoomid());
        // The first getHead returns the waiting second line and the next returns null, so reading
        // the head also removes it.
        assertEquals("Bob sent a car", layout.getHead().getContent().getText());
        assertNull(layout.getHead());
    }

    /** Hidden while a line scrolls out: the next line doesn't start, behind the hidden view or later. */
    @Test
    public void hidingWhileALineScrollsOutStopsTheLoop() {
        ShadowChoreographer.setPaused(true); // frames come only as the clock moves
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        MarqueeSendGiftLayout layout = new MarqueeSendGiftLayout(room);
        room.setContentView(layout); // in a window, as the hold's post runs only there
        layout.setVisibility(View.GONE);
        layout.addMessages(new Gson().fromJson("{\"marquees\":[{\"text\":\"Ann sent a rose\",\"start_bg\":\"#FF0000\",\"end_bg\":\"#0000FF\"},"
                + "{\"text\":\"Bob sent a car\",\"start_bg\":\"#00FF00\",\"end_bg\":\"#000000\"}]}", MarqueeMessage.class));
        View line = layout.findViewById(R.id.room_marquee_send_gift_text_layout);
        // held is the 10 dp offset at which the line pauses on screen.
        float held = ScreenUtil.dip2px(10);
        // The clock moves in 100 ms steps, for at most 1200 steps or 120 s, until the line reaches
        // its hold offset.
        for (int i = 0; i < 1200 && line.getTranslationX() != held; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // The clock then keeps moving until the line drops below the hold offset, that is, until
        // it starts scrolling out.
        for (int i = 0; i < 1200 && line.getTranslationX() >= held; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }

        layout.hideAndReset();
        // Two minutes of clock would be enough for the second line to start if the loop were still
        // running.
        ShadowLooper.idleMainLooper(120, TimeUnit.SECONDS);

        TextView text = layout.findViewById(R.id.room_marquee_send_gift_text);
        assertEquals("Ann sent a rose", text.getText().toString());
        // hideAndReset leaves the layout INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, layout.getVisibility());
    }
}

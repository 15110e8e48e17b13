package com.brivovan.live.vlive.room.view.marquee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import com.brivovan.live.R;
import com.brivovan.live.keep.bean.live.MarqueeMessage;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MarqueeSendGiftLayoutTest {

    @Test
    public void eachGiftLineIsShownInTurnWhileTheLayoutWasHidden() {
        MarqueeSendGiftLayout layout = new MarqueeSendGiftLayout(RuntimeEnvironment.getApplication());
        layout.setVisibility(View.GONE);
        MarqueeMessage message = new Gson().fromJson("{\"marquees\":["
                + "{\"text\":\"<b>Ann</b> sent a rose\",\"start_bg\":\"#FF0000\",\"end_bg\":\"#0000FF\"},"
                + "{\"text\":\"Bob sent a car\",\"start_bg\":\"#00FF00\",\"end_bg\":\"#000000\"}]}", MarqueeMessage.class);

        layout.addMessages(message);

        assertEquals(View.VISIBLE, layout.getVisibility());
        TextView text = layout.findViewById(R.id.room_marquee_send_gift_text);
        assertEquals("Ann sent a rose", text.getText().toString());
        assertEquals("Bob sent a car", layout.getHead().getContent().getText());
        assertNull(layout.getHead());
    }
}

/*
 * Registers two observers on one named single event taken from the shared LiveEventStore, then
 * sets two values. Each value reaches only one observer, so the shared list ends with two entries
 * in the order they were set, not four.
 */
package com.brivovan.live.love.events;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Each value set on a single event reaches one observer once, even with two observing. */
@RunWith(RobolectricTestRunner.class)
public class SingleLiveEventTest {

    @Test
    public void eachValueIsDeliveredToOneObserverOnly() {
        // A fully set-up activity has a started lifecycle, so both observers are active and each
        // setValue is delivered at once.
        AppCompatActivity owner = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SingleLiveEvent<String> event = LiveEventStore.getInstance().getSingleEvent("test_event", String.class);
        List<String> received = new ArrayList<>();
        event.observe(owner, received::add);
        event.observe(owner, received::add);

        event.setValue("a");
        event.setValue("b");

        // If both observers were notified of each value, the list would hold four entries.
        assertEquals(2, received.size());
        assertEquals("a", received.get(0));
        assertEquals("b", received.get(1));
    }
}

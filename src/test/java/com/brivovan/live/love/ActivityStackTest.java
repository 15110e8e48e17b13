/*
 * Checks ActivityStack's static stack with activities of two test classes. Pushing a second First
 * drops the earlier entry for that class instead of adding one, getPreviousActivity returns the
 * entry below, and finishUntil finishes what lies below the given activity. The stack is static
 * and shared, so each test clears it afterwards.
 */
package com.brivovan.live.love;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;

@RunWith(RobolectricTestRunner.class)
public class ActivityStackTest {

    /**
     * Two distinct classes, since the stack keeps one entry per class.
     */
    public static class First extends Activity {}

    public static class Second extends Activity {}

    @After
    public void tearDown() {
        // Without clearing, entries would leak into the next test through the static stack.
        ActivityStack.getActivityStack().clear();
    }

    @Test
    public void pushKeepsOneEntryPerClassAndPreviousIsTheOneBelow() {
        Activity first = Robolectric.buildActivity(First.class).create().get();
        Activity second = Robolectric.buildActivity(Second.class).create().get();
        Activity firstAgain = Robolectric.buildActivity(First.class).create().get();

        ActivityStack.push(new WeakReference<>(first));
        ActivityStack.push(new WeakReference<>(second));
        ActivityStack.push(new WeakReference<>(firstAgain));

        // Three pushes leave two entries: the first First is dropped when firstAgain arrives.
        assertEquals(2, ActivityStack.getActivityStack().size());
        // second is now at the bottom, so the old First was removed, not moved down.
        assertSame(second, ActivityStack.getBottomActivityRef().get());
        assertSame(second, ActivityStack.getPreviousActivity(firstAgain));
    }

    @Test
    public void finishUntilFinishesEverythingBelowTheGivenActivity() {
        Activity first = Robolectric.buildActivity(First.class).create().get();
        Activity second = Robolectric.buildActivity(Second.class).create().get();
        ActivityStack.push(new WeakReference<>(first));
        ActivityStack.push(new WeakReference<>(second));

        // first lies below second, so only first is finished.
        ActivityStack.finishUntil(second);

        assertTrue(first.isFinishing());
        assertFalse(second.isFinishing());
        assertSame(second, ActivityStack.getBottomActivityRef().get());
    }
}

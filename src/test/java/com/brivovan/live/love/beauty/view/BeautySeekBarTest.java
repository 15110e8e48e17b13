/*
 * Builds a beauty seek bar twice from Robolectric attribute sets. The first, at level 5, checks
 * that the title attribute reaches the bar's title view. The second, at level 6, checks that the
 * constructor throws with a fixed message.
 */
package com.brivovan.live.love.beauty.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.widget.TextView;

import com.brivovan.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A beauty seek bar takes its title from XML and refuses a level outside 1..5. */
@RunWith(RobolectricTestRunner.class)
public class BeautySeekBarTest {

    @Test
    public void showsTitleAndRefusesLevelOutOfRange() {
        Context context = RuntimeEnvironment.getApplication();
        // Level 5 is the top of the accepted range, so this bar is built without error, and its
        // title text is then read from the child view found by id.
        BeautySeekBar bar = new BeautySeekBar(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.beautyLevel, "5").addAttribute(R.attr.beautyTitle, "Smooth").build());
        assertEquals("Smooth", ((TextView) bar.findViewById(R.id.beauty_progress_title)).getText().toString());

        // Level 6 is one past the range, and the constructor itself throws, so the lambda wraps
        // the whole construction and the message is compared exactly.
        RuntimeException e = assertThrows(RuntimeException.class, () -> new BeautySeekBar(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.beautyLevel, "6").addAttribute(R.attr.beautyTitle, "Smooth").build()));
        assertEquals("the level is illegal", e.getMessage());
    }
}

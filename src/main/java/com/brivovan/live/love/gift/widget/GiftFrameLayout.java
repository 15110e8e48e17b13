/*
 * Shows one queued gift for three seconds as avatar, text and icon, then hides itself and runs the
 * done callback that LaneQueue passed in, which lets the queue play its next item. A non-null done
 * marks the lane busy.
 */
package com.brivovan.live.love.gift.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovan.live.love.util.ImageLoader;

/** One gift lane: shows the sender, the text (with the count), the gift's icon for 3 s. */
public class GiftFrameLayout extends LinearLayout implements LaneQueue.Lane<GiftQueueItem> {
    private final ImageView avatar, icon;
    private final TextView text;
    private Runnable done;
    /**
     * One shared Runnable instance, so stop can remove the exact pending callback that play
     * posted.
     */
    private final Runnable finisher = this::finish;

    public GiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        avatar = new ImageView(context);
        text = new TextView(context);
        icon = new ImageView(context);
        // 36 dp in pixels, e.g. 108 px at density 3.
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        addView(avatar, new LayoutParams(size, size));
        addView(text);
        addView(icon, new LayoutParams(size, size));
        setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean isBusy() {
        return done != null;
    }

    @Override
    public void play(GiftQueueItem item, Runnable done) {
        this.done = done;
        ImageLoader.loadImage(avatar, item.appface);
        ImageLoader.loadImage(icon, item.iconUrl);
        text.setText(item.nickname + " " + item.content); // the content holds the count
        setVisibility(View.VISIBLE);
        postDelayed(finisher, 3000);
    }

    private void finish() {
        setVisibility(View.INVISIBLE);
        Runnable r = done;
        // Cleared before running so the lane reads as free when the queue's next step calls back
        // into play.
        done = null;
        if (r != null) r.run();
    }

    @Override
    public void stop() {
        removeCallbacks(finisher);
        // Dropping done without running it leaves the queue unadvanced; LaneQueue.release clears
        // the queue before stopping lanes.
        done = null;
        setVisibility(View.INVISIBLE);
    }
}

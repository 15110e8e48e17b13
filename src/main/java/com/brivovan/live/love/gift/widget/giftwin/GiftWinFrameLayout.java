/*
 * Shows one win message for four seconds, then hides and runs the queue's done callback. Its text
 * is built from the message's rich segments, each in its own colour. Busy state, the shared
 * finisher and stop work as in GiftFrameLayout, and setGiftBg picks one of two translucent
 * backgrounds.
 */
package com.brivovan.live.love.gift.widget.giftwin;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovan.live.keep.bean.RichMessage;
import com.brivovan.live.love.gift.widget.LaneQueue;
import com.brivovan.live.love.util.ImageLoader;

/** One win lane: shows the winner's picture, the coloured text and the gift's icon for 4 s. */
public class GiftWinFrameLayout extends LinearLayout implements LaneQueue.Lane<GiftWinMessage> {
    private static final int[] BG = {0xCC6A3DE8, 0xCCE8833D};
    private final ImageView avatar, icon;
    private final TextView text;
    private Runnable done;
    private final Runnable finisher = this::finish;

    public GiftWinFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        avatar = new ImageView(context);
        text = new TextView(context);
        icon = new ImageView(context);
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        addView(avatar, new LayoutParams(size, size));
        addView(text);
        addView(icon, new LayoutParams(size, size));
        setVisibility(View.INVISIBLE);
    }

    /** Background by lane: 1 the first colour, 2 the second. */
    public void setGiftBg(int index) {
        // Only 2 picks the second colour; 1, 0 and any other value fall back to the first, so no
        // index can run past the array.
        setBackgroundColor(BG[index == 2 ? 1 : 0]);
    }

    @Override
    public boolean isBusy() {
        return done != null;
    }

    @Override
    public void play(GiftWinMessage message, Runnable done) {
        this.done = done;
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (message.text != null) {
            for (RichMessage m : message.text) {
                // The span start is taken before appending, so each colour covers just this
                // segment, e.g. segments "Ann" and " won" are coloured over 0–3 and 3–7.
                int start = sb.length();
                // A null content appends nothing, leaving an empty span.
                sb.append(m.getContent() == null ? "" : m.getContent());
                try {
                    // parseColor throws IllegalArgumentException on an unknown string and fails on
                    // null; the catch turns both into the default colour.
                    sb.setSpan(new ForegroundColorSpan(Color.parseColor(m.getColor())), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (RuntimeException ignored) {
                    // no or unreadable colour: default text colour
                }
            }
        }
        text.setText(sb);
        ImageLoader.loadImage(avatar, message.appface);
        ImageLoader.loadImage(icon, message.iconUrl);
        setVisibility(View.VISIBLE);
        postDelayed(finisher, 4000);
    }

    private void finish() {
        setVisibility(View.INVISIBLE);
        Runnable r = done;
        // Cleared before running so the queue sees this lane as free when it calls play again.
        done = null;
        if (r != null) r.run();
    }

    @Override
    public void stop() {
        removeCallbacks(finisher);
        done = null;
        setVisibility(View.INVISIBLE);
    }
}

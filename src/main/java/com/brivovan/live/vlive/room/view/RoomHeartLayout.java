/*
 * Each addHeart call adds a fresh ImageView anchored bottom-centre and animates it upward,
 * sideways and to full transparency over 2.5 seconds, removing it when the animation ends. Hearts
 * from quick taps therefore overlap, and the layout only holds hearts still in flight.
 */
package com.brivovan.live.vlive.room.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brivovan.live.R;

import java.util.Random;

/** The layer over a room where each like sends a heart floating up from the bottom. */
public class RoomHeartLayout extends RelativeLayout {

    private final Random random = new Random();

    public RoomHeartLayout(Context context) {
        super(context);
    }

    public RoomHeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeart() {
        ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.drawable.room_like_icon);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        addView(heart, lp);
        // The heart rises 80% of the layout height, so a layout 800 px tall gives 640 px; before
        // layout, while the height is still 0, it falls back to 600 px.
        float rise = getHeight() > 0 ? getHeight() * 0.8f : 600f;
        // Sideways drift is (nextFloat minus 0.5) times 200, so it lies from -100 up to just under
        // 100 px.
        heart.animate()
                .translationY(-rise)
                .translationX((random.nextFloat() - 0.5f) * 200f)
                .alpha(0f)
                .setDuration(2500)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        removeView(heart);
                    }
                })
                .start();
    }
}

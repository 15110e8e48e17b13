package com.brivovan.live.love.gift.widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.view.View;

/**
 * Factories for the banner animations of the room (not started; callers add listeners first).
 */
public class WidgetAnimators {

    /** Slides the view horizontally from {@code from} to {@code to} pixels. */
    public static ObjectAnimator translationX(View view, float from, float to, long duration, TimeInterpolator interpolator) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", from, to).setDuration(duration);
        animator.setInterpolator(interpolator);
        return animator;
    }

    /** Fades and grows the view in over 400 ms. */
    public static ObjectAnimator createAnimator(View view) {
        return ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("alpha", 0f, 1f),
                PropertyValuesHolder.ofFloat("scaleX", 0.5f, 1f), PropertyValuesHolder.ofFloat("scaleY", 0.5f, 1f)).setDuration(400);
    }
}

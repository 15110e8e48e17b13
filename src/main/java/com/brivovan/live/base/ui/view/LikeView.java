package com.brivovan.live.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** A heart that pops in when checked and hides when unchecked. */
public class LikeView extends ImageView {

    private boolean checked;

    public LikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(INVISIBLE);
    }

    /** Sets the state at once, with no animation. */
    public void setCheckedWithoutAnimator(boolean checked) {
        this.checked = checked;
        animate().cancel();
        setScaleX(1f);
        setScaleY(1f);
        setAlpha(1f);
        setVisibility(checked ? VISIBLE : INVISIBLE);
    }

    /** Flips the state; a check pops the heart in and fades it out again. */
    public void toggle() {
        checked = !checked;
        if (!checked) {
            setVisibility(INVISIBLE);
            return;
        }
        setVisibility(VISIBLE);
        setAlpha(1f);
        setScaleX(0f);
        setScaleY(0f);
        animate().scaleX(1f).scaleY(1f).setDuration(300)
                .withEndAction(() -> animate().alpha(0f).setDuration(300)
                        .withEndAction(() -> setVisibility(INVISIBLE))).start();
    }
}

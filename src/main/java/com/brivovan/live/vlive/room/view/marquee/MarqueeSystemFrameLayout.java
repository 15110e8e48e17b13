/*
 * Holds a system marquee banner. The constructor inflates room_marquee_system_layout into this
 * frame and sets the text row to the full screen width. Messages sit in a deque that getHead reads
 * head-first; it removes what it returns and yields null when the deque is empty. hideAndReset
 * cancels whichever of the two animators exist, empties the deque and makes the view INVISIBLE, so
 * it keeps its layout space. Every touch is intercepted, so the banner's children never receive
 * one.
 */
package com.brivovan.live.vlive.room.view.marquee;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovan.live.R;
import com.brivovan.live.keep.bean.live.MarqueeMessage;
import com.brivovan.live.love.util.ScreenUtils;

import java.util.Deque;
import java.util.LinkedList;

public class MarqueeSystemFrameLayout extends FrameLayout {
    private View marqueeParent;
    private LinearLayout textLayout;
    private TextView textView;
    private ObjectAnimator slideAnimator;
    private ObjectAnimator loopAnimator;

    private final Deque<MarqueeMessage> messageQueue = new LinkedList<>();

    public MarqueeSystemFrameLayout(Context context) {
        this(context, null, 0);
    }

    public MarqueeSystemFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeSystemFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float layoutWidth = ScreenUtils.screenWidth;

        View rootView = LayoutInflater.from(context).inflate(R.layout.room_marquee_system_layout, this, true);
        marqueeParent = rootView.findViewById(R.id.room_marquee_system_parent);
        textLayout = rootView.findViewById(R.id.room_marquee_system_text_layout);
        // Widens the text row to the screen width read from ScreenUtils.
        textLayout.getLayoutParams().width = (int) ScreenUtils.screenWidth;
        textView = rootView.findViewById(R.id.room_marquee_system_text);
    }


    private void clearQueue() {
        if (!messageQueue.isEmpty()) {
            messageQueue.clear();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    public void hideAndReset() {
        // Each animator is cancelled only if it has been created; a null one is skipped.
        if (slideAnimator != null) {
            slideAnimator.cancel();
        }
        if (loopAnimator != null) {
            loopAnimator.cancel();
        }
        clearQueue();
        setVisibility(INVISIBLE);
    }

    public MarqueeMessage getHead() {
        // Removes and returns the oldest message, or null when none is queued.
        return messageQueue.pollFirst();
    }
}

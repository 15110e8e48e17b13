/*
 * Plays queued gift marquee messages one at a time as a banner that slides in, pauses and scrolls
 * away. addMessages splits an incoming message into one queued item per content entry. If the view
 * is hidden, it fades the view in and starts showNextMessage. For each item, the enter animation
 * slides the text row from near the right edge to 10dp, and scrollRunnable runs after a 3 s hold.
 * The scroll animation then moves the row left past its own width, and its end listener shows the
 * next item. An empty queue ends the chain in hideAndReset. All touches are intercepted, so child
 * views never receive them.
 */
package com.brivovan.live.vlive.room.view.marquee;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.brivovan.live.R;
import com.brivovan.live.keep.bean.live.MarqueeMessage;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.love.util.ImageLoader;
import com.brivovan.live.love.util.ScreenUtils;

import java.util.Deque;
import java.util.LinkedList;

public class MarqueeSendGiftLayout extends FrameLayout {

    private View scrollView;
    private LinearLayout textLayout;
    private ImageView giftIcon;
    private TextView textView;
    private String roomId;

    /**
     * Items are appended at the tail and polled from the head, so they are shown in arrival order.
     */
    private final Deque<MarqueeMessage> messageQueue = new LinkedList<>();
    /**
     * Milliseconds per pixel, recomputed for each message and shared with scrollRunnable, so both
     * phases move at the same speed.
     */
    private long durationUnit;

    public MarqueeSendGiftLayout(Context context) {
        this(context, null, 0);
    }

    public MarqueeSendGiftLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeSendGiftLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        View rootView = LayoutInflater.from(context).inflate(R.layout.room_marquee_send_gift_layout, this, true);

        scrollView = rootView.findViewById(R.id.room_marquee_send_gift_text_scroll);
        textLayout = rootView.findViewById(R.id.room_marquee_send_gift_text_layout);
        textLayout.getLayoutParams().width = (int) ScreenUtils.screenWidth;
        giftIcon = rootView.findViewById(R.id.room_marquee_send_gift_icon);
        textView = rootView.findViewById(R.id.room_marquee_send_gift_text);
    }

    /**
     * Screen width taken at construction; the enter animation's start point and the speed are
     * derived from it.
     */
    private int layoutWidth = (int) ScreenUtils.screenWidth;


    private void clearQueue() {
        if (!messageQueue.isEmpty()) {
            messageQueue.clear();
        }
    }

    private void fadeIn() {
        // Animates this view's alpha from 0 to 1 over 500 ms.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
        objectAnimator.setDuration(500);
        objectAnimator.start();
    }

    private ValueAnimator enterAnimator;
    /**
     * Measured text width plus 10 px; scrolling to -textWidth carries the whole row past the left
     * edge.
     */
    private int textWidth;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    private void showNextMessage() {
        // Removes the item it returns; null means the queue is empty and the banner is reset.
        MarqueeMessage head = getHead();
        if (head != null) {
            // The room id follows the item on screen, so getRoomid reports the message currently
            // shown.
            setRoomid(head.getRoomid());
            scrollView.setBackground(CommonUtils.createGradient(head.getContent().getStart_bg(), head.getContent().getEnd_bg()));
            textView.setText(Html.fromHtml(head.getContent().getText()));
            // Measures the plain text that the HTML rendered to, using the TextView's own paint,
            // so markup tags add no width.
            float widthMeas = textView.getPaint().measureText(textView.getText().toString());
            // TextUtils.isEmpty treats a null gift id like an empty one, which hides the icon.
            if (!TextUtils.isEmpty(head.getContent().getGiftid())) {
                giftIcon.setVisibility(VISIBLE);
                ImageLoader.loadImage(giftIcon, ApiUrls.getGiftIconUrl(head.getContent().getGiftid()), R.color.transparent);
            } else {
                giftIcon.setVisibility(GONE);
            }

            textWidth = (int) (widthMeas + 10);
            // milliseconds per pixel of movement
            durationUnit = 14000 / Math.abs(-textWidth - (layoutWidth - ScreenUtil.dip2px(45)));
            enterAnimator = ObjectAnimator.ofFloat(textLayout, "translationX", layoutWidth - ScreenUtil.dip2px(45), ScreenUtil.dip2px(10));
            enterAnimator.setInterpolator(new LinearInterpolator());
            // The duration is durationUnit × |5dp − (layoutWidth − 25dp)|. At 1080 px and density
            // 3 that is |15 − 1005| = 990 px, so 9 × 990 = 8910 ms.
            enterAnimator.setDuration(durationUnit * (Math.abs(ScreenUtil.dip2px(5) - (layoutWidth - ScreenUtil.dip2px(25)))));
            enterAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Posted on textLayout so that hideAndReset can remove it from the same view.
                    textLayout.postDelayed(scrollRunnable, 3000);
                }
            });
            enterAnimator.start();

        } else {
            hideAndReset();
        }
    }

    private ValueAnimator scrollAnimator;
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            scrollAnimator = ObjectAnimator.ofFloat(textLayout,
                    "translationX", ScreenUtil.dip2px(10), -textWidth);
            scrollAnimator.setInterpolator(new LinearInterpolator());
            scrollAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    showNextMessage();
                }
            });
            // For textWidth 500 at density 3 the distance is |−500 − 15| = 515 px, so the duration
            // is 9 × 515 = 4635 ms.
            scrollAnimator.setDuration(durationUnit * Math.abs(-textWidth - (ScreenUtil.dip2px(5))));
            scrollAnimator.start();
        }
    };

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting every event keeps touches away from the banner's children.
        return true;
    }

    public MarqueeMessage getHead() {
        // pollFirst gives null on an empty queue instead of throwing.
        return messageQueue.pollFirst();
    }


    public String getRoomid() {
        return roomId;
    }

    public void addMessages(MarqueeMessage message) {
        // Additions are made while holding the queue's lock.
        synchronized (messageQueue) {
            // Each content item is queued as its own message carrying that content and the room id.
            for (MarqueeMessage.MarqueeContent item : message.getMarquees()) {
                MarqueeMessage msg = new MarqueeMessage();
                msg.setContent(item);
                msg.setRoomid(message.getRoomid());
                messageQueue.add(msg);
            }
        }

        // The chain is started only from a hidden state. While the banner is visible, new items
        // wait until the running chain reaches them.
        if (getVisibility() == INVISIBLE || getVisibility() == GONE) {
            fadeIn();
            setVisibility(VISIBLE);
            showNextMessage();
        }

    }

    public void hideAndReset() {
        // Drops queued messages, stops both animations and then the hold their end listeners post,
        // hides the view and clears the room id.
        clearQueue();
        // The queue is cleared before the cancels. Cancelling an animator still runs its end
        // listener, so the cancelled scrollAnimator calls showNextMessage, which must then find
        // nothing and end in another reset.
        if (enterAnimator != null) {
            enterAnimator.cancel();
        }
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        textLayout.removeCallbacks(scrollRunnable);
        setVisibility(INVISIBLE);
        // After a reset the room id is an empty string, not null.
        roomId = "";
    }

    public void setRoomid(String roomid) {
        roomId = roomid;
    }


}

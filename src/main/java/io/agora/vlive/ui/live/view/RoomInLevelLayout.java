/*
 * Shows a banner when a user enters a room. showNewUser fills the level, nickname and message
 * texts and picks a background, then slides the view in from the left. With a name plate, the
 * background is a nine-patch bitmap loaded through Glide, and the slide starts from the load
 * callbacks. Otherwise a colour-keyed drawable is set and the slide starts at once. When the slide
 * starts, the view becomes visible and a delayed runnable hides it after showTime milliseconds.
 * showNewUser first calls removeRunnable, which cancels any pending hide, so each new arrival
 * restarts the timer.
 */
package io.agora.vlive.ui.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brivovan.live.R;
import com.brivovan.live.base.ui.view.ninepatch.BubbleDrawableFactory;
import com.brivovan.live.keep.bean.http.chatroom.ChatRoomUserInfoResponse;
import com.brivovan.live.love.ScreenAdapter;
import com.brivovan.live.love.gift.widget.WidgetAnimators;
import com.brivovan.live.love.util.CommonUtils;

public class RoomInLevelLayout extends LinearLayout {

    private FrameLayout welBubbleView;
    private TextView mRoyalMsgView;
    private TextView mNicknameText;
    private LinearLayout mParentLayout;

    private TextView mLevelText;
    private Context context;
    /**
     * Milliseconds the banner stays up after the slide begins; 3000 means three seconds.
     */
    private int showTime = 3000;


    /**
     * The single hide task, posted by startWelcomeAnim and cancelled by removeRunnable; because it
     * is one instance, removeCallbacks can find it.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(View.GONE);
        }
    };

    public RoomInLevelLayout(Context context) {
        super(context);
        init(context);
    }

    public RoomInLevelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RoomInLevelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @TargetApi(21)
    public RoomInLevelLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context);
    }

    /**
     * Inflates the layout into this view, with attach set to true, and caches the child views;
     * every constructor calls it, so the fields are set before showNewUser runs.
     */
    private void init(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.roomin_level_layout, this, true);
        welBubbleView = (FrameLayout) view.findViewById(R.id.wel_warp_bubble);
        mParentLayout = (LinearLayout) view.findViewById(R.id.room_in_level_parent);
        mLevelText = (TextView) view.findViewById(R.id.room_in_level_text);
        mNicknameText = (TextView) view.findViewById(R.id.room_in_level_nickname);
        mRoyalMsgView = (TextView) view.findViewById(R.id.room_in_level_royal_msg);
    }

    /**
     * Sets bubbleView's background from an image URL. An empty URL clears the background and
     * returns without animating, so the caller must start the slide itself. Otherwise Glide loads
     * a bitmap asynchronously and caches the decoded resource on disk; both callbacks set a
     * background and then start the slide.
     */
    private void setBubble(final View bubbleView,
                           final String webpURL, final int defaultRes) {
        if (TextUtils.isEmpty(webpURL)) {
            bubbleView.setBackground(null);
            return;
        }
        RequestBuilder<Bitmap> bitmapFutureTarget = Glide.with(context).asBitmap();
        bitmapFutureTarget.load(webpURL);
        bitmapFutureTarget.apply(new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadFailed( Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                bubbleView.setBackgroundResource(defaultRes);
                startWelcomeAnim();
            }

            @Override
            public void onResourceReady( Bitmap resource, Transition<? super Bitmap> transition) {
                // Wraps the bitmap as a nine-patch; a null result falls back to defaultRes, the
                // same as a failed load.
                NinePatchDrawable s = BubbleDrawableFactory.createNinePatchDrawable(bubbleView.getResources(), resource, null);
                if (s != null) {
                    bubbleView.setBackground(s);
                } else {
                    bubbleView.setBackgroundResource(defaultRes);
                }
                startWelcomeAnim();
            }
        });
    }

    private void startWelcomeAnim() {
        // Moves from -getWidth() to 0 over 350 ms, overshooting slightly: a 600 px wide banner
        // starts 600 px left of its resting place.
        ObjectAnimator animator = WidgetAnimators.translationX(this, -getWidth(), 0, 350, new OvershootInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Visibility and alpha are restored here because the runnable or removeRunnable
                // left the view GONE; the hide timer counts from the start of the slide, not its
                // end.
                setVisibility(View.VISIBLE);
                setAlpha(1);
                postDelayed(runnable, showTime);
            }
        });
        animator.start();
    }

    /**
     * Cancels any pending hide and hides the view at once; removeCallbacks does nothing if the
     * task is not posted.
     */
    public void removeRunnable() {
        removeCallbacks(runnable);
        setVisibility(View.GONE);

    }

    public void showNewUser(ChatRoomUserInfoResponse.ChatBaseRoomInfo chatBaseRoomInfo) {

        // Clears the previous banner's timer so it cannot hide this banner early.
        removeRunnable();


        CommonUtils.setSexAndLevel(mLevelText, chatBaseRoomInfo.getSex(), chatBaseRoomInfo.getLevel());
        mLevelText.setText(String.valueOf(chatBaseRoomInfo.getLevel()));
        mNicknameText.setText(chatBaseRoomInfo.getNickname());
        // Uses a stock string when the user has no royal message.
        if (!android.text.TextUtils.isEmpty(chatBaseRoomInfo.getRoyal_msg())) {
            mRoyalMsgView.setText(chatBaseRoomInfo.getRoyal_msg());
        } else {
            mRoyalMsgView.setText(CommonUtils.getString(R.string.live_new_user_enter_room));
        }
        // With a name plate, the bubble image replaces the colour background, and the animation
        // starts from setBubble's load callbacks, or below when the image URL is empty.
        if (chatBaseRoomInfo.getUser_honor() != null && chatBaseRoomInfo.getUser_honor().getName_plade() != null) {
            // Insets of 35 left, 25 right and 12 bottom, converted by ScreenAdapter.toPx, keep the
            // texts inside the bubble image.
            welBubbleView.setPadding(ScreenAdapter.toPx(35.0F), 0, ScreenAdapter.toPx(25.0F), ScreenAdapter.toPx(12.0F));
            mParentLayout.setBackground(null);
            setBubble(welBubbleView, chatBaseRoomInfo.getUser_honor().getName_plade().getWebp(), com.brivovan.live.R.drawable.nim_message_item_right);
            if (TextUtils.isEmpty(chatBaseRoomInfo.getUser_honor().getName_plade().getWebp())) {
                startWelcomeAnim();
            }
        } else {
            // No padding, and the empty URL clears the bubble. The colour string picks one of five
            // drawables; a null or unknown colour leaves mParentLayout's previous background,
            // which may be null from an earlier name-plate banner.
            String bgcolor = chatBaseRoomInfo.getLevelBgColor();
            welBubbleView.setPadding(0, 0, 0, 0);
            setBubble(welBubbleView, "", com.brivovan.live.R.drawable.nim_message_item_right);
            if ("green".equals(bgcolor)) {
                mParentLayout.setBackground(context.getResources().getDrawable(R.drawable.roomin_boy_bg1));
            } else if ("blue".equals(bgcolor)) {
                mParentLayout.setBackground(context.getResources().getDrawable(R.drawable.roomin_boy_bg2));
            } else if ("purple".equals(bgcolor)) {
                mParentLayout.setBackground(context.getResources().getDrawable(R.drawable.roomin_boy_bg3));
            } else if ("red".equals(bgcolor)) {
                mParentLayout.setBackground(context.getResources().getDrawable(R.drawable.roomin_boy_bg4));
            } else if ("pink".equals(bgcolor)) {
                mParentLayout.setBackground(context.getResources().getDrawable(R.drawable.roomin_girl_bg));
            }
            // Needed here because setBubble with an empty URL never animates.
            startWelcomeAnim();
        }
    }
}

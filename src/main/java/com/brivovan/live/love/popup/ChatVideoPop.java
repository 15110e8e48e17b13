/*
 * Drives a chat pop-up inside a supplied root view. It finds the pop's views, then shows the pop
 * at once when the config's control bean is not closed and its message count has reached the
 * session's pop-times threshold. It also wires the close and content taps. The close tap fades and
 * slides the pop out, and PopHideListener then finishes the hide; dismiss hides it at once. Both
 * paths mark the control bean closed and stamp its last show time, so a later instance built on
 * the same config skips the show check.
 */
package com.brivovan.live.love.popup;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.netease.nim.uikit.business.session.module.Container;
import com.brivovan.live.R;
import com.brivovan.live.app.context.AppContextHolder;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.love.UserSession;
import com.brivovan.live.love.msg.config.chatroom.ChatRoomConfig;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.love.util.track.EventTracker;
import com.brivovan.live.rpc.Constants;

public class ChatVideoPop {
    public interface PopActionListener {
        void listenerAction();
    }

    protected View rootView;
    /**
     * Package-private so that PopHideListener can hide it when the close animation ends; config is
     * shared with that class in the same way.
     */
    ConstraintLayout popLayout;
    ChatRoomConfig config;
    private View closeView;
    private ImageView appFaceImage;
    private View contentView;
    private PopActionListener actionListener;


    /**
     * Only rootView and config are kept; container and context are not used. A null config leaves
     * the pop untouched at start and makes both taps and dismiss do nothing.
     */
    public ChatVideoPop(Container container, View rootView, Context context, ChatRoomConfig config1) {
        this.rootView = rootView;
        this.config = config1;
        init();
    }

    private void init() {
        // The views must be found first, because the visibility check and the listeners both use
        // popLayout and the other views.
        findViews();
        addDefObserver();
        initClickListener();
    }

    private void addDefObserver() {
        if (this.config != null) {
            // A closed pop is left as it is. Otherwise, with a threshold of 3, a message count of
            // 2 leaves the visibility unchanged, while 3 or more makes the pop visible.
            if (this.config.getChatVideoPopControlBean().isClose()) {

            } else if (this.config.getChatVideoPopControlBean().getMsgNum() >= UserSession.getInstance().getSyncMatchConfig().getChat_av_pop_times()) {
                popLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    private void initClickListener() {
        closeView.setOnClickListener(v -> {
            if (this.config == null) {
                return;
            }
            // Slides right by the pop's own width while fading out over 1000 ms. The hide and the
            // closed flag are set only when the animation ends, in PopHideListener.
            popLayout.animate()
                    .alpha(0)
                    .translationX(popLayout.getWidth())
                    .setDuration(1000)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setListener(new PopHideListener(ChatVideoPop.this));
        });
        contentView.setOnClickListener(v -> {
            if (this.config == null) {
                return;
            }
            if (actionListener != null) {
                actionListener.listenerAction();
            }
        });
    }

    private void findViews() {
        this.popLayout = rootView.findViewById(R.id.cl_chat_video_pop);
        this.contentView = rootView.findViewById(R.id.cl_content);
        this.closeView = rootView.findViewById(R.id.iv_close);
        this.appFaceImage = rootView.findViewById(R.id.iv_appface);

    }

    /**
     * Acts only on a visible pop. Unlike the close tap, it also sets av, hides the pop at once
     * with no animation and records no tracking event.
     */
    public void dismiss() {
        if (this.config == null || popLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        this.config.getChatVideoPopControlBean().setAv(true);
        this.config.getChatVideoPopControlBean().setClose(true);
        this.config.getChatVideoPopControlBean().setLastShowTime(System.currentTimeMillis());
        popLayout.setVisibility(View.GONE);
    }


    public void loadAppFace(String str) {
        CommonUtils.loadImage(AppContextHolder.getContext(), str, 0, this.appFaceImage);
    }

    public void setActionListener(PopActionListener popActionListener) {
        this.actionListener = popActionListener;
    }

    public void animateIn(float translationX) {
        // Starts translationX pixels away from the rest position and slides back to 0 while alpha
        // goes from 0 to 1 over 1500 ms. The holder named pvhAlpha drives translationX and
        // pvhEvaluator drives alpha, and the overshoot interpolator carries both a little past
        // their end values before they settle.
        PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat("translationX", translationX, 0F);
        PropertyValuesHolder pvhEvaluator = PropertyValuesHolder.ofFloat("alpha", 0F, 1F);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(this.popLayout, pvhAlpha, pvhEvaluator);
        objectAnimator.setDuration(1500);
        objectAnimator.setInterpolator(new OvershootInterpolator());
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animation) {
                // Visibility is set at the start so the animated frames are drawn, and a show
                // event is tracked each time this runs.
                EventTracker.onEvent(Constants.EVENT_CHAT_VIDEO_POP_SHOW, UserLoginInfo.getInstance().getSex() + "");
                popLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(@NonNull Animator animation) {

            }

            @Override
            public void onAnimationCancel(@NonNull Animator animation) {

            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animation) {

            }
        });
        objectAnimator.start();
    }

}

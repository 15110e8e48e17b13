/*
 * Finishes the chat pop's close animation. It hides popLayout and marks the owner's control bean
 * closed with the current time, reading the owner's package-private fields.
 */
package com.brivovan.live.love.popup;

import android.animation.Animator;
import android.view.View;

import androidx.annotation.NonNull;

import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.love.util.track.EventTracker;
import com.brivovan.live.rpc.Constants;

class PopHideListener implements Animator.AnimatorListener {
    final ChatVideoPop owner;

    PopHideListener(ChatVideoPop chatVideoPop) {
        this.owner = chatVideoPop;
    }

    @Override
    public void onAnimationStart(@NonNull Animator animation) {

    }

    @Override
    public void onAnimationEnd(@NonNull Animator animation) {
        // Runs only when the close animation ends. The click that starts that animation returns
        // first on a null config, and a close event is tracked each time this runs.
        this.owner.popLayout.setVisibility(View.GONE);
        this.owner.config.getChatVideoPopControlBean().setClose(true);
        this.owner.config.getChatVideoPopControlBean().setLastShowTime(System.currentTimeMillis());
        EventTracker.onEvent(Constants.EVENT_CHAT_VIDEO_POP_CLOSE, UserLoginInfo.getInstance().getSex() + "");
    }

    @Override
    public void onAnimationCancel(@NonNull Animator animation) {

    }

    @Override
    public void onAnimationRepeat(@NonNull Animator animation) {

    }
}

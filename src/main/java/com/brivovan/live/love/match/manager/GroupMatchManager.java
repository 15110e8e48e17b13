package com.brivovan.live.love.match.manager;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.brivovan.live.app.context.AppContextHolder;
import com.brivovan.live.love.beauty.view.BeautySeekBar;
import com.brivovan.live.love.mission.activity.GirlVideoMatchActivity;

/**
 * The female side of video matching: one camera preview that outlives the match screen (it can
 * move into a floating window and back), the stream push a match runs on, and the callback told
 * whether the push started. No camera or streamer can run here, so the preview is a plain view and
 * the push only keeps the address it was given.
 */
public class GroupMatchManager {

    public interface MatchCallback {
        void onMatchStarted();

        void onMatchFailed();
    }

    private static GroupMatchManager instance;

    private MatchCallback callback;
    private FrameLayout previewView;
    private boolean matching;
    /** The stream address of the running match, null while no match runs. */
    private String matchInfo;
    private View floatWindow;

    public static synchronized GroupMatchManager getInstance() {
        if (instance == null) {
            instance = new GroupMatchManager();
        }
        return instance;
    }

    /** Opens the match screen; with a match running in the floating window, returns to it. */
    public void startMatch() {
        Context context = AppContextHolder.getContext();
        Intent intent = new Intent(context, GirlVideoMatchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (floatWindow != null) {
            intent.putExtra("from_window", true);
            removeFloatWindow();
        }
        context.startActivity(intent);
    }

    public void startPreview() {
        if (previewView == null) {
            previewView = new FrameLayout(AppContextHolder.getContext());
            previewView.setBackgroundColor(0xFF202020);
        }
        previewView.setVisibility(View.VISIBLE);
    }

    public View getPreviewView() {
        return previewView;
    }

    /** A paused preview shows nothing. */
    public void pausePreview() {
        if (previewView != null) {
            previewView.setVisibility(View.INVISIBLE);
        }
    }

    public void resumePreview() {
        if (previewView != null) {
            previewView.setVisibility(View.VISIBLE);
        }
    }

    public void detachPreview() {
        if (previewView != null && previewView.getParent() instanceof ViewGroup) {
            ((ViewGroup) previewView.getParent()).removeView(previewView);
        }
    }

    /** Starts the push to rtmp and tells the callback whether it runs. */
    public void startPush(String rtmp) {
        MatchCallback cb = callback;
        if (TextUtils.isEmpty(rtmp) || previewView == null) {
            if (cb != null) {
                cb.onMatchFailed();
            }
            return;
        }
        matchInfo = rtmp;
        matching = true;
        if (cb != null) {
            cb.onMatchStarted();
        }
    }

    /** Stopping the match ends its push. */
    public void setMatching(boolean matching) {
        this.matching = matching;
        if (!matching) {
            matchInfo = null;
        }
    }

    /** True while a match's push runs with the match screen away (in the floating window). */
    public boolean isChatting() {
        return matching && floatWindow != null;
    }

    public String getMatchInfo() {
        return matchInfo;
    }

    public MatchCallback getCallback() {
        return callback;
    }

    public void setCallback(MatchCallback callback) {
        this.callback = callback;
    }

    /** The beauty level bar, under the anchor. */
    public void showBeauty(View anchor) {
        PopupWindow popup = new PopupWindow(new BeautySeekBar(anchor.getContext()),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.showAsDropDown(anchor);
    }

    /** Moves the preview into a small window over other apps; a tap goes back to the match screen. */
    public void showFloatWindow() {
        if (previewView == null || floatWindow != null) {
            return;
        }
        Context context = AppContextHolder.getContext();
        FrameLayout window = new FrameLayout(context);
        detachPreview();
        window.addView(previewView);
        window.setOnClickListener(v -> startMatch());
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(360, 480,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.END;
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(window, params);
        floatWindow = window;
    }

    private void removeFloatWindow() {
        Context context = AppContextHolder.getContext();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(floatWindow);
        ((ViewGroup) floatWindow).removeView(previewView);
        floatWindow = null;
    }

    /** Ends the match and drops the preview. */
    public void release() {
        if (floatWindow != null) {
            removeFloatWindow();
        }
        detachPreview();
        previewView = null;
        setMatching(false);
        callback = null;
    }
}

package com.brivovan.live.love.match.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brivovan.live.agora.avchat.helper.AgoraAVChatStateHelper;
import com.brivovan.live.love.ActivityStack;
import com.brivovan.live.love.mission.activity.GirlVideoMatchActivity;

/**
 * A girl's group video match: the camera preview shown on GirlVideoMatchActivity, the push to the
 * match's RTMP address, the started/failed callback and the floating window kept while the user
 * leaves the match screen. getMatchInfo is non-null while a match is on, which keeps other rooms
 * and calls from opening (Navigator.checkLiveAvailable).
 * The preview is a plain view and the push starts no encoder: the video side is a stand-in.
 */
public class GroupMatchManager {

    public interface MatchCallback {
        void onMatchStarted();

        void onMatchFailed();
    }

    private static GroupMatchManager instance;

    private MatchCallback callback;
    /** RTMP address of the running match; null when no match is on. */
    private String matchInfo;
    private View previewView;
    private View floatWindow;

    public static synchronized GroupMatchManager getInstance() {
        if (instance == null) {
            instance = new GroupMatchManager();
        }
        return instance;
    }

    public String getMatchInfo() {
        return matchInfo;
    }

    /** Opens the match screen, or returns to it from the floating window when a match is on. */
    public void startMatch() {
        Activity activity = ActivityStack.getCurrentActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, GirlVideoMatchActivity.class);
        intent.putExtra("from_window", matchInfo != null);
        hideFloatWindow();
        activity.startActivity(intent);
    }

    public void setCallback(MatchCallback callback) {
        this.callback = callback;
    }

    /** Stopping the match drops its address; the preview stays for a new start. */
    public void setMatching(boolean matching) {
        if (!matching) {
            matchInfo = null;
        }
    }

    public boolean isChatting() {
        return matchInfo != null && AgoraAVChatStateHelper.getInstance().isInChat();
    }

    public void startPreview() {
        Activity activity = ActivityStack.getCurrentActivity();
        if (previewView == null && activity != null) {
            previewView = new FrameLayout(activity);
            previewView.setBackgroundColor(Color.DKGRAY);
        }
    }

    public View getPreviewView() {
        return previewView;
    }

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

    /** Starts pushing to the match's address; the callback hears whether the match started. */
    public void startPush(String rtmp) {
        MatchCallback listener = callback;
        if (rtmp == null || rtmp.isEmpty() || previewView == null) {
            if (listener != null) {
                listener.onMatchFailed();
            }
            return;
        }
        matchInfo = rtmp;
        if (listener != null) {
            listener.onMatchStarted();
        }
    }

    /** Beauty needs a camera pipeline; the preview stand-in has none, so no panel opens. */
    public void showBeauty(View anchor) {
    }

    /** Keeps the preview in a small window on the current screen; a tap returns to the match. */
    public void showFloatWindow() {
        Activity activity = ActivityStack.getCurrentActivity();
        if (activity == null || previewView == null) {
            return;
        }
        hideFloatWindow();
        detachPreview();
        FrameLayout window = new FrameLayout(activity);
        window.addView(previewView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMatch();
            }
        });
        int size = (int) (120 * activity.getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size * 4 / 3, Gravity.END | Gravity.TOP);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(window, params);
        floatWindow = window;
    }

    private void hideFloatWindow() {
        if (floatWindow != null && floatWindow.getParent() instanceof ViewGroup) {
            ((ViewGroup) floatWindow.getParent()).removeView(floatWindow);
        }
        floatWindow = null;
    }

    /** Ends the match: no address, no preview, no window, no callback. */
    public void release() {
        hideFloatWindow();
        detachPreview();
        previewView = null;
        matchInfo = null;
        callback = null;
    }
}

/*
 * Fills the message with the level and intimacy from the response data, and puts the audio call on
 * the negative button and the video call on the positive one; each click dismisses first, then
 * calls its listener if one is set.
 */
package com.brivovan.live.base.ui.view.dialog;

import android.app.Activity;
import android.view.View;

import com.brivovan.live.R;
import com.brivovan.live.keep.bean.http.IntimacyResponse;

/** Shows the sweet level with a chat peer and offers an audio or a video call. */
public class IntimacyDialog extends ConfirmDialog {
    /**
     * Both are read only when tapped, so setting them after construction works; either may stay
     * null.
     */
    private View.OnClickListener audioListener, videoListener;

    public IntimacyDialog(Activity activity, IntimacyResponse.Intimacy data) {
        super(activity);
        // data must not be null, as its getters are called here.
        setMessage(activity.getString(R.string.intimacy_level, data.getLevel(), data.getIntimacy()));
        setNegativeButton(activity.getString(R.string.intimacy_audio_call), v -> {
            dismiss();
            if (audioListener != null) audioListener.onClick(v);
        });
        setPositiveButton(activity.getString(R.string.intimacy_video_call), v -> {
            dismiss();
            if (videoListener != null) videoListener.onClick(v);
        });
    }

    public void setAudioClickListener(View.OnClickListener listener) {
        audioListener = listener;
    }

    public void setVideoClickListener(View.OnClickListener listener) {
        videoListener = listener;
    }
}

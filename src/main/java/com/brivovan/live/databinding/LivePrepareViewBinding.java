/* View binding of res/layout/live_prepare_view.xml (the class the Android build generates from that layout). */
package com.brivovan.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivovan.live.R;

/**
 * Holds the views of the video preparation screen: camera-switch, beauty and back buttons, cover
 * image and label, room name field, random-name button, tips and start button. The top icon row,
 * the random-name button and the tips text use the same ids as in LiveAudioPrepareBinding, so
 * those three fields are found the same way in both.
 */
public final class LivePrepareViewBinding {
    private final RelativeLayout rootView;
    public final LinearLayout toliveTopIconLayout;
    public final ImageView switchCameraButton;
    public final ImageView beautyButton;
    public final ImageView backButton;
    public final ImageView coverImage;
    public final TextView liveVideoPrePareCoverText;
    public final EditText liveVideoPrePareNameEdit;
    public final ImageView randomNameButton;
    public final TextView liveTips;
    public final TextView startButton;

    private LivePrepareViewBinding(View root) {
        // The cast ties this class to a RelativeLayout root. A different root class throws
        // ClassCastException before any child is looked up.
        rootView = (RelativeLayout) root;
        // Child lookups are not checked, and each may yield null if its id is absent.
        toliveTopIconLayout = root.findViewById(R.id.tolive_top_icon_layout);
        switchCameraButton = root.findViewById(R.id.switch_camera_button);
        beautyButton = root.findViewById(R.id.beauty_button);
        backButton = root.findViewById(R.id.back_button);
        coverImage = root.findViewById(R.id.cover_image);
        liveVideoPrePareCoverText = root.findViewById(R.id.live_video_pre_pare_cover_text);
        liveVideoPrePareNameEdit = root.findViewById(R.id.live_video_pre_pare_name_edit);
        randomNameButton = root.findViewById(R.id.random_name_button);
        liveTips = root.findViewById(R.id.live_tips);
        startButton = root.findViewById(R.id.start_button);
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static LivePrepareViewBinding inflate(LayoutInflater inflater) {
        // Builds the screen with no parent, so the returned root is detached and has no parent
        // layout params.
        return inflate(inflater, null, false);
    }

    public static LivePrepareViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached so that the root itself is returned. The later addView requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.live_prepare_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Also wraps a root inflated elsewhere; the same RelativeLayout cast applies.
     */
    public static LivePrepareViewBinding bind(View root) {
        return new LivePrepareViewBinding(root);
    }
}

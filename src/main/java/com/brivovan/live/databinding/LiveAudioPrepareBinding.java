/* View binding of res/layout/live_audio_prepare.xml (the class the Android build generates from that layout). */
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
 * Holds the views of the audio-room preparation screen: close and random-name buttons, cover image
 * and label, room name field, tips text and start text. All three entry points meet in the private
 * constructor, which casts the root and looks up the children once.
 */
public final class LiveAudioPrepareBinding {
    private final RelativeLayout rootView;
    public final LinearLayout toliveTopIconLayout;
    public final ImageView closeButton;
    public final ImageView liveCoverImage;
    public final TextView liveAudioPrePareCoverText;
    public final EditText liveAudioPrePareNameEdit;
    public final ImageView randomNameButton;
    public final TextView liveTips;
    public final TextView toliveBtn;

    private LiveAudioPrepareBinding(View root) {
        // The root must be a RelativeLayout, otherwise this cast throws ClassCastException.
        rootView = (RelativeLayout) root;
        // Child lookups are not checked, so an id missing from the layout leaves its field null.
        toliveTopIconLayout = root.findViewById(R.id.tolive_top_icon_layout);
        closeButton = root.findViewById(R.id.close_button);
        liveCoverImage = root.findViewById(R.id.live_cover_image);
        liveAudioPrePareCoverText = root.findViewById(R.id.live_audio_pre_pare_cover_text);
        liveAudioPrePareNameEdit = root.findViewById(R.id.live_audio_pre_pare_name_edit);
        randomNameButton = root.findViewById(R.id.random_name_button);
        liveTips = root.findViewById(R.id.live_tips);
        toliveBtn = root.findViewById(R.id.tolive_btn);
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static LiveAudioPrepareBinding inflate(LayoutInflater inflater) {
        // Passing null as parent builds the root without a parent's layout params and leaves it
        // unattached for the caller to place.
        return inflate(inflater, null, false);
    }

    public static LiveAudioPrepareBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that inflate returns this layout's root rather than parent.
        // Attaching is a separate step that needs a non-null parent.
        View root = inflater.inflate(R.layout.live_audio_prepare, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LiveAudioPrepareBinding bind(View root) {
        return new LiveAudioPrepareBinding(root);
    }
}

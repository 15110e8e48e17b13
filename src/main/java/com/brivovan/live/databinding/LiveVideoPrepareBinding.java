/* View binding of res/layout/live_video_prepare.xml (the class the Android build generates from that layout). */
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
 * Holds the views of the video preparation layout, whose buttons use btn-prefixed ids, plus a
 * bubble text, tvBubble, that LivePrepareViewBinding lacks. The top icon row, cover label, name
 * field and tips text use the same ids as there. Construction goes through inflate or bind, both
 * of which end in the private constructor.
 */
public final class LiveVideoPrepareBinding {
    private final RelativeLayout rootView;
    public final LinearLayout toliveTopIconLayout;
    public final ImageView btnSwitchCamera;
    public final ImageView btnBeauty;
    public final ImageView btnClose;
    public final ImageView ivCover;
    public final TextView liveVideoPrePareCoverText;
    public final EditText liveVideoPrePareNameEdit;
    public final ImageView btnRandomName;
    public final TextView liveTips;
    public final TextView tvBubble;
    public final TextView btnStartLive;

    private LiveVideoPrepareBinding(View root) {
        // Requires a RelativeLayout root, otherwise a ClassCastException is thrown before any
        // child lookup.
        rootView = (RelativeLayout) root;
        // None of these lookups is checked, so a missing id leaves a null field that only fails
        // when it is used.
        toliveTopIconLayout = root.findViewById(R.id.tolive_top_icon_layout);
        btnSwitchCamera = root.findViewById(R.id.btn_switch_camera);
        btnBeauty = root.findViewById(R.id.btn_beauty);
        btnClose = root.findViewById(R.id.btn_close);
        ivCover = root.findViewById(R.id.iv_cover);
        liveVideoPrePareCoverText = root.findViewById(R.id.live_video_pre_pare_cover_text);
        liveVideoPrePareNameEdit = root.findViewById(R.id.live_video_pre_pare_name_edit);
        btnRandomName = root.findViewById(R.id.btn_random_name);
        liveTips = root.findViewById(R.id.live_tips);
        tvBubble = root.findViewById(R.id.tv_bubble);
        btnStartLive = root.findViewById(R.id.btn_start_live);
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static LiveVideoPrepareBinding inflate(LayoutInflater inflater) {
        // Builds the layout detached: the parent is null, nothing is attached, and the caller
        // places the returned root.
        return inflate(inflater, null, false);
    }

    public static LiveVideoPrepareBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes inflate return this layout's root rather than parent. The
        // addView below runs only on request and needs a non-null parent.
        View root = inflater.inflate(R.layout.live_video_prepare, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LiveVideoPrepareBinding bind(View root) {
        return new LiveVideoPrepareBinding(root);
    }
}

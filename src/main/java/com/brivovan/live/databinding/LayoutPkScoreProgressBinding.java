/*
 * Collects the views of the PK score strip (two score texts, a ProgressBar and a Lottie view),
 * each found once when the binding is built. inflate creates the view unattached, adds it to
 * parent on request, and then goes through bind like any existing view.
 */
package com.brivovan.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.airbnb.lottie.LottieAnimationView;
import com.brivovan.live.R;

/**
 * Binds layout_pk_score_progress: both PK scores, the bar and its marker.
 */
public final class LayoutPkScoreProgressBinding {
    private final View root;
    public final TextView leftHostScore;
    public final TextView rightRemoteScore;
    public final LottieAnimationView ivProgressImg;
    /**
     * Only the view is held; the bar's range and current progress live in the ProgressBar itself
     * and are set by callers.
     */
    public final ProgressBar pkProgress;

    private LayoutPkScoreProgressBinding(View root) {
        this.root = root;
        leftHostScore = root.findViewById(R.id.left_host_score);
        rightRemoteScore = root.findViewById(R.id.right_remote_score);
        ivProgressImg = root.findViewById(R.id.iv_progress_img);
        pkProgress = root.findViewById(R.id.pk_progress);
    }

    public View getRoot() {
        return root;
    }

    public static LayoutPkScoreProgressBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_pk_score_progress, parent, false);
        // Passing true with a null parent throws NullPointerException on addView.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static LayoutPkScoreProgressBinding bind(View root) {
        return new LayoutPkScoreProgressBinding(root);
    }
}

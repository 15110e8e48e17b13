/* View binding of res/layout/layout_live_vip_welcome.xml (the class the Android build generates from that layout). */
package com.brivovan.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.qgame.animplayer.AnimView;

import com.brivovan.live.R;

/**
 * Gives typed access to the two players of the welcome effect, an SVGAImageView and an AnimView,
 * under a FrameLayout root.
 */
public final class LayoutLiveVipWelcomeBinding {
    private final FrameLayout rootView;
    public final SVGAImageView welGiftSvga;
    public final AnimView welGiftMp4;

    private LayoutLiveVipWelcomeBinding(View root) {
        // The cast requires the layout root to be a FrameLayout. Any other root class throws
        // ClassCastException, including when bind is called directly.
        rootView = (FrameLayout) root;
        welGiftSvga = root.findViewById(R.id.wel_gift_svga);
        welGiftMp4 = root.findViewById(R.id.wel_gift_mp4);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static LayoutLiveVipWelcomeBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and attaches nothing, so the caller must add the returned root
        // somewhere itself.
        return inflate(inflater, null, false);
    }

    public static LayoutLiveVipWelcomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_live_vip_welcome, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutLiveVipWelcomeBinding bind(View root) {
        return new LayoutLiveVipWelcomeBinding(root);
    }
}

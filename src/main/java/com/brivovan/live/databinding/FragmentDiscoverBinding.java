/*
 * Inflates fragment_discover and looks up its feed views once by id, so callers reach them through
 * final fields instead of repeated findViewById calls.
 */
package com.brivovan.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.brivovan.live.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/** Views of fragment_discover, the full-screen video feed. */
public final class FragmentDiscoverBinding {
    /**
     * When inflate attaches to a parent, LayoutInflater returns the parent, so root is then the
     * parent and not the layout's own top view.
     */
    public final View root;
    public final SmartRefreshLayout refreshLayout;
    public final ViewPager2 viewPager;
    public final View emptyLayout;
    public final View retryButton;
    public final View tipsLayout;
    public final LottieAnimationView tipsAnimation;
    public final SVGAImageView svgaView;

    private FragmentDiscoverBinding(View root) {
        this.root = root;
        // findViewById searches root and its descendants; an id missing from the layout leaves its
        // field null.
        refreshLayout = root.findViewById(R.id.discover_refresh);
        viewPager = root.findViewById(R.id.discover_view_pager);
        emptyLayout = root.findViewById(R.id.discover_empty_layout);
        retryButton = root.findViewById(R.id.discover_retry);
        tipsLayout = root.findViewById(R.id.discover_tips_layout);
        tipsAnimation = root.findViewById(R.id.discover_tips_animation);
        svgaView = root.findViewById(R.id.discover_svga);
    }

    public View getRoot() {
        return root;
    }

    /**
     * The only way to build a binding, since the constructor is private.
     */
    public static FragmentDiscoverBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return new FragmentDiscoverBinding(inflater.inflate(R.layout.fragment_discover, parent, attach));
    }
}

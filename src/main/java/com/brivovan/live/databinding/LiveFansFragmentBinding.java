/*
 * Keeps the close view, the page container and the tab indicator of the fans sheet, all found once
 * in the constructor. The ViewPager and the MagicIndicator are returned unconnected, so pairing
 * tabs with pages is left to the code using this binding.
 */
package com.brivovan.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewpager.widget.ViewPager;
import com.brivovan.live.R;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binds live_fans_fragment: the fans ranking sheet with its tabs and pages.
 */
public final class LiveFansFragmentBinding {
    private final View root;
    /**
     * Typed as a plain View, so any view class in the layout fits without a cast.
     */
    public final View close;
    public final ViewPager liveFansViewpager;
    public final MagicIndicator homeTopLiveTitleLayout;

    private LiveFansFragmentBinding(View root) {
        this.root = root;
        close = root.findViewById(R.id.close);
        liveFansViewpager = root.findViewById(R.id.live_fans_viewpager);
        homeTopLiveTitleLayout = root.findViewById(R.id.home_top_live_title_layout);
    }

    public View getRoot() {
        return root;
    }

    public static LiveFansFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached so that the sheet root is returned. It joins parent only when
        // attachToParent is true, and then parent must not be null.
        View root = inflater.inflate(R.layout.live_fans_fragment, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static LiveFansFragmentBinding bind(View root) {
        return new LiveFansFragmentBinding(root);
    }
}

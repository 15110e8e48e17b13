package com.brivovan.live.love.base.fragment;

import com.brivovan.live.base.ui.view.BaseFragment;

/** A lazy-loading tab page that its host can ask to refresh. */
public class BaseLazyFragment extends BaseFragment {

    /** Reloads the page; by default by running lazyLoad again. */
    public void refresh() {
        lazyLoad();
    }

    /** Refreshes the page the user is looking at; a page with tabs forwards it to its current tab. */
    public void refreshCurrentPage() {
        refresh();
    }

    /** Builds the tab strip over the pager; each tab screen writes its own. */
    protected void initMagicIndicator(androidx.viewpager.widget.ViewPager viewPager,
            net.lucode.hackware.magicindicator.MagicIndicator magicIndicator, int position) {
    }
}

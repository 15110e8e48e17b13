package com.brivovan.live.love.base.fragment;

import net.lucode.hackware.magicindicator.MagicIndicator;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import androidx.viewpager.widget.ViewPager;
import android.content.Context;
import com.brivovan.live.base.ui.view.BaseFragment;

/** A lazy-loading tab page that its host can ask to refresh. */
public class BaseLazyFragment extends BaseFragment {

    /** Reloads the page; by default by running lazyLoad again. */
    public void refresh() {
        lazyLoad();
    }

    /** Refreshes the page the user is looking at; a page with tabs forwards it to its current tab. */
    public void refreshCurrentPage() {
        scrollToTop();
    }

    /** Back to the top of the page, reloading it (a list page pulls to refresh); by default a plain refresh. */
    public void scrollToTop() {
        refresh();
    }

    /** Height of the status bar, for pages drawn under it. */
    protected int systemBarHeight;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        systemBarHeight = ScreenUtil.getStatusBarHeight(context);
    }

    /** The host's tab holding this page was selected. */
    public void onTabShow() {
        onVisible();
    }

    /** The host's tab holding this page was left. */
    public void onTabHide() {
        onInvisible();
    }

    /** Builds the title strip of a page with tabs; pages with tabs override it. */
    protected void initMagicIndicator(ViewPager viewPager, MagicIndicator magicIndicator, int selected) {
    }
}

package com.brivovan.live.base.ui.view.viewpager.headerviewpager;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * A page under a shared header: the header pager scrolls the page's scrollable view, and tells
 * the page when it is selected (onResumeFragment) or left (onPauseFragment). A visible page
 * loads lazily; a page that goes out of sight stops loading.
 */
public class BaseFragment extends Fragment {

    protected boolean isPrepared;
    protected boolean isVisible;

    /** The view the header pager scrolls together with its header. */
    public View getScrollableView() {
        return getContentView();
    }

    public View getContentView() {
        return getView();
    }

    /** The page's pull-to-refresh container, if it has one. */
    public View getRefreshLayout() {
        return null;
    }

    /** A pager that hands on its selection as the visible hint shows or hides the page. */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    public void onResumeFragment() {
        onVisible();
    }

    public void onPauseFragment() {
        onInvisible();
    }

    protected void onVisible() {
        isVisible = true;
        lazyLoad();
        onResumeLoad();
    }

    protected void onInvisible() {
        isVisible = false;
        onStopLoad();
        stopGiftAnimation();
    }

    /** Called when the selected tab changes; pages that track it override this. */
    protected void onVisibilityChanged() {
    }

    public void lazyLoad() {
    }

    public void onStopLoad() {
    }

    /** Called each time the page comes into sight, after lazyLoad. */
    public void onResumeLoad() {
    }

    /** Called each time the page goes out of sight, after onStopLoad. */
    public void stopGiftAnimation() {
    }

    /** Scrolls the page's list back to its first row. */
    public void scrollToTop() {
    }
}

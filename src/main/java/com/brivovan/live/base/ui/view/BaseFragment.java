package com.brivovan.live.base.ui.view;

import androidx.fragment.app.Fragment;

/**
 * Lazy-loading fragment: isVisible follows the pager's user-visible hint, subclasses set
 * isPrepared once their views exist, and lazyLoad runs each time the page becomes visible.
 */
public class BaseFragment extends Fragment {

    protected boolean isPrepared;
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    protected void onVisible() {
        lazyLoad();
    }

    protected void onInvisible() {
    }

    /** Loads the page's data; implementations check isPrepared and isVisible first. */
    public void lazyLoad() {
    }
}

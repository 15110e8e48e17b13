package com.brivovan.live.base.ui.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

    /** Pagers that only resume their current page (behavior 1) give no hint: that page is the visible one. */
    @Override
    public void onResume() {
        super.onResume();
        if (!isVisible && getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isVisible = false;
    }

    protected void onVisible() {
        lazyLoad();
    }

    protected void onInvisible() {
    }

    /** Loads the page's data; implementations check isPrepared and isVisible first. */
    public void lazyLoad() {
    }

    private View lazyView;
    private boolean lazyViewCreated;

    /** The view comes from onLazyCreateView; a fragment that overrides this method builds its own. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        lazyView = onLazyCreateView(inflater, container, savedInstanceState);
        lazyViewCreated = false;
        return lazyView;
    }

    /** Runs onLazyViewCreated and then lazyLoadData once for the view onLazyCreateView made. */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (view != null && view == lazyView && !lazyViewCreated) {
            lazyViewCreated = true;
            onLazyViewCreated(view, savedInstanceState);
            lazyLoadData();
        }
    }

    protected View onLazyCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    protected void onLazyViewCreated(View view, Bundle savedInstanceState) {
    }

    /** Loads the page's first data, after onLazyViewCreated. */
    public void lazyLoadData() {
    }

    /** The view a page moves when the screen is resized; none by default. */
    public View getAdjustView() {
        return null;
    }
}

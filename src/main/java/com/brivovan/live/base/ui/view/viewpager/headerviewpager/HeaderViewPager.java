package com.brivovan.live.base.ui.view.viewpager.headerviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

/** A vertical layout of a header over a pager; reports its scroll against the header's height. */
public class HeaderViewPager extends LinearLayout {
    private OnScrollListener onScrollListener;
    private Fragment scrollableContainer;

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    public HeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** The page whose list scrolls once the header is gone. */
    public void setCurrentScrollableContainer(Fragment container) {
        scrollableContainer = container;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null && getChildCount() > 0) {
            onScrollListener.onScroll(t, getChildAt(0).getHeight());
        }
    }
}

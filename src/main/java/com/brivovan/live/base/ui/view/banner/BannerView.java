/*
 * Wraps a ViewPager built in code; setDataList copies the data and installs a new adapter that
 * asks the factory for each page's view, and start schedules a main-thread runnable that advances
 * one page every INTERVAL, wrapping from the last page to the first. The runnable reschedules
 * itself on each run and stops only when the view is detached or start restarts it. The factory
 * must be set before pages are instantiated, since the adapter calls it then.
 */
package com.brivovan.live.base.ui.view.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/** A pager of views made by a factory from a data list, turning to the next page every 3 s. */
public class BannerView<T> extends FrameLayout {
    public interface BannerItemFactory<T> {
        View create(T item, int position, ViewGroup container);
    }

    private static final long INTERVAL = 3000;
    private final ViewPager pager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<T> dataList = new ArrayList<>();
    private BannerItemFactory<T> factory;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // Turns only with two or more pages; with 3 pages, page 2 goes to (2 + 1) % 3 = 0.
            if (dataList.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % dataList.size());
            }
            // Posted again on every run, so a banner with one page or none keeps checking and
            // starts turning once more data is set.
            handler.postDelayed(this, INTERVAL);
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPagerLayoutParams(int width, int height) {
        pager.setLayoutParams(new LayoutParams(width, height));
    }

    public void setBannerFactory(BannerItemFactory<T> factory) {
        this.factory = factory;
    }

    public void setDataList(List<T> list) {
        // The items are copied, so later changes to the caller's list do not reach the adapter.
        dataList.clear();
        if (list != null) dataList.addAll(list);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return dataList.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Pages are the views themselves, as instantiateItem returns each view as its key.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = factory.create(dataList.get(position), position, container);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void start() {
        // Removing first keeps repeated start calls from stacking several turn loops.
        handler.removeCallbacks(turn);
        handler.postDelayed(turn, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop here, which would otherwise keep posting to the main thread after detach.
        handler.removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}

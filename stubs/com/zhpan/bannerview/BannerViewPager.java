// Stand-in for BannerViewPager 3.x (com.zhpan.bannerview) BannerViewPager: pages of a
// BaseBannerAdapter in a ViewPager2, turned every interval when auto-play is on (from the first
// page after the last), with a row of dots for the current page. The app calls the library's
// obfuscated setter names; the stand-in keeps them (roles read from the call sites).
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

public class BannerViewPager<T> extends FrameLayout {

    private final ViewPager2 pager;
    private final Dots dots;
    private BaseBannerAdapter<T, ?> adapter;
    private long interval = 3000;
    private boolean autoPlay;
    private int scrollDuration;
    private boolean option;
    private boolean playing;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            int count = adapter == null ? 0 : adapter.getItemCount();
            if (count > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % count, pager.getCurrentItem() + 1 < count);
            }
            postDelayed(this, interval);
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager2(context);
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dots = new Dots(context);
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        addView(dots, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pad * 2, Gravity.BOTTOM));
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                dots.invalidate();
            }
        });
    }

    public BaseBannerAdapter<T, ?> getAdapter() {
        return adapter;
    }

    /** Interval between pages in ms. */
    public BannerViewPager<T> J(long intervalMs) {
        interval = intervalMs;
        return this;
    }

    /** Auto-play on or off. */
    public BannerViewPager<T> D(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (!autoPlay) {
            stopLoop();
        }
        return this;
    }

    /** Page-turn duration in ms; kept (ViewPager2 turns with its own speed). */
    public BannerViewPager<T> M(int duration) {
        scrollDuration = duration;
        return this;
    }

    /** Sets the page adapter. */
    public BannerViewPager<T> C(BaseBannerAdapter<T, ?> adapter) {
        this.adapter = adapter;
        return this;
    }

    /** Dots visibility (a View visibility value). */
    public BannerViewPager<T> E(int visibility) {
        dots.setVisibility(visibility);
        return this;
    }

    /** Dot colours: normal, current. */
    public BannerViewPager<T> F(int normalColor, int checkedColor) {
        dots.normalColor = normalColor;
        dots.checkedColor = checkedColor;
        dots.invalidate();
        return this;
    }

    /** Dot radius in px. */
    public BannerViewPager<T> G(int radius) {
        dots.radius = radius;
        dots.invalidate();
        return this;
    }

    /** Gap between dots in px. */
    public BannerViewPager<T> H(int gap) {
        dots.gap = gap;
        dots.invalidate();
        return this;
    }

    /** A banner option the app sets per screen; kept. */
    public BannerViewPager<T> N(boolean enabled) {
        option = enabled;
        return this;
    }

    /** Builds the pager with the first list. */
    public void m(List<T> list) {
        if (adapter == null) {
            throw new NullPointerException("You must set adapter for BannerViewPager");
        }
        adapter.setData(list);
        pager.setAdapter(adapter);
        dots.invalidate();
        startLoop();
    }

    /** Replaces the list. */
    public void A(List<T> list) {
        if (adapter == null) {
            return;
        }
        stopLoop();
        adapter.setData(list);
        pager.setCurrentItem(0, false);
        dots.invalidate();
        startLoop();
    }

    /** Stops on pause and destroy, starts again on resume. */
    public BannerViewPager<T> K(Lifecycle lifecycle) {
        lifecycle.addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_RESUME) {
                startLoop();
            } else if (event == Lifecycle.Event.ON_PAUSE || event == Lifecycle.Event.ON_DESTROY) {
                stopLoop();
            }
        });
        return this;
    }

    private void startLoop() {
        if (autoPlay && !playing && adapter != null && adapter.getItemCount() > 1) {
            playing = true;
            postDelayed(turn, interval);
        }
    }

    private void stopLoop() {
        playing = false;
        removeCallbacks(turn);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoop();
        super.onDetachedFromWindow();
    }

    private class Dots extends View {
        int normalColor = 0x80FFFFFF;
        int checkedColor = 0xFFFFFFFF;
        int radius = 4;
        int gap = 8;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Dots(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int count = adapter == null ? 0 : adapter.getItemCount();
            if (count <= 1) {
                return;
            }
            int width = count * 2 * radius + (count - 1) * gap;
            float left = (getWidth() - width) / 2f;
            float y = getHeight() / 2f;
            com.zhpan.indicator.b.a options = new com.zhpan.indicator.b.a(2 * radius, gap);
            for (int i = 0; i < count; i++) {
                paint.setColor(i == pager.getCurrentItem() ? checkedColor : normalColor);
                canvas.drawCircle(left + com.zhpan.indicator.util.a.INSTANCE.b(options, 2 * radius, i), y, radius, paint);
            }
        }
    }
}

/*
 * Keeps at most one timed icon per type in a row inflated from a ViewStub. Adding an icon first
 * removes any item and timer of that type, then builds an image-plus-text item tagged with the
 * type and starts a one-second countdown that writes the seconds left and removes the item when it
 * ends. The timer map and the view tags share the type as key, so removeIcon clears both together.
 * init must run before any add, because adds return while the container is null.
 */
package io.agora.vlive.ui.panel;

import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovan.live.keep.bean.live.RoomTopIcon;
import com.brivovan.live.love.util.ImageLoader;
import com.youth.banner.listener.OnBannerListener;

import io.agora.vlive.ui.main.fragments.RoomLayerFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * The row of timed icons at the top of a room (rocket countdown type 2, wheel type 3). Each icon
 * shows its seconds left and goes when they run out; a tap hands its RoomTopIcon to the listener.
 */
public class TopIconPanel {

    private final RoomLayerFragment fragment;
    private final OnBannerListener listener;
    private LinearLayout container;
    /**
     * Keyed by the same boxed type that is set as the item's view tag.
     */
    private final Map<Integer, CountDownTimer> timers = new HashMap<>();

    public TopIconPanel(RoomLayerFragment fragment, OnBannerListener listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    public void init(ViewStub stub, View root) {
        container = (LinearLayout) stub.inflate();
    }

    public void addToTop(int countDown) {
        addIcon(2, countDown, null);
    }

    public void addWheelSurf(int countDown, String iconUrl) {
        addIcon(3, countDown, iconUrl);
    }

    private void addIcon(int type, int seconds, String iconUrl) {
        // Skipped before init or once the fragment is detached, so nothing is built for a screen
        // that is gone.
        if (container == null || !fragment.isAdded()) {
            return;
        }
        // Replaces instead of stacking: a second rocket drops the old item and cancels its timer
        // before the new one is added.
        removeIcon(type);
        RoomTopIcon icon = new RoomTopIcon();
        icon.setType(type);
        LinearLayout item = new LinearLayout(container.getContext());
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        item.setTag(type);
        ImageView image = new ImageView(container.getContext());
        // 36 dp in pixels, for example 108 px at a density of 3.0.
        int size = (int) (36 * container.getResources().getDisplayMetrics().density);
        item.addView(image, new LinearLayout.LayoutParams(size, size));
        // Type 2 passes null, so its image is left empty here.
        if (iconUrl != null) {
            ImageLoader.loadImage(image, iconUrl);
        }
        TextView time = new TextView(container.getContext());
        time.setTextColor(0xFFFFFFFF);
        time.setTextSize(10);
        item.addView(time);
        // The index is looked up at tap time, because items added earlier may have been removed
        // since.
        item.setOnClickListener(v -> listener.OnBannerClick(icon, container.indexOfChild(item)));
        container.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // left / 1000 truncates, so 4999 ms left shows 4; a 0 is never written because onFinish
        // removes the item.
        CountDownTimer timer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long left) {
                time.setText(String.valueOf(left / 1000));
            }

            @Override
            public void onFinish() {
                // Goes through the same path as a replacement, which also drops this timer from
                // the map.
                removeIcon(type);
            }
        };
        timers.put(type, timer);
        timer.start();
    }

    private void removeIcon(int type) {
        CountDownTimer timer = timers.remove(type);
        if (timer != null) {
            timer.cancel();
        }
        // findViewWithTag compares tags with equals, so the boxed type matches the Integer set by
        // setTag.
        View item = container.findViewWithTag(type);
        if (item != null) {
            container.removeView(item);
        }
    }

    /**
     * Cancels every pending timer so none fires later; the icon views stay in the container.
     */
    public void destroy() {
        for (CountDownTimer timer : timers.values()) {
            timer.cancel();
        }
        timers.clear();
    }
}

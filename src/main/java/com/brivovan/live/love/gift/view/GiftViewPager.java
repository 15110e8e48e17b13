/*
 * Builds one four-column gift grid for each tab the callbacks report and treats the last tab as
 * the backpack. Each grid sends its taps back to the callbacks. setCallbacks must run before
 * setGifts or scrollToGift can do anything, since both index the grids it fills. Selecting the
 * last page asks the callbacks for the backpack list.
 */
package com.brivovan.live.love.gift.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brivovan.live.common.adapter.pager.ViewPagerAdapter;
import com.brivovan.live.keep.bean.Gift;

import java.util.ArrayList;
import java.util.List;

/**
 * The gift panel's tabs: one grid of gifts per tab, the backpack last. A tapped gift goes to the
 * dialog's isGiftSelectable; opening the backpack tab asks the dialog for the backpack list.
 */
public class GiftViewPager extends ViewPager {

    private final List<View> grids = new ArrayList<>();
    private GiftDialogCallbacks callbacks;

    public GiftViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallbacks(GiftDialogCallbacks callbacks) {
        this.callbacks = callbacks;
        // Clearing first lets a second call replace the pages instead of appending to them.
        grids.clear();
        for (int i = 0; i < callbacks.getTabCount(); i++) {
            RecyclerView grid = new RecyclerView(getContext());
            grid.setLayoutManager(new GridLayoutManager(getContext(), 4));
            // Every grid starts empty; setGifts later replaces its data by tab index.
            GiftItemAdapter adapter = new GiftItemAdapter(new ArrayList<Gift>(), 0);
            // The tap only reports the gift to the callbacks; the boolean isGiftSelectable returns
            // is not used here.
            adapter.setOnItemClickListener((a, view, position) -> callbacks.isGiftSelectable((Gift) a.getItem(position)));
            grid.setAdapter(adapter);
            grids.add(grid);
        }
        setAdapter(new ViewPagerAdapter(grids));
        // Keeping every page alive means no tab's grid is torn down when the user swipes away from
        // it.
        setOffscreenPageLimit(grids.size());
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The backpack is the last position, e.g. page 2 of 3 tabs. The request is made on
                // each selection, so coming back to the backpack fetches again.
                if (position == getBackpackPosition()) {
                    callbacks.requestBackpackGifts();
                }
            }
        });
        // This is set after the listener is added, so a default tab that differs from the current
        // page can fire it.
        setCurrentItem(callbacks.getDefaultTab(), false);
        if (callbacks.getPagePoint() != null) {
            // The page indicator is given one page however many tabs exist.
            callbacks.getPagePoint().setPageCount(1);
        }
    }

    public int getBackpackPosition() {
        // With no callbacks set this is -1, which no page position equals.
        return grids.size() - 1;
    }

    public void setGifts(int tab, List<Gift> gifts) {
        // Out-of-range tabs are ignored, and so are all calls made before setCallbacks.
        if (tab < 0 || tab >= grids.size()) {
            return;
        }
        ((GiftItemAdapter) ((RecyclerView) grids.get(tab)).getAdapter()).setNewData(gifts);
    }

    public void scrollToGift(int position, int parent) {
        // The page changes even for an out-of-range parent; only the scroll inside it is guarded.
        setCurrentItem(parent, false);
        if (parent >= 0 && parent < grids.size()) {
            ((RecyclerView) grids.get(parent)).scrollToPosition(position);
        }
    }
}

/*
 * A RecyclerView laid out as a three-column grid, whose setItems shows the given tags through
 * FeaturesAdapter.
 */
package com.brivovan.live.love.my.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivovan.live.love.my.adapter.FeaturesAdapter;

import java.util.ArrayList;
import java.util.List;

/** A grid of profile tags. */
public class UserInfoRecyclerView extends RecyclerView {

    public UserInfoRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new GridLayoutManager(context, 3));
    }

    public void setItems(List<? extends FeaturesAdapter.FeatureItem> items) {
        // Copying into a new ArrayList turns the wildcard list into the List<FeatureItem> the
        // adapter takes, and each call replaces the old adapter with a fresh one.
        setAdapter(new FeaturesAdapter(new ArrayList<>(items)));
    }
}

package com.brivovan.live.common.adapter.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.brivovan.live.rpc.LiveTabItem;

import java.util.List;

/**
 * Pages of a tab host: one fragment per tab, titled by the tab at the same index. The selected
 * page gets the visible hint (headerviewpager BaseFragment pages load when shown).
 */
public class FeedPagerAdapter extends FragmentPagerAdapter {

    private final List<LiveTabItem> titles;
    private final List<Fragment> fragments;

    public FeedPagerAdapter(FragmentManager fm, List<LiveTabItem> titles, List<Fragment> fragments) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position).getTitle();
    }
}

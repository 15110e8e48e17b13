/*
 * Shows the home screen's three swipeable feed pages under a title strip that can scroll, and
 * opens on the middle page. onViewCreated first wires the top buttons. It then builds the tab
 * titles, the child fragments and the ViewPager, and binds the MagicIndicator strip to the pager:
 * tapping a title moves the pager, and swiping moves the title highlight. selectedPage is the
 * shared state. It stays -1 until the user first changes page. selectPage, the title colours,
 * onHiddenChanged and refresh all read it and treat -1 as the middle page. Changing page also
 * switches between the header background and the publish button.
 */
package com.brivovan.live.love.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.luck.picture.lib.tools.DoubleUtils;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.brivovan.live.R;
import com.brivovan.live.common.config.language.LanguageHelper;
import com.brivovan.live.common.adapter.pager.FeedPagerAdapter;
import com.brivovan.live.love.base.fragment.BaseLazyFragment;
import com.brivovan.live.base.ui.view.viewpager.headerviewpager.BaseFragment;
import com.brivovan.live.love.dynamic.view.SweetCirclePushNewDynamicDialog;
import com.brivovan.live.love.find.activity.SearchUserActivity;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.love.util.track.EventTracker;
import com.brivovan.live.rpc.Constants;
import com.brivovan.live.rpc.LiveTabItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ScaleBoldNormalTransitionPagerTitleView;

public class HomeFragment extends BaseLazyFragment implements
        View.OnClickListener {

    private CommonNavigator mCommonNavigator;
    private CommonNavigatorAdapter mNavigatorAdapter;
    private MagicIndicator indicator;
    ConstraintLayout topLayout;
    LinearLayout bgLayout;
    /**
     * Index of the page last chosen through selectPage. -1 means no page change has happened yet,
     * and each reader treats it as index 1, the page the pager opens on.
     */
    private int selectedPage = -1;
    /**
     * A weak reference does not keep the host activity alive, and get() returns null once it is
     * collected. It is only filled in onViewCreated.
     */
    private WeakReference<Activity> activityRef;
    /**
     * mTitles and fragments are parallel lists indexed by pager position; the pager adapter and
     * the title strip both read them.
     */
    List<LiveTabItem> mTitles = new ArrayList<>();
    private ViewPager viewPager;
    private List<Fragment> fragments = new ArrayList<>();
    FeedChildFragment findFragment;
    DynamicListFragment listFragment;
    FeedDiscoverFragment feedFragment;
    public View pushButton;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activityRef = new WeakReference<>(getActivity());
        // isPrepared comes from BaseLazyFragment and is set as soon as the view exists, before
        // the children are built.
        isPrepared = true;
        // initViews must run first because initTabs uses pushButton and bgLayout, which initViews
        // looks up.
        initViews(view);
        initTabs(view);
    }

    private void initViews(View view) {
        View filterView = view.findViewById(R.id.home_top_filter);
        View searchView = view.findViewById(R.id.home_top_search);
        topLayout = view.findViewById(R.id.home_top_indicator_layout);
        bgLayout = view.findViewById(R.id.home_top_home_bg);
        pushButton = view.findViewById(R.id.iv_push_dynamic);

        filterView.setOnClickListener(this);
        searchView.setOnClickListener(this);
        pushButton.setOnClickListener(this);
    }

    private void initTabs(View view) {
        LiveTabItem item = new LiveTabItem();
        item.setTitle(CommonUtils.getString(R.string.follow));
        LiveTabItem item2 = new LiveTabItem();
        item2.setTitle(CommonUtils.getString(R.string.feed));
        LiveTabItem item3 = new LiveTabItem();
        item3.setTitle(CommonUtils.getString(R.string.find));
        mTitles.add(item);
        mTitles.add(item2);
        mTitles.add(item3);
        // Page order is list, discover, child. Index 1, where the pager opens, is feedFragment,
        // which selectPage and onHiddenChanged address by name.
        listFragment = DynamicListFragment.newInstance(2);
        findFragment = FeedChildFragment.newInstance(1);
        feedFragment = FeedDiscoverFragment.newInstance();
        fragments.add(listFragment);
        fragments.add(feedFragment);
        fragments.add(findFragment);
        viewPager = view.findViewById(R.id.fragment_find_viewpager);
        FeedPagerAdapter discoverPagerAdapter = new FeedPagerAdapter(getChildFragmentManager(), mTitles, fragments);
        viewPager.setAdapter(discoverPagerAdapter);
        // With three pages, a limit of 2 keeps every page alive from any position, so swiping
        // never destroys a child.
        viewPager.setOffscreenPageLimit(2);
        // The middle-page look is applied by hand here. setCurrentItem(1) runs before the page
        // listener is attached, so it never reaches selectPage.
        pushButton.setVisibility(View.GONE);
        bgLayout.setVisibility(View.VISIBLE);
        viewPager.setCurrentItem(1);

        indicator = view.findViewById(R.id.home_top_title_layout);
        ((ConstraintLayout.LayoutParams) indicator.getLayoutParams()).topMargin = systemBarHeight;
        initMagicIndicator(viewPager, indicator, 1);
        // Only onPageSelected does work; it sends each settled page change through selectPage.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                selectPage(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initMagicIndicator(final ViewPager viewPager, MagicIndicator magicIndicator, int selected) {
        // With adjust mode off, titles keep their own widths instead of being stretched to share
        // the strip's width.
        mCommonNavigator = new CommonNavigator(getActivity());
        mCommonNavigator.setAdjustMode(false);
        mNavigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null list counts as zero tabs, so the strip builds nothing rather than
                // throwing.
                return mTitles == null ? 0 : mTitles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The line indicator is styled but hidden, so only the title colour and scale mark
                // the selected tab.
                indicator.setVisibility(View.GONE);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(ScreenUtil.dip2px(3));
                indicator.setLineWidth(ScreenUtil.dip2px(14));
                indicator.setRoundRadius(ScreenUtil.dip2px(2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                // With a single tab the line colour is transparent; any other count uses the
                // normal line colour.
                if (getCount() == 1) {
                    indicator.setColors(getResources().getColor(R.color.transparent));
                } else {
                    indicator.setColors(getResources().getColor(R.color.indicator_line_color));
                }
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Horizontal padding is 5dp per side, or 8dp when the app language is zh-TW or
                // zh-CN.
                int padding = 5;
                if (LanguageHelper.getInstance().getLanguage().equals("zh-TW")
                        || LanguageHelper.getInstance().getLanguage().equals("zh-CN")) {
                    padding = 8;
                }

                ScaleBoldNormalTransitionPagerTitleView colorTitleView = new ScaleBoldNormalTransitionPagerTitleView(context);
                colorTitleView.setEllipsize(null);
                colorTitleView.setPadding(ScreenUtil.dip2px(padding), 0, ScreenUtil.dip2px(padding), 0);
                // Ratio of 18dp to 24dp in pixels, about 0.75. With text size 24, an unselected
                // title shrinks to roughly 18 while the selected one stays at 24.
                colorTitleView.setMinScale((float) ScreenUtil.dip2px(18) / ScreenUtil.dip2px(24));
                colorTitleView.setText(mTitles.get(index).getTitle());
                colorTitleView.setTextSize(24);
                // Colours are fixed when the view is built. On the middle page, or before any
                // change, both states are white; on other pages the normal and selected colours
                // differ. selectPage calls notifyDataSetChanged so the views are rebuilt with the
                // right colours.
                if (selectedPage == 1 || selectedPage == -1) {
                    colorTitleView.setNormalColor(getResources().getColor(R.color.white));
                    colorTitleView.setSelectedColor(getResources().getColor(R.color.white));
                } else {
                    colorTitleView.setNormalColor(getResources().getColor(R.color.indicator_text_color));
                    colorTitleView.setSelectedColor(getResources().getColor(R.color.indicator_select_color));
                }
                colorTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Moving the pager fires onPageSelected, so a title tap also goes through
                        // selectPage.
                        viewPager.setCurrentItem(index);
                    }
                });
                return colorTitleView;
            }
        };
        mCommonNavigator.setAdapter(mNavigatorAdapter);
        magicIndicator.setNavigator(mCommonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
        magicIndicator.c(selected);

    }


    @Override
    public void lazyLoad() {
    }

    @Override
    public void onClick(View v) {
        // The filter button only passes the double-click check; the search button opens the user
        // search screen through the held activity.
        switch (v.getId()) {
            case R.id.home_top_filter:
                if (DoubleUtils.isFastDoubleClick()) {
                    return;
                }
                break;
            case R.id.iv_push_dynamic:
                new SweetCirclePushNewDynamicDialog(activityRef.get()).show();
                break;
            case R.id.home_top_search:
                Intent intent = new Intent(activityRef.get(), SearchUserActivity.class);
                activityRef.get().startActivity(intent);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_feed, container, false);

    }

    @Override
    public void onTabShow() {
        super.onTabShow();
    }

    @Override
    public void onTabHide() {
        super.onTabHide();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Forwards visibility only to the selected child; every entry in fragments must be a
        // header-pager BaseFragment for the cast.
        if (selectedPage >= 0 && selectedPage < fragments.size()) {
            BaseFragment fragment = (BaseFragment) fragments.get(selectedPage);
            if (fragment != null) {
                fragment.onHiddenChanged(hidden);
            }
        } else if (selectedPage == -1) {
            if (feedFragment != null) {
                feedFragment.onHiddenChanged(hidden);
            }
        }
    }


    public void selectPage(int tab) {
        // Returns before the pager exists, or when the tab is already selected, so repeating a
        // selection logs no second event. For example, the first swipe from the middle to page 2
        // moves selectedPage from -1 to 2 and logs "2".
        if (viewPager == null || selectedPage == tab) {
            return;
        }
        EventTracker.onEvent(Constants.EVENT_HOME_TAB, "" + tab);
        selectedPage = tab;
        // When reached from onPageSelected the pager is already on tab; the call moves the pager
        // for callers outside it.
        viewPager.setCurrentItem(tab);
        // Rebuilds the title views so the colour rule in getTitleView sees the new selectedPage.
        mCommonNavigator.getAdapter().notifyDataSetChanged();
        // The middle page hides the publish button and shows the header background; the other two
        // pages do the reverse.
        if (tab == 1) {
            feedFragment.updateVisibility(feedFragment);
            pushButton.setVisibility(View.GONE);
            bgLayout.setVisibility(View.VISIBLE);
        } else {
            pushButton.setVisibility(View.VISIBLE);
            bgLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Every stop also runs the inherited onInvisible.
        onInvisible();
    }

    // Forwards to the currently selected page.
    @Override
    public void refresh() {
        // -1 maps to page 1. After swiping to page 0, refresh scrolls the list fragment to its
        // top. The cast requires each page to be a header-pager BaseFragment.
        int page = selectedPage == -1 ? 1 : selectedPage;
        if (page >= 0 && page < fragments.size()) {
            BaseFragment fragment = (BaseFragment) fragments.get(page);
            if (fragment != null) {
                fragment.scrollToTop();
            }
        }
    }


}

/*
 * Hosts a two-tab match screen: a header with back, close and logs buttons above a pager holding a
 * random-match page and a discover page, with a tab indicator bound to the pager. onCreate reads
 * the "from" extra, then initViews finds the views and sets the header, then setupPages builds the
 * pages and indicator. initViews needs the views and fromType set first, and setupPages needs the
 * pager and indicator found by initViews. Page changes from swiping or from tapping a title both
 * end in selectPage. selectPage records the page in currentPage and sends a tracking event only
 * when the page differs from the last one recorded.
 */
package com.brivovan.live.love.mission.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.brivovan.live.R;
import com.brivovan.live.base.ui.view.viewpager.MainViewPager;
import com.brivovan.live.love.mission.activity.fragment.DiscoverFragment;
import com.brivovan.live.love.mission.activity.fragment.RandomMatchFragment;
import com.brivovan.live.love.navigation.ActivityTransition;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.love.util.track.EventTracker;
import com.brivovan.live.vlive.fragment.FansFragmentPagerAdapter;
import com.brivovan.live.rpc.Constants;
import com.brivovan.live.rpc.LiveTabItem;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.ui.activitys.BaseActivity;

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

public class MatchActivity extends BaseActivity implements View.OnClickListener {
    private ConstraintLayout topLayout;

    private MainViewPager viewPager;
    private MagicIndicator magicIndicator;
    /**
     * Set in onCreate before initViews runs. Used as the Context for the tab navigator and for the
     * logs Intent, so neither may be built before onCreate.
     */
    private WeakReference<Activity> activityRef;

    private List<LiveTabItem> tabTitles = new ArrayList<>();
    private List<Fragment> tabFragments = new ArrayList<>();
    /**
     * Starts at -1, which matches no page. The first selectPage call for any real index therefore
     * passes the guard and is tracked.
     */
    private int currentPage = -1;
    /**
     * Read from the "from" intent extra, default 0. Only the value 6 changes the header, showing
     * close instead of back.
     */
    private int fromType;
    private ImageView backView;
    private ImageView closeView;
    /**
     * Filled in by initImmersionBar and used by initViews as the header's top margin. If it is
     * still 0 when initViews runs, the header gets no extra margin.
     */
    private int statusBarHeight;

    private void initViews() {
        topLayout = findViewById(R.id.cl_top_layout);
        // The cast only holds while cl_top_layout sits directly inside a LinearLayout. Any other
        // parent throws ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;

        backView = findViewById(R.id.mission_back);
        closeView = findViewById(R.id.mission_close);
        closeView.setOnClickListener(this);
        backView.setOnClickListener(this);
        // Exactly one of the two header buttons is visible. Close is shown for fromType 6, back
        // for every other value, including the default 0.
        if (6 == fromType) {
            closeView.setVisibility(View.VISIBLE);
            backView.setVisibility(View.GONE);
        } else {
            backView.setVisibility(View.VISIBLE);
            closeView.setVisibility(View.GONE);
        }
        findViewById(R.id.mission_logs_btn).setOnClickListener(this);
        magicIndicator = findViewById(R.id.match_top_title_layout);

        viewPager = findViewById(R.id.match_activity_viewpager);

        // Appending "" turns the numeric sex value into the string the tracker takes.
        EventTracker.onEvent(Constants.EVENT_MATCH_PAGE_OPEN, UserLoginInfo.getInstance().getSex() + "");
    }

    private void setupPages() {
        LiveTabItem discoverTabItem = new LiveTabItem();
        discoverTabItem.setTitle(CommonUtils.getString(R.string.random_match));
        LiveTabItem recommendTabItem = new LiveTabItem();
        recommendTabItem.setTitle(CommonUtils.getString(R.string.discover_match));
        // Titles and fragments are matched by list index in the adapter, so both lists must be
        // filled in the same order. Index 0 is the random-match page and index 1 the discover
        // page, whatever the local variable names say.
        tabTitles.add(discoverTabItem);
        tabTitles.add(recommendTabItem);

        tabFragments.add(RandomMatchFragment.newInstance(1));
        tabFragments.add(DiscoverFragment.newInstance(2));

        FansFragmentPagerAdapter adapter = new FansFragmentPagerAdapter(getSupportFragmentManager(), tabTitles, tabFragments);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(0);
        viewPager.setCurrentItem(0);

        // The initial index 0 here matches setCurrentItem(0) above, so the indicator and pager
        // start on the same tab.
        initMagicIndicator(viewPager, magicIndicator, 0);
        // The listener is added after setCurrentItem(0), so the starting page never goes through
        // selectPage. currentPage stays -1 until the user first changes page.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(false, 0.2f);
        immersionBar.init();
        // Read after init so the height is available when initViews sets the header margin.
        statusBarHeight = ImmersionBar.getStatusBarHeight(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mission_back:
                finish();
                break;
            case R.id.mission_close:
                finish();
                // Close finishes and then applies the exit transition from ActivityTransition.
                // Back only finishes.
                ActivityTransition.applyFinishTransition(this);
                break;
            case R.id.mission_logs_btn:
                // activityRef was set in onCreate, before initViews attached this listener, so it
                // is non-null by the time a click can arrive.
                startActivity(new Intent(activityRef.get(), MissionLogsActivity.class));
                EventTracker.onEvent(Constants.EVENT_MATCH_LOGS_CLICK, UserLoginInfo.getInstance().getSex() + "");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match);
        activityRef = new WeakReference<>(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        fromType = getIntent().getIntExtra("from", 0);
        initViews();
        setupPages();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the tab strip from tabTitles: one title view per entry plus a shared line indicator.
     * It then binds the strip to the pager so swipes move the indicator. The currentPage parameter
     * hides the field of the same name, so this method never touches the field.
     */
    protected void initMagicIndicator(final ViewPager viewPager, MagicIndicator magicIndicator, int currentPage) {
        CommonNavigator commonNavigator = new CommonNavigator(activityRef.get());
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Guards against a null list. With the two entries added in setupPages this
                // returns 2.
                return tabTitles == null ? 0 : tabTitles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(ScreenUtil.dip2px(3));
                indicator.setLineWidth(ScreenUtil.dip2px(14));
                indicator.setRoundRadius(ScreenUtil.dip2px(2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                // With a single tab the line is drawn in the transparent colour, so no underline
                // shows. With two tabs, as here, the match colour is used.
                if (getCount() == 1) {
                    indicator.setColors(getResources().getColor(R.color.transparent));
                } else {
                    indicator.setColors(getResources().getColor(R.color.match_indicator_line_color));
                }
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleBoldNormalTransitionPagerTitleView titleView = new ScaleBoldNormalTransitionPagerTitleView(context);
                titleView.setPadding(ScreenUtil.dip2px(8), 0, ScreenUtil.dip2px(8), 0);
                // Unselected titles shrink to the ratio of the two pixel sizes: about 14/19 ≈ 0.74
                // of full size, give or take dip2px rounding.
                titleView.setMinScale((float) ScreenUtil.dip2px(14) / ScreenUtil.dip2px(19));
                titleView.setText(tabTitles.get(index).getTitle());
                titleView.setTextSize(16f);
                titleView.setNormalColor(getResources().getColor(R.color.match_indicator_normal_color));
                titleView.setSelectedColor(getResources().getColor(R.color.match_indicator_select_color));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title only moves the pager. The pager's onPageSelected then
                        // calls selectPage, which does the tracking.
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding the indicator to the pager lets scroll offsets drive the title scaling and
        // underline movement.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        magicIndicator.c(currentPage);
    }

    /**
     * Reached from onPageSelected and also public. When viewPager is still null, before initViews,
     * it does nothing.
     */
    public void selectPage(int position) {
        if (viewPager != null) {
            // Reselecting the page already recorded is ignored. For example, going 0→1→1 tracks
            // only once, for index 1.
            if (currentPage != position) {
                EventTracker.onEvent(Constants.EVENT_MATCH_TAB_SELECT, "" + position);
                viewPager.setCurrentItem(position);
                currentPage = position;
            }
        }
    }
}

/*
 * Builds the discovery home screen: a header with match entry points above a paged set of tabs,
 * one child fragment per stored country tab. onViewCreated binds the views, builds the pager and
 * its title indicator, selects tab 0 and requests match statistics. The statistics response picks
 * the header variant by the stored sex value. For sex 1 it then shows a first-pay view, a timed
 * new-guide view with a delayed pay-guide dialog, or a webp card with a countdown. Network
 * callbacks write shared fields (online counts, needsReload, webpBean, page) that onResume, the
 * click handlers and the card later read, and a confirmed filter dialog refreshes the child page
 * found through selectedIndex.
 */
package com.brivovan.live.love.find.child;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestParams;
import com.luck.picture.lib.tools.DoubleUtils;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.netease.nim.uikit.common.util.media.ImageUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.popuwindow.FirstRechargeDialog;
import com.brivovan.live.R;
import com.brivovan.live.base.ui.view.SpanTextBuilder;
import com.brivovan.live.base.ui.view.viewpager.headerviewpager.HeaderViewPager;
import com.brivovan.live.common.device.screen.ScreenConfig;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.keep.bean.http.DiscoverMatchResponse;
import com.brivovan.live.keep.bean.http.FilterResponse;
import com.brivovan.live.keep.bean.http.FindMatchResponse;
import com.brivovan.live.keep.bean.http.pay.PayProportionResponse;
import com.brivovan.live.keep.net.bean.GetNewGuideResponse;
import com.brivovan.live.love.ActivityStack;
import com.brivovan.live.love.UserSession;
import com.brivovan.live.love.base.fragment.BaseLazyFragment;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.navigation.Navigator;
import com.brivovan.live.love.find.activity.SearchUserActivity;
import com.brivovan.live.love.find.view.FilterDialog;
import com.brivovan.live.love.find.view.HomeFirstPayVIew;
import com.brivovan.live.love.find.view.HomeNewGuidePayVIew;
import com.brivovan.live.love.gift.util.ThreadUtils;
import com.brivovan.live.love.home.dialog.PayGuideDialog;
import com.brivovan.live.love.match.manager.GroupMatchManager;
import com.brivovan.live.love.mission.activity.match.MatchAudioActivity;
import com.brivovan.live.love.mission.activity.match.MatchVideoActivity;
import com.brivovan.live.love.mission.activity.match.MatchVideoWebActivity;
import com.brivovan.live.love.msg.activity.RecommendStrangersActivity;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.love.util.ImageLoader;
import com.brivovan.live.love.util.track.EventTracker;
import com.brivovan.live.rpc.Constants;

import app.log.KLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ScaleBoldNormalTransitionPagerTitleView;

/**
 * Acts as its own click listener for the header icons, the match entry and the three match heads;
 * onClick dispatches on the view id.
 */
public class HomeFindFragment extends BaseLazyFragment implements View.OnClickListener {

    private ViewPager viewPager;
    private HeaderViewPager headerViewPager;
    private View containerLayout;
    private View topIndicatorLayout;
    private MagicIndicator magicIndicator;
    TextView titleText;
    ImageView rankingIcon;
    ImageView filterIcon;
    ImageView searchIcon;
    private View matchLayout;
    private ViewGroup contentLayout;
    private View nounView;
    private View nounLayout;
    private View nounIcon;
    private View nounImage;

    /**
     * 男版匹配
     */
    private View topHead;
    private View matchBoyLayout;
    private TextView nounText;
    private TextView numText;
    /**
     * Three avatar slots under the online count. loadMatchData fills them in order from the
     * returned face array and hides any slot past its length.
     */
    private SimpleDraweeView suliaoFaces[] = new SimpleDraweeView[3];
    private LinearLayout videoHeadLayout;
    private LinearLayout audioHeadLayout;
    private LinearLayout webHeadLayout;
    private TextView videoOnlineText;
    private TextView audioOnlineText;
    private TextView webOnlineText;

    private View cardLayout;

    private TextView freeVolumeText;
    private View freeNumLayout;
    private LottieAnimationView volumeAnimView;
    /*load webp data*/
    private SimpleDraweeView webpImage;
    private TextView countdownText;
    private View pushMsgView;


    /************************************** 动态显示第一次支付逻辑 ******************************************/
    private View guideLayout;
    private HomeFirstPayVIew firstPayView;
    /************************************** 新版本支付逻辑 ******************************************/
    private HomeNewGuidePayVIew newGuideView;


    /**
     * Starts at -1 so that selectTab(0) from onViewCreated is not dropped by the same-index check;
     * refreshCurrentPage does nothing while it is negative.
     */
    private int selectedIndex = -1;
    /**
     * Page number sent to the discover request; replaced by the page the server returns whenever
     * that response has a non-empty list.
     */
    private int page = 1;
    /**
     * Kept in the same order as tabTitles; filled once in initViewPager and read by position by
     * the adapter, the scroll container switch and refreshCurrentPage.
     */
    private List<BaseLazyFragment> fragments = new ArrayList<>();
    private List<String> tabTitles;
    private String videoOnlineCount;
    private String audioOnlineCount;
    private String suliaoCount;
    /**
     * Set by either callback of the first match request, so onResume only re-requests after that
     * first request has answered.
     */
    private boolean needsReload;
    /**
     * Blocks overlapping filter requests; each callback of showFilterDialog clears it.
     */
    private boolean loading = false;
    /**
     * Cleared by showWebp and hideWebp and set nowhere else, so once a card has been shown
     * loadWebpData returns early for the rest of this fragment's life.
     */
    private boolean canRequestWebp = true;

    /**
     * 动态显示第一次支付逻辑
     */
    // 0:不显示，1：显示
    private int firstPayFlag = 0;
    /**
     * 新版本支付逻辑
     */
    //是否显示新的引导弹窗 1 展示  0 隐藏
    private int newGuideFlag = 0;

    /**
     * A new timer is made by each showWebp; hideWebp cancels it and sets it to null.
     */
    private CountDownTimer countDownTimer;
    /**
     * First entry of the last discover list, sent as an extra when the card is tapped and cleared
     * by hideWebp.
     */
    private DiscoverMatchResponse.DiscoverData.DiscoverBean webpBean;
    /**
     * Set in onViewCreated before any view setup; dialogs, intents and the search click take their
     * activity from it.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Built lazily by startScaleAnimation and bound to the view passed in on that first call.
     */
    private ObjectAnimator scaleAnimator;

    /**
     * 开始脉冲动画
     *
     * @param view 需要添加动画的子View
     */
    private void startPulseAnimation(View view) {
        // Duration of one pass in milliseconds; with REVERSE repeat each return pass takes the
        // same time.
        int time = 1000;
        // 定义缩放动画
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1.25f, 0.75f, 1.25f);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1.25f, 0.75f, 1.25f);

        // 定义透明度动画
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", 1f, 0.85f, 1f);

        // 定义上下移动动画
        int space = 10;
        // The view goes from 10 px up to 20 px down and back within one pass.
        PropertyValuesHolder transYHolder = PropertyValuesHolder.ofFloat("translationY", -space, 20, -space);
        // 组合动画
        ObjectAnimator pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(view, alphaHolder, transYHolder);
        pulseAnimator.setDuration(time); // 动画时长1秒
        pulseAnimator.setInterpolator(new LinearInterpolator());
        pulseAnimator.setRepeatMode(ValueAnimator.REVERSE); // 重复模式：来回播放
        pulseAnimator.setRepeatCount(ObjectAnimator.INFINITE); // 无限重复
        // The animator is not kept in a field, so nothing in this class stops it once it has
        // started.
        pulseAnimator.start();
    }


    private void showFilterDialog() {
        // A request already in flight makes further taps do nothing until it answers.
        if (loading) {
            return;
        }
        loading = true;
        HashMap<String, String> params = CommonUtils.getBaseParams();
        // Fetches the filter options first; the dialog is built only from a result of 1, and any
        // other result shows the server message as a toast.
        ApiClient.post(ApiUrls.getUrl(ApiUrls.FILTER), new RequestParams(params), new JSONHttpResponseHandler(FilterResponse.class) {
            @Override
            public void onFailure(Throwable error) {
                // Cleared here as well so that a network failure does not leave the filter icon
                // blocked.
                loading = false;
                CommonUtils.showToast(R.string.fail_to_net);
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                FilterResponse resp = (FilterResponse) response;
                if (resp.getResult() == 1) {

                    FilterDialog dialog = new FilterDialog(activityRef.get(), true, resp.getData());
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            // Only a dismiss after the user confirmed reloads the visible tab;
                            // cancelling keeps the current list.
                            if (dialog.isConfirmed()) {
                                refreshCurrentPage();
                            }
                        }
                    });
                    dialog.show();
                } else {
                    CommonUtils.showToast(resp.getMsg());
                }
                // Cleared once the dialog is showing, not when it closes.
                loading = false;
            }
        });
    }


    private void initViews(View v) {
        titleText = v.findViewById(R.id.find_title);
        rankingIcon = v.findViewById(R.id.home_top_ranking);
        filterIcon = v.findViewById(R.id.home_top_filter);
        searchIcon = v.findViewById(R.id.home_top_search);
        filterIcon.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        rankingIcon.setOnClickListener(this);
        matchLayout = v.findViewById(R.id.fragment_find_match_layout);
        matchLayout.setOnClickListener(this);
        contentLayout = v.findViewById(R.id.fragment_find_match_content_layout);
        // Kept hidden until a match response fills it, which happens only in the branch for sex
        // values other than 1.
        contentLayout.setVisibility(View.GONE);
        nounView = v.findViewById(R.id.fragment_find_match_noun_view);
        nounLayout = v.findViewById(R.id.fragment_find_match_noun_layout);
        nounLayout.setVisibility(View.GONE);
        nounIcon = v.findViewById(R.id.fragment_find_match_noun_icon);
        nounImage = v.findViewById(R.id.fragment_find_match_noun_img);
        matchBoyLayout = v.findViewById(R.id.match_boy_layout);

        videoHeadLayout = v.findViewById(R.id.ll_head_video);
        audioHeadLayout = v.findViewById(R.id.ll_head_audio);
        webHeadLayout = v.findViewById(R.id.ll_head_video_web);

        videoOnlineText = v.findViewById(R.id.tv_video_online);
        audioOnlineText = v.findViewById(R.id.tv_audio_online);
        webOnlineText = v.findViewById(R.id.tv_video_web_online);

        videoHeadLayout.setOnClickListener(this);
        audioHeadLayout.setOnClickListener(this);
        webHeadLayout.setOnClickListener(this);

        cardLayout = v.findViewById(R.id.home_card_layout);
        freeVolumeText = v.findViewById(R.id.card_free_volume);
        freeNumLayout = v.findViewById(R.id.linearLayout);

        volumeAnimView = v.findViewById(R.id.lottie_volume);
        // The Lottie animation reads its bitmaps from the images/ assets folder; it is played or
        // cancelled by showWebp and hideWebp.
        volumeAnimView.setAnimation(R.raw.home_lot);
        volumeAnimView.setImageAssetsFolder("images/");
        webpImage = v.findViewById(R.id.sdv_webp);
        countdownText = v.findViewById(R.id.tv_countdown_time);
        /************************************** 动态显示第一次支付逻辑 ******************************************/
        guideLayout = v.findViewById(R.id.home_guide_layout);
        firstPayView = v.findViewById(R.id.home_guide_firstpay_layout);
        /************************************** 新版本支付逻辑 ******************************************/
        newGuideView = v.findViewById(R.id.ll_new_play_guide_layout);


        RelativeLayout topLayout = v.findViewById(R.id.tv_top_layout);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
        // The layout params are changed in place to push the title bar below the status bar by
        // systemBarHeight.
        layoutParams.topMargin = systemBarHeight;


        // Countdown text is 12 sp on screens that ScreenConfig reports as full, otherwise 9 sp.
        countdownText.setTextSize(ScreenConfig.getInstance().isFullPhone() ? 12 : 9);

        // Sex 1 gets the video, audio and web match heads; every other value gets the single match
        // layout, and the card is hidden for it.
        if (UserLoginInfo.getInstance().getSex() == 1) {
            matchBoyLayout.setVisibility(View.VISIBLE);
            matchLayout.setVisibility(View.GONE);
        } else {
            matchBoyLayout.setVisibility(View.GONE);
            matchLayout.setVisibility(View.VISIBLE);
            cardLayout.setVisibility(View.GONE);
        }
        pushMsgView = v.findViewById(R.id.lv_push_msg);
        pushMsgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onEvent(Constants.EVENT_PUSH_MSG_CLICK);
                RecommendStrangersActivity.start(getContext());
            }
        });


        if (UserLoginInfo.getInstance().getSex() == 2) {
            nounView.setVisibility(View.GONE);
        } else {
            nounView.setVisibility(View.GONE);
        }
        // Starts the endless alpha and bounce loop on the image inside nounView.
        startPulseAnimation(nounImage);
        // The ranking icon stays only when the stored switch equals 1; a missing value reads as 0
        // and hides it.
        int rankingSwitch = (int) UserLoginInfo.getInstance().getSpUtils().get("ranking_switch", 0);
        if (rankingSwitch != 1) {
            rankingIcon.setVisibility(View.GONE);
        }

        // The search icon is only ever made visible here; when the value is not 1 it keeps
        // whatever visibility the layout gives it.
        int searchRoot = (int) UserLoginInfo.getInstance().getSpUtils().get("search_root", 0);
        if (searchRoot == 1) {
            searchIcon.setVisibility(View.VISIBLE);
        }

        containerLayout = v.findViewById(R.id.lv_container);
        topHead = v.findViewById(R.id.top_head);
        topIndicatorLayout = v.findViewById(R.id.top_indicator_layout);
        nounText = v.findViewById(R.id.fragment_find_match_noun);
        suliaoFaces[0] = v.findViewById(R.id.fragment_find_match_appface1);
        suliaoFaces[1] = v.findViewById(R.id.fragment_find_match_appface2);
        suliaoFaces[2] = v.findViewById(R.id.fragment_find_match_appface3);
        numText = v.findViewById(R.id.fragment_find_match_num);
        TextView matchTopButton = v.findViewById(R.id.tv_match);
        // The trailing space is part of the shown text.
        matchTopButton.setText(getString(R.string.match_title) + " ");
        // Must run after topHead and containerLayout are bound above, because applyTheme changes
        // their backgrounds.
        applyTheme();
    }


    private void loadMatchData() {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        ApiClient.post(ApiUrls.getUrl(ApiUrls.FIND_MATCH), new RequestParams(params), new JSONHttpResponseHandler(FindMatchResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                // Set before the response is checked, so even a result other than 1 allows
                // onResume to request again.
                needsReload = true;
                FindMatchResponse resp = (FindMatchResponse) response;
                if (response.getResult() == 1 && resp.getData() != null) {
                    // Kept as strings for the intent extras used by the web match click and the
                    // webp card.
                    videoOnlineCount = "" + resp.getData().getVideo_count();
                    audioOnlineCount = "" + resp.getData().getAudio_count();
                    suliaoCount = "" + resp.getData().getSuliao_count();

                    firstPayFlag = resp.getData().getFirstpay();

                    newGuideFlag = resp.getData().getIsNewGuide();


                    // Sex 1 fills the three online counts and chooses between the pay views and
                    // the card; other values fill the combined count and face row.
                    if (UserLoginInfo.getInstance().getSex() == 1) {
                        videoOnlineText.setText(CommonUtils.getString(R.string.home_match_online_num, videoOnlineCount));
                        audioOnlineText.setText(CommonUtils.getString(R.string.home_match_online_num, audioOnlineCount));
                        webOnlineText.setText(CommonUtils.getString(R.string.home_match_online_num, suliaoCount));

                        // Either pay flag replaces the card. When both are 1, the first-pay view
                        // and the new-guide view are shown together.
                        if (firstPayFlag == 1 || newGuideFlag == 1) {
                            //显示的话 不显示数量及任务的东西
                            cardLayout.setVisibility(View.GONE);
                            if (firstPayFlag == 1) {
                                showFirstPay();
                            } else {
                                hideFirstPay();
                            }
                            if (newGuideFlag == 1) {
                                // The view is shown again on every response with flag 1, with the
                                // guide time from this response.
                                showNewGuide(resp.getData().getGuideTime());

                                /**
                                 * 如果用户配置是显示提示，刷新页面只弹一次引导弹窗
                                 */
                                boolean show_home_new_guide = UserSession.getInstance().getSettings()
                                        .getBoolean("show_home_new_guide", true);
                                if (show_home_new_guide) {
                                    //首页弹窗， 延迟10s弹出
                                    ThreadUtils.postDelayed(payGuideRunnable, 10 * 1000);
                                    // Storing false means later responses skip the delayed dialog
                                    // until something sets this setting back to true.
                                    UserSession.getInstance().getSettings()
                                            .putBoolean("show_home_new_guide", false);
                                }
                            }
                        } else {
                            //是否需要免费
                            if (resp.getData().getFree_num() > 0) {
                                // The free count is shown as text such as "x 3" for a free_num of
                                // 3.
                                freeNumLayout.setVisibility(View.VISIBLE);
                                freeVolumeText.setText(String.valueOf("x " + resp.getData().getFree_num()));
                            } else {
                                freeNumLayout.setVisibility(View.GONE);
                            }
                            // With neither flag set, both pay views are hidden and a card is
                            // requested; the request returns early once a card has already been
                            // shown.
                            hideFirstPay();
                            hideNewGuide();
                            loadWebpData();
                        }
                    } else {
                        // The count is drawn at size 17 and the label after two spaces at size 12,
                        // both in white.
                        SpanTextBuilder builder = new SpanTextBuilder(getContext());
                        builder.appendText(resp.getData().getSuliao_count() + "", android.R.color.white, R.dimen.text_size_17);
                        builder.appendText("  " + String.format(CommonUtils.getString(R.string.play_ongline)), android.R.color.white, R.dimen.text_size_12);
                        numText.setText(builder.build());
                        // Restarts the scale pulse on nounView each time the response arrives.
                        startScaleAnimation(nounView);
                        contentLayout.setVisibility(View.VISIBLE);
                        // For example, two faces fill slots 0 and 1, and slot 2 is hidden; a null
                        // array hides all three.
                        String fs[] = resp.getData().getSuliao_face();
                        int len = fs != null ? fs.length : 0;
                        for (int i = 0; i < suliaoFaces.length; ++i) {
                            if (i < len) {
                                suliaoFaces[i].setVisibility(View.VISIBLE);
                                ImageLoader.loadImage(suliaoFaces[i], fs[i]);
                            } else {
                                suliaoFaces[i].setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // A failure changes nothing on screen; it only lets onResume try again.
                needsReload = true;
            }
        });
    }

    /**
     * 隐藏第一次引导支付
     */
    final void hideFirstPay() {
        // The check makes onHide run only when the view goes from shown to hidden, not on each
        // call.
        if (firstPayView.getVisibility() != View.GONE) {
            firstPayView.setVisibility(View.GONE);
            firstPayView.setOnClickListener(null);
            firstPayView.onHide();
        }
    }

    private void loadWebpData() {
        // Skipped once a card has been shown or hidden during this fragment's life.
        if (!canRequestWebp) {
            return;
        }
        HashMap<String, String> params = CommonUtils.getBaseParams();
        // Sends the page number left by the last successful response, starting at 1.
        params.put("page", page + "");
        ApiClient.post(ApiUrls.getUrl(ApiUrls.DISCOVER), new RequestParams(params), new JSONHttpResponseHandler<DiscoverMatchResponse>(DiscoverMatchResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() == 1) {
                    DiscoverMatchResponse resp = (DiscoverMatchResponse) response;
                    if (resp.getData() != null) {
                        // A null or empty list leaves the card exactly as it was.
                        if (resp.getData().getList() != null && resp.getData().getList().size() > 0) {
                            page = resp.getData().getPage();
                            // Only the first entry is used for the card.
                            webpBean = resp.getData().getList().get(0);
                            showWebp(webpBean, resp.getData().getTimeout());
                        }
                    }
                } else {
                    // A result other than 1 hides the card without a toast, unlike a network
                    // failure.
                    cardLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                cardLayout.setVisibility(View.GONE);
                CommonUtils.showToast(R.string.fail_to_net);
            }

        });
    }

    /**
     * The pager, the header scroll link and the indicator are set up only when stored tabs exist;
     * otherwise viewPager stays null and selectTab returns early.
     */
    private void initViewPager(View v) {
        tabTitles = new ArrayList<>();
        List<PayProportionResponse.CountryTab> tabs = UserLoginInfo.getInstance().getFindTabs();
        if (tabs != null && tabs.size() > 0) {
            for (int i = 0; i < tabs.size(); i++) {
                tabTitles.add(tabs.get(i).getName());
                // Each tab's sid becomes the argument of its child fragment.
                fragments.add(FindChildFragment.newInstance(tabs.get(i).getSid()));
            }

            viewPager = v.findViewById(R.id.fragment_find_viewpager);
            // Uses the child fragment manager so the tab fragments belong to this fragment.
            viewPager.setAdapter(new FindPagerAdapter(getChildFragmentManager()));
            viewPager.setOffscreenPageLimit(0);

            headerViewPager = v.findViewById(R.id.fragment_find_parent);
            // The header scroll follows the first tab until a page change switches it to the
            // selected fragment.
            headerViewPager.setCurrentScrollableContainer(fragments.get(0));
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    headerViewPager.setCurrentScrollableContainer(fragments.get(position));
                }
            });

            headerViewPager.setOnScrollListener(new HeaderViewPager.OnScrollListener() {

                @Override
                public void onScroll(int currentY, int maxY) {
                    // topIndicatorLayout stays hidden while currentY is more than the computed
                    // offset below maxY and is shown once the scroll reaches that band.
                    if (currentY + com.scwang.smartrefresh.layout.g.a.c(10.0F) < maxY) {
                        topIndicatorLayout.setVisibility(View.GONE);
                    } else {
                        topIndicatorLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
            viewPager.setCurrentItem(0);
            magicIndicator = v.findViewById(R.id.home_top_title_layout);
            // Binds the title indicator to the pager with tab 0 selected.
            initMagicIndicator(viewPager, magicIndicator, 0);

            // Second listener on the same pager; it sends page changes to selectTab for the event
            // and the push view.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                public void onPageScrollStateChanged(int state) {
                }

                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                public void onPageSelected(int position) {
                    selectTab(position);
                }
            });
        }
    }


    public static HomeFindFragment newInstance() {
        // The bundle stays empty; nothing reads arguments back from it.
        Bundle args = new Bundle();

        HomeFindFragment fragment = new HomeFindFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Posted ten seconds after a match response with the guide flag; onDestroyView removes it if
     * still waiting.
     */
    Runnable payGuideRunnable = new Runnable() {  //新版本支付逻辑引导界面runnable
        @Override
        public void run() {
            HashMap<String, String> params = CommonUtils.getBaseParams();
            ApiClient.post(ApiUrls.getUrl("/v1-1/match/payguide"), new RequestParams(params), new JSONHttpResponseHandler<DiscoverMatchResponse>(GetNewGuideResponse.class) {
                @Override
                public void onSuccess(HttpBaseResponse response) {
                    if (response.getResult() == 1) {
                        GetNewGuideResponse resp = (GetNewGuideResponse) response;
                        if (resp.getData() != null) {
                            // Opens the guide dialog with the data fetched here, while a tap on
                            // the guide view opens it with null data.
                            PayGuideDialog payGuideDialog = new PayGuideDialog(activityRef.get());
                            payGuideDialog.setGuideData(resp.getData());
                            payGuideDialog.show();
                        }
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    // A failure is only logged; no dialog appears.
                    KLog.debugObject(error.toString());
                }

            });
        }
    };

    private void showFirstPay() {
        // Repeated responses with the flag set do not add a listener or run onShow again while the
        // view is visible.
        if (firstPayView.getVisibility() == View.GONE) {
            firstPayView.setVisibility(View.VISIBLE);
            firstPayView.setOnClickListener(v -> {
                FirstRechargeDialog firstRechargeDialog = new FirstRechargeDialog(ActivityStack.getCurrentActivity());
                firstRechargeDialog.show();
                EventTracker.onEvent(Constants.EVENT_FIRST_PAY_SHOW, "" + UserLoginInfo.getInstance().getSex());
                // Here this is the fragment, passed to the listener for a successful recharge.
                firstRechargeDialog.setOnSuccessListener(new FirstRechargeListener(this));
            });
            // Runs once per hide-to-show transition, matching onHide in hideFirstPay.
            firstPayView.onShow();
        }


    }

    /**
     * Unlike showFirstPay this has no visibility check, so each call resets the time and the click
     * listener.
     */
    public void showNewGuide(long time) {

        newGuideView.setVisibility(View.VISIBLE);
        newGuideView.setData(time);

        newGuideView.setOnClickListener(v -> {
            PayGuideDialog payGuideDialog = new PayGuideDialog(activityRef.get());
            // Null data is passed to the dialog on a tap, while the delayed path fills it from the
            // server.
            payGuideDialog.setGuideData(null);
            payGuideDialog.show();
            EventTracker.onEvent(Constants.EVENT_NEW_GUIDE_CLICK, "" + UserLoginInfo.getInstance().getSex());
        });
    }

    public void hideNewGuide() {
        newGuideView.setVisibility(View.GONE);
        // Resets the shown time to 0 along with hiding the view.
        newGuideView.setData(0);
        newGuideView.setOnClickListener(null);
    }

    private void showWebp(DiscoverMatchResponse.DiscoverData.DiscoverBean bean, int timeout) {
        // Loads the animated image for the entry, passing its appface as the second argument.
        CommonUtils.loadWebp(webpImage, bean.getWebp_url(), bean.getAppface());
        cardLayout.setVisibility(View.VISIBLE);
        // Depends on loadMatchData having set the free count visibility before requesting the
        // card: the Lottie plays only when a free count is shown.
        if (freeNumLayout.getVisibility() == View.VISIBLE) {
            volumeAnimView.playAnimation();
        } else {
            if (volumeAnimView.isAnimating()) {
                volumeAnimView.cancelAnimation();
            }
        }
        // The server timeout is in seconds; for example 30 gives a 30000 ms timer that ticks once
        // a second and hides the card on finish.
        countDownTimer = new CountDownTimer(timeout * 1000, 1000) {
            @Override
            public void onFinish() {
                hideWebp();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left; 29500 ms left shows 29.
                countdownText.setText(CommonUtils.getString(R.string.live_home_show_webp_countdow_time, String.valueOf(millisUntilFinished / 1000)));
            }
        };
        countDownTimer.start();
        // Cleared even before the timer ends, so later match responses do not request another
        // card.
        canRequestWebp = false;
        // The tap sends the online counts and the current bean to the web match screen and then
        // hides the card.
        cardLayout.setOnClickListener(v -> {
            Intent intent = new Intent(new Intent(activityRef.get(), MatchVideoWebActivity.class));
            intent.putExtra("VideoOnline", videoOnlineCount);
            intent.putExtra("AudioOnline", audioOnlineCount);
            intent.putExtra("FindWebP", webpBean);
            startActivity(intent);
            // Runs after the extras are set, so clearing webpBean does not change the intent
            // already sent.
            hideWebp();
        });
    }

    private void startScaleAnimation(View view) {
        // Built only once and bound to the first view it gets; later calls restart that animator
        // on the same view.
        if (scaleAnimator == null) {
            PropertyValuesHolder scaleXHolder1 = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.2f, 1.0f, 0.8f, 1.0f);
            PropertyValuesHolder scaleYHolder1 = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.2f, 1.0f, 0.8f, 1.0f);
            scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(view, scaleXHolder1, scaleYHolder1).setDuration(1500);
            scaleAnimator.setInterpolator(new LinearInterpolator());
            // A repeat count of 20 gives 21 passes of 1.5 s, about 31.5 s in total.
            scaleAnimator.setRepeatCount(20);
        }

        // Cancelling first makes a repeat call start again from scale 1.0.
        if (scaleAnimator.isRunning()) {
            scaleAnimator.cancel();
        }
        scaleAnimator.start();
    }

    /**
     * Can run more than once: the Lottie check and the null timer check make a repeat call only
     * hide the card and clear the listener.
     */
    public void hideWebp() {
        if (volumeAnimView.isAnimating()) {
            volumeAnimView.cancelAnimation();
        }
        cardLayout.setVisibility(View.GONE);
        // Kept false so that a card the user dismissed or that timed out is not requested again.
        canRequestWebp = false;
        webpBean = null;
        cardLayout.setOnClickListener(null);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


    @Override
    protected void initMagicIndicator(ViewPager viewPager, MagicIndicator magicIndicator, int position) {
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Zero titles give an empty navigator rather than an error.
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
                // With only one tab the line is drawn transparent, so no underline shows.
                if (getCount() == 1) {
                    indicator.setColors(getResources().getColor(R.color.transparent));
                } else {
                    indicator.setColors(getResources().getColor(R.color.indicator_line_color));
                }
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ScaleBoldNormalTransitionPagerTitleView titleView = new ScaleBoldNormalTransitionPagerTitleView(context);
                titleView.setPadding(ScreenUtil.dip2px(8), 0, ScreenUtil.dip2px(8), 0);
                // The minimum scale is 14 dp over 19 dp, about 0.74, so unselected titles look
                // close to size 14 next to the selected size 19.
                titleView.setMinScale((float) ScreenUtil.dip2px(14) / ScreenUtil.dip2px(19));
                titleView.setText(tabTitles.get(index));
                titleView.setTextSize(19);
                titleView.setNormalColor(getResources().getColor(R.color.indicator_normal_color));
                titleView.setSelectedColor(getResources().getColor(R.color.indicator_select_color));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager, and the page listeners then update the
                        // indicator and selectTab.
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Ties the indicator's scroll and selection to the pager's page events.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        magicIndicator.c(position);
    }

    @Override
    public void lazyLoad() {
        // Another match request, besides those from onViewCreated and onResume.
        loadMatchData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_top_ranking:
                // The ranking page opens only when a stored URL exists; an empty or default value
                // does nothing.
                String ranking = (String) UserLoginInfo.getInstance().getSpUtils().get("ranking_url", "");
                if (!TextUtils.isEmpty(ranking)) {
                    EventTracker.onEvent(Constants.EVENT_RANKING_CLICK);
                    Navigator.openPage(new WeakReference<>(getActivity()), "page_ranking", ranking);
                }
                break;
            case R.id.home_top_filter:
                // A quick second tap is ignored before the loading flag is even checked.
                if (DoubleUtils.isFastDoubleClick()) {
                    return;
                }
                showFilterDialog();
                break;

            case R.id.home_top_search:
                Intent intent1 = new Intent(activityRef.get(), SearchUserActivity.class);
                activityRef.get().startActivity(intent1);
                break;

            case R.id.fragment_find_match_layout:
                EventTracker.onEvent(Constants.EVENT_MATCH_CLICK, "" + UserLoginInfo.getInstance().getSex());
                // Sex 2 starts a group match through the manager; every other value opens the
                // match page on the current activity.
                if (UserLoginInfo.getInstance().getSex() == 2) {
                    GroupMatchManager.getInstance().startMatch();
                } else {
                    Navigator.openPage(new WeakReference<>(ActivityStack.getCurrentActivity()), "match", null);
                }
                break;
            case R.id.ll_head_video:
                startActivity(new Intent(activityRef.get(), MatchVideoActivity.class));
                EventTracker.onEvent(Constants.EVENT_VIDEO_MATCH, "" + UserLoginInfo.getInstance().getSex());
                break;
            case R.id.ll_head_audio:
                startActivity(new Intent(activityRef.get(), MatchAudioActivity.class));
                EventTracker.onEvent(Constants.EVENT_AUDIO_MATCH, "" + UserLoginInfo.getInstance().getSex());
                break;
            case R.id.ll_head_video_web:
                // Same extras as the card tap but without the webp bean.
                Intent intent = new Intent(new Intent(activityRef.get(), MatchVideoWebActivity.class));
                intent.putExtra("VideoOnline", videoOnlineCount);
                intent.putExtra("AudioOnline", audioOnlineCount);
                startActivity(intent);
                EventTracker.onEvent(Constants.EVENT_VIDEO_WEB_MATCH, "" + UserLoginInfo.getInstance().getSex());
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_find, container, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Keeps the inherited isVisible flag in step with show and hide calls and runs the
        // matching base callback.
        if (hidden) {
            isVisible = false;
            onInvisible();
        } else {
            isVisible = true;
            onVisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the counts and pay views on return, but only after the first match request has
        // answered.
        if (needsReload) {
            loadMatchData();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs the invisible callback on stop without changing isVisible.
        onInvisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A pay guide still waiting for its 10 s would open on a page that is gone.
        ThreadUtils.removeCallbacks(payGuideRunnable);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come first: the views and handlers set up below take their activity from this
        // reference.
        activityRef = new WeakReference<>(getActivity());
        // Marks the views as ready for the inherited lazy-load logic.
        isPrepared = true;
        initViews(view);
        initViewPager(view);
        // Needs viewPager and pushMsgView bound by the two calls above; selectedIndex is -1 here,
        // so the event for tab 0 is recorded.
        selectTab(0);
        loadMatchData();
    }

    @Override
    public void refreshCurrentPage() {
        // Does nothing before a tab is selected or when the index is outside the fragment list.
        if (selectedIndex >= 0 && selectedIndex < fragments.size()) {
            BaseLazyFragment fragment = fragments.get(selectedIndex);
            if (fragment != null) {
                fragment.refreshCurrentPage();
            }
        }
    }

    public void selectTab(int index) {
        // No pager exists when there were no stored tabs, and then the tab event and push view
        // logic are skipped.
        if (null == viewPager) {
            return;
        }
        // Selecting the current tab again sends no event.
        if (selectedIndex == index) {
            return;
        }
        EventTracker.onEvent(Constants.EVENT_TAB_SELECT, "" + index);
        viewPager.setCurrentItem(index);
        selectedIndex = index;
        // The push view can show only on the third tab for sex 2 with the newer send button at 1;
        // on that tab with the button off its visibility is left as it was.
        if (index == 2 && UserLoginInfo.getInstance().getSex() == 2) {
            // 首充发送
            if (UserSession.getInstance().getPayBean().getNewer_send_button() == 1) {
                pushMsgView.setVisibility(View.VISIBLE);
            }
        } else {
            pushMsgView.setVisibility(View.GONE);
        }
    }


    void applyTheme() {
        // Sex 2 gets black icons and title on white backgrounds; other values get white icons and
        // a top-rounded container, and topHead is left unchanged.
        if (UserLoginInfo.getInstance().getSex() == 2) {
            ImageUtil.changeImageViewColor(rankingIcon, ContextCompat.getColor(getContext(), R.color.black));
            ImageUtil.changeImageViewColor(filterIcon, ContextCompat.getColor(getContext(), R.color.black));
            ImageUtil.changeImageViewColor(searchIcon, ContextCompat.getColor(getContext(), R.color.black));
            titleText.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
            topHead.setBackgroundResource(R.color.white);
            containerLayout.setBackgroundResource(R.color.white);
        } else {
            ImageUtil.changeImageViewColor(rankingIcon, ContextCompat.getColor(getContext(), R.color.white));
            ImageUtil.changeImageViewColor(filterIcon, ContextCompat.getColor(getContext(), R.color.white));
            ImageUtil.changeImageViewColor(searchIcon, ContextCompat.getColor(getContext(), R.color.white));
            titleText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            containerLayout.setBackgroundResource(R.drawable.shape_rect_corners_15_white_top);
        }
    }


    /**
     * Serves the fragments built in initViewPager, in list order.
     */
    private class FindPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        public FindPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance created once in initViewPager rather than making a new one.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * The empty body skips the base class detach, so tab fragments stay attached when the
         * pager drops them.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from tabTitles at the same index as the fragment.
            return tabTitles.get(position);
        }
    }
}

/*
 * Hosts the live home screen: a four-page ViewPager with a title indicator, a start-live button,
 * and one shared video preview for list items. Child pages call joinLive with an item container
 * and a host uid. The fragment then joins that host's channel through AgoraManager. When the RTC
 * callback reports the pending uid's video, it posts addPreviewRunnable, which moves the shared
 * preview layout into that container. stopPreview undoes this and runs on page change, pause,
 * leaveLive and host offline. pendingUid and joinedUid, both -1 when nothing is shown, are the
 * state tying these steps together.
 */
package com.brivovan.live.vlive.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.support.permission.AndPermissionCheck;
import com.brivovan.live.R;
import com.brivovan.live.agora.avchat.helper.AgoraManager;
import com.brivovan.live.core.listener.KeyedListener;
import com.brivovan.live.numgame.GameInitializer;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.keep.bean.http.LiveRquestResponse;
import com.brivovan.live.love.chatroom.helper.game.GameManager;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.navigation.Navigator;
import com.brivovan.live.love.base.fragment.BaseLazyFragment;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.love.util.track.EventTracker;
import com.brivovan.live.rpc.Constants;
import com.brivovan.live.rpc.LiveTabItem;
import com.brivovan.live.vlive.LiveRequestActivity;
import com.brivovan.live.vlive.fragment.follow.FollowLiveFragment;
import com.brivovan.live.vlive.fragment.home.LiveHomeListFragment;
import com.brivovan.live.vlive.fragment.liveList.LiveListFragment;
import com.brivovan.live.vlive.fragment.stream.LiveStreamListFragment;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.vlive.agora.rtc.RtcEventHandler;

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

public class LiveHomeFragment extends BaseLazyFragment implements View.OnClickListener, LiveCallback, KeyedListener {

    /**
     * Time of the last accepted start-live tap, used for the 2000 ms debounce in initViews.
     */
    private long lastClickTime;

    /**
     * Set in onViewCreated; requestLive's server callback navigates from it.
     */
    private WeakReference<Activity> activityRef;

    private TextView startLiveText;

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    /**
     * Index of the page now shown. It starts at 1 to match setCurrentItem(1) in setupPager, and
     * onPageSelected uses the old value to pause the page being left.
     */
    private int currentPage = 1;

    List<LiveTabItem> tabs = new ArrayList<>();
    /**
     * Same order as tabs: the page at index i here is the one titled by tabs.get(i).
     */
    private List<BaseFansFragment> fragments = new ArrayList<>();
    /**
     * One preview layout reused for every item; it is moved between item containers rather than
     * inflated per item.
     */
    ViewGroup previewParent;
    FrameLayout previewContainer;

    private View startLiveLayout;

    public static LiveHomeFragment newInstance() {

        Bundle args = new Bundle();

        LiveHomeFragment fragment = new LiveHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Captured before the start-live button exists, so requestLive can always read it.
        activityRef = new WeakReference<>(getActivity());
        isPrepared = true;
        initViews(view);
        setupPager(view);
        if (!GameManager.getInstance().isPartyReady()) {
            GameInitializer.getGamePolicy();
        }
    }

    private void setupPager(View view) {
        AgoraManager.getInstance().switchMediaType(AgoraManager.CallMediaType.NONE);
        // Registers this fragment with AgoraManager under the key returned by getKey.
        AgoraManager.getInstance().addKeyedListener(this);
        // Inflated with no parent so it can later be added to whichever item container joinLive
        // was given.
        previewParent = (ViewGroup) LayoutInflater.from(getContext())
                .inflate(R.layout.layout_live_pre, null);
        previewContainer = previewParent.findViewById(R.id.pre_view_container);
        LiveTabItem followItem = new LiveTabItem();
        followItem.setTitle(CommonUtils.getString(R.string.part_tab_follow));
        LiveTabItem popilarItem = new LiveTabItem();
        popilarItem.setTitle(CommonUtils.getString(R.string.part_tab_popilar));
        LiveTabItem liveItem = new LiveTabItem();
        liveItem.setTitle(CommonUtils.getString(R.string.part_type_live));
        LiveTabItem recommendItem = new LiveTabItem();
        recommendItem.setTitle(CommonUtils.getString(R.string.recommend));
        // Tab order is follow, recommend, popular, live; the fragments list below follows the same
        // order because the adapter pairs titles and pages by index.
        tabs.add(followItem);
        tabs.add(recommendItem);
        tabs.add(popilarItem);
        tabs.add(liveItem);
        fragments.add(FollowLiveFragment.Companion.newInstance());
        // Each page is given this fragment so it can request and end previews through joinLive and
        // leaveLive.
        fragments.get(0).setMLiveAction(this);
        fragments.add(LiveListFragment.Companion.newInstance());
        fragments.get(1).setMLiveAction(this);
        fragments.add(LiveHomeListFragment.newInstance());
        fragments.get(2).setMLiveAction(this);
        fragments.add(LiveStreamListFragment.newInstance());
        fragments.get(3).setMLiveAction(this);
        viewPager = view.findViewById(R.id.fragment_live_viewpager);
        // A limit of 3 with four pages keeps every page alive, so switching tabs does not recreate
        // them.
        viewPager.setOffscreenPageLimit(3);
        FansFragmentPagerAdapter pagerAdapter = new FansFragmentPagerAdapter(getChildFragmentManager(), tabs, fragments);

        viewPager.setAdapter(pagerAdapter);
        // Opens on index 1, the recommend tab, without animation; the indicator is given the same
        // position below.
        viewPager.setCurrentItem(1, false);
        magicIndicator = view.findViewById(R.id.home_top_live_title_layout);
        initMagicIndicator(viewPager, magicIndicator, 1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any preview belongs to an item on the page being left, so it is torn down before
                // the switch.
                stopPreview(AgoraManager.getInstance().getCallType());
                // Runs before currentPage is updated, so it pauses the old page; e.g. moving from
                // 1 to 3 pauses fragments.get(1), then currentPage becomes 3.
                fragments.get(currentPage).onPause();
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    protected void initMagicIndicator(final ViewPager viewPager, final MagicIndicator magicIndicator, final int currPosition) {
        CommonNavigator commonNavigator =
                new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 0 when tabs is null.
                return tabs == null ? 0 : tabs.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The line indicator is built but hidden, so only the title scaling marks the
                // selected tab.
                indicator.setVisibility(View.GONE);
                indicator.setMode(2);
                indicator.setLineHeight(ScreenUtil.dip2px(3));
                indicator.setLineWidth(ScreenUtil.dip2px(14));
                indicator.setRoundRadius(ScreenUtil.dip2px(2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                // With a single tab the line is drawn transparent.
                if (getCount() == 1) {
                    indicator.setColors(getResources().getColor(R.color.transparent));
                } else {
                    indicator.setColors(getResources().getColor(R.color.indicator_line_color));
                }
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleBoldNormalTransitionPagerTitleView simplePagerTitleView =
                        new ScaleBoldNormalTransitionPagerTitleView(context);
                simplePagerTitleView.setPadding(ScreenUtil.dip2px(8), 0, ScreenUtil.dip2px(8), 0);
                // Unselected titles shrink to 18dp over 24dp, about 0.75 of full size, while the
                // selected one is drawn at 24.
                simplePagerTitleView.setMinScale((float) ScreenUtil.dip2px(18) / ScreenUtil.dip2px(24));
                simplePagerTitleView.setText(tabs.get(index).getTitle());
                simplePagerTitleView.setTextSize(24);
                simplePagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                simplePagerTitleView.setTextColor(getResources().getColor(R.color.indicator_text_color));
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.indicator_text_color));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.indicator_text_color));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title pages to its index; onPageSelected then does the preview
                        // teardown.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding makes pager scrolls drive the indicator's selection and title scaling.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        magicIndicator.c(currPosition);
    }

    private void initViews(View view) {
        ConstraintLayout cl_top_layout = view.findViewById(R.id.cl_top_layout);
        LinearLayout.LayoutParams linearparams = (LinearLayout.LayoutParams) cl_top_layout.getLayoutParams();
        // Pushes the top bar down by the status bar height so it sits below the status bar.
        linearparams.topMargin = ImmersionBar.getStatusBarHeight(this);

        ImageView rankingImage = view.findViewById(R.id.home_top_ranking);
        // The ranking entry shows only when the stored ranking_switch is 1; a missing value
        // defaults to 0 and hides it.
        if ((int) UserLoginInfo.getInstance().getSpUtils().get("ranking_switch", 0) != 1) {
            rankingImage.setVisibility(View.GONE);
        }
        rankingImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String rankingUrl = (String) UserLoginInfo.getInstance().getSpUtils().get("ranking_url", "");
                // An empty or missing stored URL makes the tap do nothing, with no tracking event.
                if (!TextUtils.isEmpty(rankingUrl)) {
                    EventTracker.onEvent(Constants.EVENT_CLICK_RANKING);
                    Navigator.openPage(new WeakReference<>(getActivity()), "page_ranking", rankingUrl);
                }
            }
        });

        startLiveLayout = view.findViewById(R.id.start_live_layout);
        startLiveText = view.findViewById(R.id.tv_start_live);
        startLiveLayout.setOnClickListener(view1 -> {
            // Taps within 2000 ms of the last accepted one are dropped. For taps at 1000 and 2500
            // ms, the second comes 1500 ms later and is ignored. The time is updated only on
            // accepted taps.
            if (System.currentTimeMillis() - lastClickTime > 2000) {
                lastClickTime = System.currentTimeMillis();
                // Camera and microphone must both be granted, under request code 100. On success
                // the listener calls requestLive; on failure it shows a toast.
                new AndPermissionCheck(new StartLivePermissionListener(this)).checkPermission(getContext(), 100,
                        Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
            }
        });

    }

    /**
     * Asks the server whether this user may start a live. Result 1 with state 1 saves the video
     * config and opens the start-live screen. A live_type of "request_live" opens the request
     * page. Any other state, or no data, opens LiveRequestActivity while this page is still added.
     * A result other than 1 shows the server message.
     */
    final void requestLive() {
        HashMap<String, String> map = CommonUtils.getBaseParams();
        String url = ApiUrls.getUrl(ApiUrls.REQUEST_LIVE);
        ApiClient.request(url, new RequestParams(map), new JSONHttpResponseHandler(LiveRquestResponse.class) {

            @Override
            public void onFailure(Throwable throwable) {
                CommonUtils.showToast(R.string.fail_to_net);
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() == 1) {
                    LiveRquestResponse res = (LiveRquestResponse) response;
                    if (res.getData() != null && res.getData().getState() == 1) {
                        if(res.getData() != null){
                            // Saves the server's height, rate level and size settings through
                            // AgoraManager before the start-live screen opens.
                            AgoraManager.saveLiveVideoConfig(res.getData().getHigh_px(),res.getData().getRate_level(),res.getData().getPx_width(), res.getData().getPx_height());

                        }
                        Navigator.openStartLive(new WeakReference<>(activityRef.get()));
                    } else if (res.getData() != null && "request_live".equalsIgnoreCase(res.getData().getLive_type())) {
                        Navigator.openPage(new WeakReference<>(getContext()), "request_live", "");
                    } else if (isAdded()) {
                        // isAdded guards startActivity, which throws IllegalStateException on a
                        // fragment not attached to an activity; if the fragment is not added, the
                        // reply is dropped.
                        startActivity(new Intent(activityRef.get(), LiveRequestActivity.class));
                    }
                } else {
                    CommonUtils.showToast(response.getMsg());
                }
            }
        });

    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_live, container, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void joinLive(View previewViewContainer, String uuid) {
        // Previews start only while this fragment is visible and AgoraManager reports idle;
        // otherwise the request is only logged.
        if (isVisible() && AgoraManager.getInstance().isIdle()) {
            if (TextUtils.isEmpty(uuid)) {
                return;
            }
            if (previewViewContainer == null) {
                Log.d("addviewslidview", "view null:");
                return;
            }
            Log.d("addviewslidview", "join:" + uuid + ":" + previewViewContainer.toString());
            // pendingUid is set before the duplicate check below; a non-numeric uid throws
            // NumberFormatException here.
            pendingUid = Integer.parseInt(uuid);
            if (joinedUid == pendingUid) {
                //same live room
                return;
            }
            // Only a weak reference is kept, so a recycled item view can be collected;
            // addPreviewRunnable stops the preview if it has gone.
            this.previewViewRef = new WeakReference<>(previewViewContainer);
            Log.d("addviewslidview", "join:" + uuid + ":" + previewViewContainer.toString() + ":" + previewViewRef.get().toString());
            // The channel name is "live_" plus the uid, e.g. "live_1234"; results come back
            // through rtcEventHandler below.
            AgoraManager.getInstance().startCall(AgoraManager.CallType.NONE,
                    "live_" + uuid,
                    rtcEventHandler);
        } else {
            Log.d("addviewslidview", "not idle11111111---" + AgoraManager.getInstance().getCallType());
        }

    }

    /**
     * Main-looper handler, so addPreviewRunnable touches views on the UI thread even when posted
     * from RTC callbacks.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * joinedUid is the host whose video is shown and pendingUid the one requested; -1 means none,
     * and hasPreview counts only positive values as pending.
     */
    int joinedUid = -1;
    int pendingUid = -1;


    boolean hasPreview() {
        if (previewContainer == null) {
            return false;
        }
        // True while a join is pending or the container still holds a video view.
        return pendingUid > 0 || previewContainer.getChildCount() > 0;
    }

    public void stopPreview(AgoraManager.CallType callType) {
        // Leaves the channel only when AgoraManager is idle and something is being previewed; the
        // local state below is reset in every case.
        if (AgoraManager.getInstance().isIdle() && hasPreview()) {
            AgoraManager.getInstance().leaveChannel2();
        }
        updatePreviewState(false);
        pendingUid = -1;
        joinedUid = -1;
        Log.d("addviewslidview", "onLeftChannel");
        if (previewParent == null) {
            return;
        }
        // Detaches the shared layout from its current item so it can be added elsewhere later; a
        // layout with no parent is left as is.
        ViewGroup previewViewContainer = (ViewGroup) previewParent.getParent();
        if (previewViewContainer != null) {
            previewViewContainer.removeView(previewParent);
        }
        previewContainer.removeAllViews();
    }

    public void schedulePreview(AgoraManager.CallType type) {
        Log.d("addviewslidview", "3");
        // Visibility and idle state are checked at schedule time, and the move runs 50 ms later on
        // the main thread.
        if (isVisible() && AgoraManager.getInstance().isIdle()) {
            handler.postDelayed(addPreviewRunnable, 50);
        } else {
            Log.d("addviewslidview", "not idle");
        }
    }

    void updatePreviewState(boolean started) {
    }

    // Moves the remote video preview into the item view that requested it
    Runnable addPreviewRunnable = new Runnable() {
        @Override
        public void run() {
            updatePreviewState(false);
            Log.d("addviewslidview", "0");
            ViewGroup previewViewContainer = (ViewGroup) previewParent.getParent();
            // A new positive pending uid starts a move. A callback for the uid already shown, or
            // no pending uid, takes the else branch and stops the preview.
            if (joinedUid != pendingUid && pendingUid > 0) {
                Log.d("addviewslidview", "1");
                // Marked as joined before the texture view exists, so if no view can be created,
                // joinedUid stays set and the run returns early.
                joinedUid = pendingUid;
                if (previewViewContainer != null) {
                    previewViewContainer.removeView(previewParent);
                }
                TextureView textureView = AgoraManager.createRemoteTextureView(pendingUid);
                if (textureView == null) {
                    return;
                }
                previewContainer.removeAllViews();
                previewContainer.addView(textureView);
                if (previewViewRef != null && previewViewRef.get() != null) {
                    Log.d("addviewslidview", "33322");
                    ((ViewGroup) previewViewRef.get()).addView(previewParent);
                    updatePreviewState(true);
                } else {
                    stopPreview(AgoraManager.getInstance().getCallType());
                }
            } else {
                stopPreview(AgoraManager.getInstance().getCallType());
            }
            Log.d("addviewslidview", "2222");
            // Clears every pending callback on handler, so several scheduled runs collapse into
            // this one.
            handler.removeCallbacksAndMessages(null);

        }
    };

    @Override
    public int getKey() {
        // Key under which setupPager registered this fragment with AgoraManager.
        return AgoraManager.LIVE_OBSERVERKEY.LIVEFRAGMENT.ordinal();
    }

    @Override
    public void leaveLive() {
        stopPreview(AgoraManager.CallType.NONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen ends any preview and pauses the current child page.
        stopPreview(AgoraManager.getInstance().getCallType());
        fragments.get(currentPage).onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        onInvisible();

    }

    @Override
    public void onNotified() {
    }

    private boolean firstResume = true;

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped; later resumes reload only the current page with
        // loadData(true).
        if (firstResume) {
            firstResume = false;
        } else {
            // Skips the reload while hidden or before setupPager has filled the pages list.
            if (fragments.size() < 3 || isHidden()) {
                return;
            }
            fragments.get(currentPage).loadData(true);
        }
    }

    private WeakReference<View> previewViewRef = null;
    private RtcEventHandler rtcEventHandler = new RtcEventHandler() {
        @Override
        public void onRtcJoinChannelSuccess(String channel, int uid, int elapsed) {
        }

        @Override
        public void onRtcRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
            Log.d("addviewslidview", "5:" + uid + ":" + state + ":" + pendingUid);
            // Only a video state of 2 for the pending host schedules the move; other uids and
            // states are ignored.
            if (state == 2 && pendingUid == uid) {
                schedulePreview(AgoraManager.getInstance().getCallType());
            }
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            //host quit
            if (AgoraManager.getInstance().isIdle() && LiveHomeFragment.this.isVisible && uid == pendingUid) {
                // Only the previewed host going offline clears the preview, and only while this
                // fragment is visible and AgoraManager is idle.
                stopPreview(AgoraManager.CallType.NONE);
            }
        }

        @Override
        public void onUserJoined(int uid, int reason) {
        }

        @Override
        public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
        }

        @Override
        public void onRtcAudioRouteChanged(int routing) {
        }

        @Override
        public void onRtcChannelMediaRelayStateChanged(int state, int code) {
        }

        @Override
        public void onRtcChannelMediaRelayEvent(int code) {
        }

        @Override
        public void onRtcAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
        }

        @Override
        public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {
        }

    };
}

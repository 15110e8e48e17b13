/*
 * Shows a paged feed of dynamic posts in a pull-to-refresh list, with a banner header, a
 * recommendation card at index 2, and gift animations played one at a time. When the view is
 * created, initViews wires the list, adapter and refresh callbacks, then starts three requests:
 * banners, the first dynamic page and recommendations. dynamicPage advances only after a load-more
 * succeeds, and a refresh resets it to 1, so applyListData replaces the list on page 1 and appends
 * on later pages. Recommendation results live in recommendItems and are merged either while page 1
 * is applied or a second later by updateRecommendCard, so the card appears whichever response
 * arrives last. Gift urls from comment submissions go into giftQueue, and the SVGA view's finish
 * callback pulls the next one, while giftDecoding keeps a second decode from starting.
 */
package com.brivovan.live.love.feed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.gyf.immersionbar.ImmersionBar;
import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.brivovan.live.R;
import com.brivovan.live.app.context.AppContextHolder;
import com.brivovan.live.base.ui.view.LoadingDialog;
import com.brivovan.live.base.ui.view.banner.BannerView;
import com.brivovan.live.base.ui.view.smartrefresh.AppRefreshHeader;
import com.brivovan.live.base.ui.view.smartrefresh.SmartRefreshHelper;
import com.brivovan.live.base.ui.view.viewpager.headerviewpager.BaseFragment;
import com.brivovan.live.rpc.Constants;
import com.brivovan.live.keep.HomeActivity;
import com.brivovan.live.keep.bean.Banner;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.keep.bean.dynamic.Dynamic;
import com.brivovan.live.keep.bean.http.BannerResponse;
import com.brivovan.live.keep.bean.http.dynamic.DynamicListResponse;
import com.brivovan.live.keep.bean.http.dynamic.DynamicRecommendResponse;
import com.brivovan.live.love.common.utils.AppLogger;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.navigation.Navigator;
import com.brivovan.live.love.dynamic.adapter.DynamicListAdapter;
import com.brivovan.live.love.dynamic.comment.model.BasePublicComment;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.love.util.ImageLoader;
import com.brivovan.live.love.util.track.EventTracker;
import com.brivovan.live.module.card.listener.CardItemListener;
import com.brivovan.live.ui.card.data.RecommendCardItem;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class FeedChildFragment extends BaseFragment {

    private TextView refreshNumText;
    private SmartRefreshLayout refreshLayout;
    private ScrollView emptyScrollView;
    private RecyclerView recyclerView;
    private SVGAImageView giftSvgaView;
    private TextView emptyText;
    private DynamicListAdapter adapter;
    private View rootView;
    private AppRefreshHeader refreshHeader;
    private LoadingDialog loadingDialog;
    private WeakReference<Activity> activityRef;
    private boolean hasLoaded = false;
    /**
     * Latest recommendation list from the server; replaced on each successful recommend response
     * and read when page 1 is applied or the card is updated.
     */
    List<DynamicRecommendResponse.DynamicRecommendItem> recommendItems;
    /**
     * Handed to the adapter as its initial data list.
     */
    private List<MultiItemEntity> entities = new ArrayList<>();
    /**
     * Last dynamic page that loaded successfully. A load-more asks for dynamicPage + 1 and
     * advances the counter only on success, so a failed load-more asks for the same page again.
     */
    private int dynamicPage = 1;
    private int recommendPage = 1;
    /**
     * Pending gift animation urls in arrival order; cleared in onStopLoad.
     */
    private Queue<String> giftQueue = new LinkedList<>();
    /**
     * True from the start of a decode until it completes, fails, or hits a malformed url; checked
     * in onCommentSubmit so only one decode is in flight.
     */
    private boolean giftDecoding = false;

    /**
     * Stores the index under Constants.KEY_INDEX in the arguments bundle, which the framework
     * keeps across fragment re-creation.
     */
    public static FeedChildFragment newInstance(int index) {
        Bundle args = new Bundle();
        args.putInt(Constants.KEY_INDEX, index );
        FeedChildFragment fragment = new FeedChildFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Requests the banner list; a failure simply leaves the feed without a header. On result 1
     * with a non-empty home list, the built view is added as an adapter header above the dynamics.
     * It is called once from initViews, so each view gets one header.
     */
    private void loadBanner() {
        RequestParams bannerParams = new RequestParams(CommonUtils.getBaseParams());
        ApiClient.post(ApiUrls.getUrl(ApiUrls.BANNER), bannerParams, new JSONHttpResponseHandler<BannerResponse>(BannerResponse.class) {

            @Override
            public void onFailure(Throwable error) {

            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                super.onSuccess(response);
                if (response != null && response.getResult() == 1) {
                    BannerResponse bannerResponse = (BannerResponse) response;
                    if (bannerResponse != null && bannerResponse.getData() != null) {
                        if(bannerResponse.getData().getHome() != null && bannerResponse.getData().getHome().size() > 0){
                            View headerView = createBannerView(bannerResponse.getData().getHome());
                            adapter.addHeaderView(headerView);
                        }
                    }
                }
            }
        });
    }

    /**
     * Inflates against recyclerView with attachToRoot false, so the root gets layout params from
     * that parent without being attached; the adapter attaches it as a header.
     */
    private View createBannerView(List<Banner> banners){
        View contentView = LayoutInflater.from(activityRef.get()).inflate(R.layout.fragment_find_item_banner, recyclerView, false);
        // 动态列表顶部banner
        BannerView bannerView = (BannerView) contentView.findViewById(R.id.fragment_find_item_banner);
        bannerView.setBannerFactory(new BannerFactory(this, bannerView));
        // Cast to FrameLayout params, so the banner must sit directly inside a FrameLayout in
        // fragment_find_item_banner; the margins below are set on this same params object.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bannerView.getLayoutParams();
        bannerView.setDataList(banners);
        bannerView.start();
        layoutParams.setMargins(ScreenUtil.dip2px(15),ScreenUtil.dip2px(6),ScreenUtil.dip2px(15),ScreenUtil.dip2px(6));
        return contentView;
    }

    /**
     * Fetches one dynamic page. With loadMore false it requests dynamicPage as it stands, which is
     * 1 after a refresh. With loadMore true it requests the next page: for example, dynamicPage 3
     * sends page=4 and becomes 4 only if the response succeeds.
     */
    private void loadDynamicList(boolean loadMore) {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put("page", "" + (loadMore ? dynamicPage + 1 : dynamicPage));
        RequestParams bannerParams = new RequestParams(params);
        ApiClient.post(ApiUrls.getUrl(ApiUrls.DYNAMIC_LIST), bannerParams, new JSONHttpResponseHandler<DynamicListResponse>(DynamicListResponse.class) {

            @Override
            public void onFailure(Throwable error) {
                // Which refresh-layout call runs depends on whether this was a refresh request or
                // a load-more request.
                if (!loadMore) {
                    refreshLayout.A();
                } else {
                    refreshLayout.v();
                }
                // Even on failure the loading dialog is dismissed and the empty view is shown if
                // the adapter still has no data.
                refreshEmptyState();
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(HttpBaseResponse response) {
                refreshLayout.A();

                if (response.getResult() == 1) {
                    DynamicListResponse resp = (DynamicListResponse) response;
                    // Must run before applyListData, which reads dynamicPage to choose between
                    // replacing and appending. A successful load-more from page 1 has to reach 2
                    // first so its items are appended.
                    if (loadMore) {
                        dynamicPage++;
                    }
                    applyListData(resp.getData());
                    // refreshHeader exists only if a context was present in initViews.
                    // getContext() is checked again because getResources() needs the fragment to
                    // be attached.
                    if (refreshHeader != null && getContext() != null) {
                        // Counts only the items in this response, or 0 when data or list is null;
                        // for example, 10 new items fill the feed_refresh_data text with 10.
                        int size = resp.getData() == null || resp.getData().getList() == null ? 0 : resp.getData().getList().size();
                        String num = String.format(getResources().getString(R.string.feed_refresh_data), size);
                        refreshNumText.setText(num);
                        // Fading from 1 to 1 changes nothing visible, so the animation works as a
                        // 1.5 s timer: its start shows the count text and its end hides it.
                        AlphaAnimation alphaAnimation = new AlphaAnimation(1,1);
                        alphaAnimation.setDuration(1500);
                        refreshNumText.setAnimation(alphaAnimation);
                        alphaAnimation.start();
                        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                refreshNumText.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationStart(Animation animation) {
                                refreshNumText.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                } else {
                    // A non-1 result shows the server message as a toast and leaves the page
                    // counter and the list unchanged.
                    CommonUtils.showToast(response.getMsg());
                }
                refreshLayout.v();

                // dynamicPage stays 1 until a load-more succeeds, so this check tells a first-page
                // response from a later one.
                if (dynamicPage == 1) {
                    refreshLayout.A();
                } else {
                    refreshLayout.v();
                }
                refreshEmptyState();
            }
        });
    }

    /**
     * Decides whether more pages exist, then merges the items. There is no more data when data is
     * null, islast is 1, or the list is null or empty. In those same cases the adapter is left
     * untouched, so a refresh that returns nothing keeps the old items.
     */
    private void applyListData(DynamicListResponse.DynamicListData data) {
        boolean noMoreData = data == null || 1 == data.getIslast() || data.getList() == null || data.getList().size() == 0;
        if (noMoreData) {
            refreshLayout.z();//将不会再次触发加载更多事件
        } else {
            refreshLayout.M();
        }
        if (data != null) {
            List<Dynamic> dynamicList = data.getList();
            if(dynamicList != null && dynamicList.size() > 0){
                // Copied into a MultiItemEntity list so a RecommendCardItem can be placed among
                // the Dynamic items.
                List<MultiItemEntity> list = new ArrayList<>(dynamicList);
                if(dynamicPage == 1){
                    // The card goes at index 2, after the first two dynamics, and only when at
                    // least two arrived. With exactly two dynamics it lands at the end, making
                    // three entries.
                    if(recommendItems != null && recommendItems.size() > 0 && list.size() >= 2){
                        list.add(2, new RecommendCardItem(recommendItems));
                    }
                    // Page 1 replaces all adapter data, which drops any card from before; later
                    // pages are appended.
                    adapter.replaceData(list);
                }else {
                    adapter.addData(list);
                }
            }

        }

    }

    /**
     * Takes the next url from giftQueue and decodes it. On completion the drawable is shown and
     * started, and the onFinished callback set in initViews calls this method again, so the queue
     * drains one gift at a time.
     */
    private void playGiftSvga(){
        if(isGiftQueueEmpty()){
            return;
        }
        final String url = giftQueue.poll();
        // A null or empty url is consumed and ends this call, leaving giftDecoding false.
        if(TextUtils.isEmpty(url)){
            return;
        }
        // Set before decoding starts, so a comment submitted meanwhile only queues its gift.
        giftDecoding = true;
        try {
            SVGAParser parser = new SVGAParser(AppContextHolder.getContext());
            parser.decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    // Cleared before the animation starts; from then on onCommentSubmit relies on
                    // isAnimating() to avoid starting playback.
                    giftDecoding = false;
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    giftSvgaView.setImageDrawable(drawable);
                    giftSvgaView.startAnimation();
                    EventTracker.onEvent(Constants.EVENT_FEED_GIFT_SHOW, UserLoginInfo.getInstance().getSex()+"");
                }
                @Override
                public void onError() {
                    // Clearing the flag lets the next comment submission start playback again.
                    giftDecoding = false;
                }
            });

        }catch (MalformedURLException e){
            // A malformed url is logged and the flag reset, the same as a decode error.
            giftDecoding = false;
            AppLogger.getInstance().error(e);
        }
    }

    /**
     * Runs after every dynamic-list response. It dismisses the loading dialog shown in initViews,
     * then shows the list or the empty view depending on whether the adapter holds any data.
     */
    private void refreshEmptyState() {
        dismissLoading();
        if (adapter.getData().size() > 0) {
            emptyScrollView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyScrollView.setVisibility(View.VISIBLE);
            emptyText.setText(CommonUtils.getString(R.string.it_not_moment));
        }
    }

    /**
     * Puts the latest recommendItems at index 2 once the list holds more than two entries, either
     * by updating an existing card or by inserting a new one.
     */
    private void updateRecommendCard(){
        if(recommendItems == null || recommendItems.size() <= 0){
            return;
        }
        if(adapter.getData() == null || adapter.getData().size() <= 2){
            return;
        }
        // Runs after 1000 ms on the handler field. The size check is repeated inside because the
        // data can change during the delay.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                List<MultiItemEntity> dataList = adapter.getData();
                if (dataList == null || dataList.size() <= 2) {
                    return;
                }
                MultiItemEntity itemEntity = dataList.get(2);
                // If a card already sits at index 2, only its items are swapped, so repeated
                // refreshes do not stack cards.
                if(itemEntity instanceof RecommendCardItem){
                    RecommendCardItem card = (RecommendCardItem) itemEntity;
                    card.setItems(recommendItems);
                } else {
                    dataList.add(2, new RecommendCardItem(recommendItems));
                }
                // dataList is the adapter's own list, so the edits above only appear after this
                // full notify.
                adapter.notifyDataSetChanged();
            }
        }, 1000);
    }

    /**
     * Must run after onViewCreated sets activityRef, since the adapter and layout manager use
     * activityRef.get(). It shows a loading dialog that refreshEmptyState later dismisses, wires
     * the gift view, adapter, decoration and refresh callbacks, then fires the three initial
     * requests.
     */
    private void initViews(View view) {
        showLoading(false, true);
        refreshNumText = (TextView) view.findViewById(R.id.smart_refresh_num);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smart_refresh_layout);
        emptyScrollView = (ScrollView) view.findViewById(R.id.activity_userinfo_scrollview);
        recyclerView = (RecyclerView) view.findViewById(R.id.list_view);
        emptyText = (TextView) view.findViewById(R.id.activity_user_dynamic_empty_text);
        giftSvgaView = view.findViewById(R.id.feed_gift_svga_image);
        giftSvgaView.setClearsAfterStop(true);
        giftSvgaView.setCallback(new SVGACallback() {

            // Each finished gift starts the next queued one; playGiftSvga returns at once when the
            // queue is empty.
            @Override
            public void onFinished() {
                playGiftSvga();
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int i, double v) {

            }
        });

        adapter = new DynamicListAdapter(activityRef.get(), entities, DynamicListAdapter.DynamicSourceType.FeedList,false);
        adapter.setMode(101);
        adapter.setCommentListener(new DynamicListAdapter.CommentSubmitListener() {
            @Override
            public void onCommentSubmit(String gift, BasePublicComment basePublicComment) {
                // The gift url always joins the queue. Playback starts right away only when no
                // gift is decoding or animating; otherwise onFinished picks it up later.
                giftQueue.offer(gift);
                if (!giftDecoding && !(giftSvgaView != null && giftSvgaView.isAnimating())) {
                    playGiftSvga();
                }
            }
        });

        HomeFragment parentFragment = (HomeFragment) getParentFragment();
        adapter.setRecommendListener(new CardItemListener() {
            @Override
            public boolean onItemClick(int position) {
                return false;
            }

            // Any action from the recommendation card switches a HomeActivity host to its FIND
            // tab; other hosts do nothing.
            @Override
            public void onAction(String action, Object data) {
                FragmentActivity context = getActivity();
                if(context != null && context instanceof HomeActivity){
                    ((HomeActivity)context).setTabSel(HomeActivity.TABLEINDEX.FIND);
                }
            }
        });
        // Adds 100dp of bottom space under the last adapter item only while refreshLayout.E() is
        // true; every other item gets 0.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int status = parent.getChildLayoutPosition(view);
                if (refreshLayout.E() && status == adapter.getItemCount() - 1) {
                    outRect.bottom = ScreenUtil.dip2px(100);
                } else {
                    outRect.bottom = 0;
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(activityRef.get()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
                if (view.getId() == R.id.dynamic_list_item_gift_parent) {
                } else if (view.getId() == R.id.dynamic_list_item_msg_parent) {
                    // The item at position i is cast to Dynamic, so this branch expects a dynamic
                    // row rather than the recommendation card.
                    Dynamic dynamic = (Dynamic) adapter.getItem(i);
                    Navigator.openDynamicDetail(2, dynamic, i);
                }
            }
        });

        // Without a context no custom header is set, and loadDynamicList then skips the count text
        // too, since it checks refreshHeader.
        if(getContext() != null){
            refreshHeader = new AppRefreshHeader(getContext());
            refreshLayout.setRefreshHeader(refreshHeader);
        }
        refreshLayout.j(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull resets both page counters before reloading, so the dynamic response
                // replaces the list and the card gets fresh recommendations.
                dynamicPage = 1;
                loadDynamicList(false);
                recommendPage = 1;
                loadRecommendList(false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more only fetches dynamics; recommendations are always requested here with
                // loadMore false, so recommendPage is not advanced.
                loadDynamicList(true);
            }
        });
        loadBanner();
        loadDynamicList(false);
        loadRecommendList(false);
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Exceptions from dismiss are caught and the reference is cleared either way, so the next
     * showLoading creates a fresh dialog.
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            try {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadingDialog = null;
        }
    }

    /**
     * Each success replaces recommendItems outright rather than appending, then schedules
     * updateRecommendCard. Failures are ignored and keep the previous items.
     */
    void loadRecommendList(boolean loadMore) {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put("page", "" + (loadMore ? recommendPage + 1 : recommendPage));
        RequestParams bannerParams = new RequestParams(params);
        ApiClient.post(ApiUrls.getUrl(ApiUrls.DYNAMIC_RECOMMEND), bannerParams, new JSONHttpResponseHandler<DynamicRecommendResponse>(DynamicRecommendResponse.class) {

            @Override
            public void onFailure(Throwable error) {

            }

            @Override
            public void onSuccess(HttpBaseResponse response) {

                if (response.getResult() == 1) {
                    DynamicRecommendResponse resp = (DynamicRecommendResponse) response;
                    if (resp != null && resp.getData() != null) {
                        recommendItems = resp.getData().getList();
                        if(loadMore){
                            recommendPage++;
                        }
                        updateRecommendCard();
                    }
                }
            }
        });
    }

    /**
     * Treats a null queue as empty.
     */
    public boolean isGiftQueueEmpty(){
        return giftQueue == null || giftQueue.size() == 0;
    }

    /**
     * Does nothing before onViewCreated sets activityRef, or when ImageLoader reports the activity
     * is not alive. It reuses an existing dialog and catches exceptions from show().
     */
    public void showLoading(boolean canceled, boolean touchOutside) {
        if (activityRef == null) {
            return;
        }
        if(!ImageLoader.isContextAlive(activityRef.get())){
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activityRef.get());
        }
        loadingDialog.setCancelable(canceled);
        loadingDialog.setCanceledOnTouchOutside(touchOutside);

        try {
            loadingDialog.show();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View getRefreshLayout() {
        return refreshLayout;
    }

    /**
     * Reapplies the dark status-bar font whenever a context is present; hasLoaded is set here and
     * cleared in onStopLoad.
     */
    @Override
    public void lazyLoad() {
        if(getContext() != null){
            ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        }

        if (!hasLoaded) {
            hasLoaded = true;
        }
    }

    /**
     * Stops a running gift and discards the queued ones, so gifts submitted before the page
     * stopped loading are not played later from the queue.
     */
    @Override
    public void onStopLoad() {
        super.onStopLoad();
        if(giftSvgaView != null && giftSvgaView.isAnimating()){
            giftSvgaView.stopAnimation(true);
        }
        giftQueue.clear();
        if (hasLoaded) {
            hasLoaded = false;
        }
    }

    /**
     * Only inflates the layout; view lookup and requests happen in onViewCreated through
     * initViews.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        return inflater.inflate(R.layout.fragment_feed_child, container, false);
    }

    /**
     * Keeps isVisible in step with hide and show before calling onInvisible or onVisible. When the
     * page is shown again after the 30-second window, it records the time and scrolls to the top,
     * which also starts a refresh.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            isVisible = false;
            onInvisible();
        } else {
            isVisible = true;
            onVisible();
            // 30 * 1000 is 30 seconds in milliseconds; lastRefreshTime is set only here, so
            // scrollToTop called from elsewhere does not reset the window.
            if(TimeUtil.checkIsTimeOut(lastRefreshTime, 30 * 1000)){
                lastRefreshTime = System.currentTimeMillis();
                scrollToTop();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before initViews, which reads activityRef for the adapter, layout manager and
        // loading dialog.
        activityRef = new WeakReference(getActivity());
        rootView = view;
        initViews(view);
    }

    /**
     * Jumps to position 0 and starts an auto-refresh through SmartRefreshHelper; does nothing
     * before initViews has found the list.
     */
    @Override
    public void scrollToTop(){
        if(recyclerView != null){
            recyclerView.scrollToPosition(0);
            SmartRefreshHelper.autoRefresh(refreshLayout);
        }
    }
    /**
     * Millisecond timestamp of the last time-gated refresh in onHiddenChanged, 0 until the first
     * one.
     */
    long lastRefreshTime = 0;
    /**
     * Created along with the fragment and used only for the delayed recommendation update.
     */
    Handler handler = new Handler();
}

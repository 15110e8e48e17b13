/*
 * Shows a paged feed of Dynamic items with pull-to-refresh and load-more, and plays queued SVGA
 * gift animations over the list. Pull-to-refresh resets paging to page 1 of type 0, and each
 * load-more bumps the page. requestDynamicList posts the current page and type, and bindListData
 * merges the response into the adapter. When type 0 runs out, an empty marker is appended and
 * paging switches to type 1, so later load-mores fetch the second source. Gift URLs submitted from
 * item comments go into a FIFO queue, and each finished or failed animation starts the next one.
 */
package com.brivovan.live.love.feed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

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
import com.brivovan.live.base.ui.view.smartrefresh.AppRefreshHeader;
import com.brivovan.live.base.ui.view.smartrefresh.SmartRefreshHelper;
import com.brivovan.live.base.ui.view.viewpager.headerviewpager.BaseFragment;
import com.brivovan.live.love.common.utils.AppLogger;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.navigation.Navigator;
import com.brivovan.live.love.util.track.EventTracker;
import com.brivovan.live.rpc.Constants;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.keep.bean.dynamic.Dynamic;
import com.brivovan.live.keep.bean.dynamic.DynamicEmpty;
import com.brivovan.live.keep.bean.http.dynamic.DynamicListResponse;
import com.brivovan.live.love.dynamic.adapter.DynamicListAdapter;
import com.brivovan.live.love.dynamic.comment.model.BasePublicComment;
import com.brivovan.live.love.util.CommonUtils;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * onViewCreated must run before any refresh or load callback, since initViews creates the adapter,
 * refresh layout and views that those callbacks use without null checks.
 */
public class DynamicListFragment extends BaseFragment {
    private boolean initialized = false;

    private WeakReference<Activity> activityRef;
    private View rootView;
    /**
     * This list is handed to the adapter's constructor, so clearing it and notifying the adapter
     * empties what is shown.
     */
    private List<MultiItemEntity> dataList = new ArrayList<>();

    /**
     * page and type are the paging cursor shared by the refresh, load-more and response handlers.
     * A type 1 cursor of page 0 means "before its first page".
     */
    private int page = 1;
    private int type = 0;

    private DynamicListAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private AppRefreshHeader refreshHeader;

    RecyclerView recyclerView;
    TextView refreshNum;
    /**
     * Set by any response, success or failure. Once set, lazyLoad no longer triggers its automatic
     * first refresh.
     */
    private boolean responded;

    /**
     * Holds pending gift animation URLs in submission order. Only one is decoded or played at a
     * time.
     */
    private Queue<String> giftQueue = new LinkedList<>();
    private SVGAImageView giftSvgaImage;
    /**
     * True while an SVGA file is being decoded, so a new submission does not start a second decode
     * alongside it.
     */
    private boolean giftLoading = false;

    public DynamicListFragment() {
        new Handler();
    }

    /**
     * noMoreLoad is true for a null payload, islast == 1, or a null or empty list. For type 0 it
     * does not trigger the end-of-data call, so load-more can carry on into type 1. Example: the
     * first type 0 page returns 5 items with islast 1. The adapter is replaced with those 5, the
     * empty marker is appended, type becomes 1 and page becomes 0.
     */
    private void bindListData(DynamicListResponse.DynamicListData data) {
        boolean noMoreLoad = data == null || data.getIslast() == 1
                || data.getList() == null || data.getList().size() == 0;

        if (noMoreLoad) {
            if (type != 0) {
                refreshLayout.z();
            }
        } else {
            refreshLayout.M();
        }

        if (data != null && data.getList() != null && data.getList().size() > 0) {
            List<MultiItemEntity> values = new ArrayList<>(data.getList());
            // Only the first page of type 0 replaces the list. Every other page, including type 1
            // page 1, is appended below what is already shown.
            if (page == 1 && type == 0) {
                adapter.replaceData(values);
            } else {
                adapter.addData(values);
            }
        } else {
            // An empty first page of type 0 wipes stale rows before the empty marker is added
            // below.
            if (page == 1 && type == 0) {
                dataList.clear();
                adapter.notifyDataSetChanged();
            }
        }

        // 在没有数据的情况下，显示空白区域，并且type自动变为1
        if (type == 0 && noMoreLoad) {
            adapter.addData(new DynamicEmpty());
            type = 1;
            // The next load-more adds one, so type 1 starts at its page 1.
            page = 0;
        }
    }

    private void requestDynamicList() {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put("page", page + "");
        params.put("type", type + "");
        // The cursor is captured at send time because a refresh or load-more may change page and
        // type before the response arrives.
        final int requestPage = page;
        final int requestType = type;

        ApiClient.post(ApiUrls.getUrl(ApiUrls.DYNAMIC_LIST), new RequestParams(params),
                new JSONHttpResponseHandler(DynamicListResponse.class) {
                    @Override
                    public void onFailure(Throwable e) {
                        responded = true;
                        // Rolls the page back so the next load-more asks for the same page again.
                        // Example: a load-more for page 3 fails, page returns to 2, and the next
                        // load-more requests 3 again. This is skipped for the first type 0 page,
                        // and skipped when the cursor has moved since the request.
                        if ((requestPage != 1 || requestType != 0) && page == requestPage && type == requestType) {
                            page = requestPage - 1;
                        }
                        refreshLayout.A();
                        refreshLayout.v();
                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onSuccess(HttpBaseResponse response) {
                        responded = true;
                        DynamicListResponse rsp = (DynamicListResponse) response;
                        if (response.getResult() == 1) {
                            if (refreshHeader != null && getContext() != null) {
                                // The count covers only this response's items, so a load-more
                                // shows the size of that one page, not the list total.
                                int count = rsp.getData() != null && rsp.getData().getList() != null
                                        ? rsp.getData().getList().size() : 0;
                                String prompt = String.format(getResources().getString(R.string.feed_refresh_data),
                                        count);
                                refreshNum.setText(prompt);
                                refreshNum.setVisibility(View.VISIBLE);
                                // The alpha runs from 1.0 to 1.0, so nothing fades. The animation
                                // only serves as a 1.5 second timer whose end hides the prompt.
                                Animation animation = new AlphaAnimation(1.0f, 1.0f);
                                animation.setDuration(1500);//设置动画持续时间
                                refreshNum.setAnimation(animation);
                                animation.start();
                                animation.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        refreshNum.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                            }
                            bindListData(rsp.getData());
                        } else {
                            CommonUtils.showToast(response.getMsg());
                            // This is the same page rollback as in onFailure, applied when the
                            // server answers with a result other than 1.
                            if ((requestPage != 1 || requestType != 0) && page == requestPage && type == requestType) {
                                page = requestPage - 1;
                            }
                        }
                        // Both layout calls run on success and on a rejected result alike, after
                        // the list has been bound.
                        refreshLayout.A();
                        refreshLayout.v();
                    }
                });
    }

    /**
     * The page type is stored only in the arguments bundle. Nothing shown here reads it back.
     */
    public static DynamicListFragment newInstance(int pageType) {
        Bundle args = new Bundle();
        args.putInt(Constants.KEY_PAGE_TYPE, pageType);
        DynamicListFragment fragment = new DynamicListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup
            container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.feed_child_dynamic_list_page, container, false);
    }

    @Override
    public void stopGiftAnimation() {
        super.stopGiftAnimation();
        // Stops the current animation and drops every queued gift, so nothing queued earlier plays
        // afterwards.
        if (giftSvgaImage != null && giftSvgaImage.isAnimating()) {
            giftSvgaImage.stopAnimation(true);
        }
        giftQueue.clear();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Request 103 returns a Dynamic plus a "type" flag and a "position". The position
            // defaults to 0 when the extra is absent.
            if (requestCode == 103) {
                int dataFlag = data.getIntExtra("type", 0);
                int position = data.getIntExtra("position", 0);

                Dynamic newDynamic = (Dynamic) data.getSerializableExtra(Constants.KEY_DYNAMIC);
                if (newDynamic == null) {
                    return;
                }

                if (dataFlag == 0) {
                    //0是update 和上个页面同步点赞数，评论数等
                    Dynamic dynamic = (Dynamic) adapter.getItem(position);
                    if (dynamic != null) {
                        dynamic.setZanflg(newDynamic.getZanflg());
                        dynamic.setZannum(newDynamic.getZannum());
                        dynamic.setGiftnum(newDynamic.getGiftnum());
                        dynamic.setComment_num(newDynamic.getComment_num());
                        adapter.notifyItemChanged(position);
                    }
                } else if (dataFlag == 1) {
                    adapter.remove(position);
                } else if (dataFlag == 2) {
                    List<MultiItemEntity> ds = adapter.getData();

                    int need_notify_pos = -1;
                    // Walks backwards so removing an entry never shifts the indexes still to be
                    // visited. All entries whose uid matches are removed, and a single full
                    // refresh runs if any were found.
                    for (int index = ds.size() - 1; index >= 0; --index) {
                        MultiItemEntity be = ds.get(index);
                        if (be instanceof Dynamic && newDynamic.getUid().equals(((Dynamic)be).getUid())) {
                            ds.remove(index);
                            need_notify_pos = index;
                        }
                    }
                    if (need_notify_pos >= 0) {
                        adapter.notifyDataSetChanged();
                    }
                }
            } else if (requestCode == 101) {
                Dynamic dynamic = (Dynamic) data.getSerializableExtra(Constants.KEY_DYNAMIC);
                if(dynamic != null && adapter != null) {
                    // A result from request 101 is placed at the top of the list, scrolled into view.
                    adapter.addData(0, dynamic);
                    recyclerView.scrollToPosition(0);
                }
            }
        }
    }

    /**
     * A null queue also counts as empty.
     */
    public boolean isGiftQueueEmpty() {
        Queue<String> queue = giftQueue;
        return queue == null || queue.size() == 0;
    }

    /**
     * Takes one URL and decodes it. A successful decode starts playback, and the view's onFinished
     * callback then calls back here. A decode error or malformed URL skips straight to the next
     * queued URL, so one bad entry does not stall the queue.
     */
    private void playNextGift() {
        if (isGiftQueueEmpty()) return;
        String giftString = giftQueue.poll();
        if (!TextUtils.isEmpty(giftString)) {
            try {
                // Set before decoding starts, so onCommentSubmit sees the player as busy during
                // the decode gap.
                giftLoading = true;
                SVGAParser parser = new SVGAParser(AppContextHolder.getContext());
                parser.decodeFromURL(new URL(giftString), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        giftLoading = false;
                        SVGADrawable drawable = new SVGADrawable(videoItem);
                        giftSvgaImage.setImageDrawable(drawable);
                        giftSvgaImage.startAnimation();
                        EventTracker.onEvent(Constants.EVENT_GIFT_ANIMATION_PLAYED, "" + UserLoginInfo.getInstance().getSex());
                    }

                    @Override
                    public void onError() {
                        giftLoading = false;
                        playNextGift();
                    }
                });
            } catch (MalformedURLException e) {
                AppLogger.getInstance().error(e);
                giftLoading = false;
                playNextGift();
            }
        }
    }

    private void initViews(View view) {
        // rootView is the same view passed in, because onViewCreated assigns it before calling
        // initViews.
        refreshNum = rootView.findViewById(R.id.smart_refresh_num);

        recyclerView = view.findViewById(R.id.list_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activityRef.get()));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int itemPosition = parent.getChildLayoutPosition(view);
                int bottom = 0;
                // Adds 100dp of space below the last item, but only while refreshLayout.E()
                // returns true. All other items get no bottom offset.
                if (refreshLayout.E() && itemPosition == adapter.getItemCount() -1) {
                    bottom = ScreenUtil.dip2px(100);
                }
                outRect.bottom = bottom;
            }
        });

        giftSvgaImage = view.findViewById(R.id.feed_gift_svga_image);
        // Clearing after stop keeps each finished gift from staying on screen as its last frame
        // while the next URL decodes.
        giftSvgaImage.setClearsAfterStop(true);
        giftSvgaImage.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                // This methods will invoke when each gift animation played completely.
                playNextGift();
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int i, double v) {
            }
        });

        adapter = new DynamicListAdapter(activityRef.get(), dataList, DynamicListAdapter.DynamicSourceType.SweetList, false);
        adapter.setMode(102);
        adapter.setCommentListener(new DynamicListAdapter.CommentSubmitListener() {
            @Override
            public void onCommentSubmit(String gift, BasePublicComment comment) {
                // A gift is queued first, then playback starts only if the player is idle, meaning
                // neither animating nor decoding. Otherwise the running chain picks it up later.
                giftQueue.offer(gift);
                if ((giftSvgaImage == null || !giftSvgaImage.isAnimating()) && !giftLoading) {
                    playNextGift();
                }
            }
        });

        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A click on the gift area is deliberately ignored here. Only the message area
                // opens the detail screen.
                if (view.getId() == R.id.dynamic_list_item_gift_parent) {
                } else if (view.getId() == R.id.dynamic_list_item_msg_parent) {
                    Dynamic item = (Dynamic) adapter.getItem(position);
                    Navigator.openDynamicDetail(2, item, position);
                }
            }
        });

        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smart_refresh_layout);
        if (getContext() != null) {
            refreshHeader = new AppRefreshHeader(getContext());
            refreshLayout.setRefreshHeader(refreshHeader);
        }
        refreshLayout.j(true);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // A refresh always restarts from page 1 of type 0. This also undoes any earlier
                // switch to type 1.
                page = 1;
                type = 0;
                requestDynamicList();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // The page is incremented before the request. A failed request decrements it again
                // in the response handler.
                page = page + 1;
                requestDynamicList();
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // activityRef and rootView must be set before initViews, which reads both.
        activityRef = new WeakReference<>(getActivity());
        rootView = view;

        initViews(view);

        // isPrepared and isVisible come from BaseFragment. The first load is deferred until the
        // page is both built and visible.
        isPrepared = true;
        if (isVisible) {
            lazyLoad();
        }
    }

    @Override
    public View getContentView() {
        return refreshLayout;
    }

    @Override
    public void lazyLoad() {
        if (getContext() != null) {
            ImmersionBar immersionBar = ImmersionBar.with(this);
            immersionBar.statusBarDarkFont(true, 0.2f);
            immersionBar.init();
        }
        if (!initialized) {
            initialized = true;
        }

        // The auto-refresh runs only until the first response arrives. Each time the
        // TimeUtil.checkIsTimeOut check against lastLoadTime with 30 000 ms passes, lastLoadTime
        // is restamped. lastLoadTime starts at 0.
        if (isPrepared && isVisible && !responded &&
                com.netease.nim.uikit.common.util.sys.TimeUtil.checkIsTimeOut(lastLoadTime, 30 * 1000)) {
            lastLoadTime = System.currentTimeMillis();
            SmartRefreshHelper.autoRefresh(refreshLayout);
        }
    }

    /**
     * Shared with onHiddenChanged, so a refresh from either path pushes back the other's next
     * check.
     */
    long lastLoadTime = 0;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            isVisible = false;
            onInvisible();
        } else {
            isVisible = true;
            onVisible();

            // When the fragment is shown again and the check passes, the list jumps to the top and
            // refreshes. Unlike lazyLoad, this path ignores responded.
            if (com.netease.nim.uikit.common.util.sys.TimeUtil.checkIsTimeOut(lastLoadTime, 30 * 1000)) {
                lastLoadTime = System.currentTimeMillis();
                scrollToTop();
            }
        }
    }

    @Override
    public void scrollToTop() {
        // The null check covers calls made before onViewCreated has built the views. refreshLayout
        // is created in the same initViews call as recyclerView.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            SmartRefreshHelper.autoRefresh(refreshLayout);
        }
    }
}

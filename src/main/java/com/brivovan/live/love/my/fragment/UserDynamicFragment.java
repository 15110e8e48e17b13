/*
 * Shows a user's dynamics either as a paged list or as an empty-state message, depending on
 * listMode. It also queues and plays SVGA animations when comments are submitted from the list.
 * onViewCreated reads toUid and listMode, then setupContent either wires the recycler, adapter,
 * callbacks and load-more listener and sends the first requestList, or shows the empty text.
 * requestList posts the current page, and applyListData replaces the adapter data for page 1 and
 * appends it for later pages. onDynamicAdded, checkEmpty, updateDynamicStats and removeDynamic let
 * the host keep the list in step with changes made elsewhere, switching between list and empty
 * state.
 */
package com.brivovan.live.love.my.fragment;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.brivovan.live.R;
import com.brivovan.live.app.context.AppContextHolder;
import com.brivovan.live.base.ui.view.viewpager.headerviewpager.BaseFragment;
import com.brivovan.live.rpc.Constants;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.keep.bean.dynamic.Dynamic;
import com.brivovan.live.keep.bean.http.dynamic.DynamicListResponse;
import com.brivovan.live.love.common.utils.AppLogger;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.navigation.Navigator;
import com.brivovan.live.love.dynamic.adapter.DynamicListAdapter;
import com.brivovan.live.love.dynamic.comment.model.BasePublicComment;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.love.util.track.EventTracker;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class UserDynamicFragment extends BaseFragment {
    /**
     * Held weakly and used as the context for the layout manager and the adapter.
     */
    private WeakReference<Activity> activityRef;

    private String toUid;
    private ScrollView emptyScroll;
    private SmartRefreshLayout refreshLayout;
    /**
     * A value above 0 shows the list, and 0 (the default) shows the empty state. onDynamicAdded
     * sets it to 1, and checkEmpty resets it to 0.
     */
    private int listMode;
    /**
     * The page number for the next request, starting at 1. It is advanced before each load-more,
     * stepped back when that request fails, and reset to 1 when a dynamic is added.
     */
    private int page = 1;
    private RecyclerView recyclerView;
    /**
     * The backing list handed to every adapter this fragment creates.
     */
    private List<MultiItemEntity> dynamicItems = new ArrayList<>();
    private DynamicListAdapter dynamicAdapter;
    private View rootView;
    private TextView emptyText;
    private SVGAImageView giftSvgaView;
    /**
     * Pending animation sources in FIFO order. Comment submits fill it, each finished animation
     * takes the next entry, and onPauseFragment clears it.
     */
    private Queue<String> giftQueue = new LinkedList<>();

    public static UserDynamicFragment newInstance(String toUid, int listMode) {
        Bundle args = new Bundle();
        args.putString("toUid", toUid);
        args.putInt(Constants.LIST_MODE_KEY, listMode);
        UserDynamicFragment fragment = new UserDynamicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The load-more state is set first, even for empty responses. A null body, islast 1 or an
     * empty list takes the z() branch, and anything else takes M(). Data is applied only
     * afterwards, so page 3 with islast 1 and four items still appends those four items.
     */
    private void applyListData(DynamicListResponse.DynamicListData listData) {
        boolean noMoreData = (listData == null || listData.getIslast() == 1 || listData.getList() == null || listData.getList().size() == 0);
        if (noMoreData) {
            refreshLayout.z();
        } else {
            refreshLayout.M();
        }
        if (listData == null || listData.getList() == null || listData.getList().size() <= 0) return;

        // Copying widens the element type to MultiItemEntity and gives the adapter a list of its
        // own.
        List<MultiItemEntity> temp = new ArrayList<>(listData.getList());
        if (page == 1) {
            dynamicAdapter.replaceData(temp);
        } else {
            dynamicAdapter.addData(temp);
        }
    }

    /**
     * Sends the current page and toUid (as tuid) along with the base parameters. The response is
     * handled asynchronously by the callbacks below.
     */
    private void requestList() {
        HashMap<String, String> params = CommonUtils.getBaseParams();

        params.put("page", "" + page);
        params.put("tuid", toUid);

        ApiClient.post(ApiUrls.getUrl(ApiUrls.USER_DYNAMIC_LIST_URL),
                new RequestParams(params),
                new JSONHttpResponseHandler(DynamicListResponse.class) {

                    @Override
                    public void onFailure(Throwable error) {
                        // The same refresh-layout call is made on failure and on every success,
                        // before the result is inspected.
                        refreshLayout.v();
                        if (page > 1) page--;
                        CommonUtils.showToast(CommonUtils.getString(R.string.fail_to_net));
                    }

                    @Override
                    public void onSuccess(HttpBaseResponse response) {
                        DynamicListResponse dynamicListResp = (DynamicListResponse) response;

                        refreshLayout.v();

                        // Only result 1 reaches applyListData; any other result just shows the
                        // server message.
                        if (response.getResult() == 1) {
                            applyListData(dynamicListResp.getData());
                        } else {
                            CommonUtils.showToast(response.getMsg());
                        }
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_dynamic_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        activityRef = new WeakReference<>(getActivity());
        // Both a missing Bundle and a missing key end with toUid as the empty string, so
        // setupContent's null check never stops it after this point.
        if (getArguments() != null) toUid = getArguments().getString("toUid", "");

        if (toUid == null) {
            toUid = "";
        }

        listMode = getArguments().getInt(Constants.LIST_MODE_KEY, 0);
        rootView = view;
        initViews(view);
    }

    private void initViews(View root) {
        refreshLayout = (SmartRefreshLayout) root.findViewById(R.id.smart_refresh_layout);
        emptyScroll = root.findViewById(R.id.activity_userinfo_scrollview);
        giftSvgaView = root.findViewById(R.id.feed_gift_svga_image);
        setupContent(root);
    }

    /**
     * A non-null dynamic switches to list mode and rebuilds the content, which requests the list
     * again rather than inserting the item.
     */
    public void onDynamicAdded(Dynamic dynamic) {
        if (dynamic != null) {
            listMode = 1;
            page = 1;
            setupContent(rootView);
        }
    }

    /**
     * This does nothing until dynamicAdapter exists, which happens only after setupContent has run
     * in list mode. An empty adapter switches back to the empty state.
     */
    public void checkEmpty() {
        if (dynamicAdapter != null && dynamicAdapter.getData().size() == 0) {
            listMode = 0;
            setupContent(rootView);
        }
    }

    /**
     * Each list-mode call builds a new adapter over the same dynamicItems list, registers its
     * listeners and sends a request for the current page.
     */
    private void setupContent(View view) {
        if (toUid == null) return;
        if (listMode > 0) {
            emptyScroll.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);

            recyclerView = (RecyclerView) view.findViewById(R.id.list_view);

            LinearLayoutManager layoutManager = new LinearLayoutManager(activityRef.get());
            recyclerView.setLayoutManager(layoutManager);
            if (recyclerView.getItemDecorationCount() == 0)
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Only the last data item gets a bottom offset of 100dp converted to pixels,
                    // and the others get 0. With 10 items, position 9 gets the offset.
                    outRect.bottom = ScreenUtil.dip2px(parent.getChildLayoutPosition(view) == dynamicAdapter.getData().size() - 1 ? 100.0f : 0.0f);
                }
            });

            giftSvgaView.setClearsAfterStop(true);
            // Each finished animation starts the next queued one, so gifts play one after another
            // rather than overlapping.
            giftSvgaView.setCallback(new SVGACallback() {
                @Override
                public void onFinished() {
                    playNextGift();
                }

                @Override
                public void onRepeat() {

                }

                @Override
                public void onStep(int i, double v) {

                }
            });

            dynamicAdapter = new DynamicListAdapter(activityRef.get(), dynamicItems, DynamicListAdapter.DynamicSourceType.UserFeed, true);
            dynamicAdapter.setMode(104);
            recyclerView.setAdapter(dynamicAdapter);
            dynamicAdapter.setCommentListener(new DynamicListAdapter.CommentSubmitListener() {
                @Override
                public void onCommentSubmit(String dynamicId, BasePublicComment comment) {
                    giftQueue.offer(dynamicId);
                    // Playback starts here only when the view's b() check is false. Otherwise the
                    // entry waits in the queue for onFinished to pick it up.
                    if (giftSvgaView == null || !giftSvgaView.isAnimating()) {
                        playNextGift();
                    }
                }
            });

            dynamicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Only taps on the message area open the detail screen, which receives the
                    // tapped item and its position.
                    if (view.getId() != R.id.dynamic_list_item_gift_parent
                            && view.getId() == R.id.dynamic_list_item_msg_parent) {
                        Navigator.openDynamicDetailForResult(2, (Dynamic) adapter.getItem(position), position);
                    }
                }
            });

            //配置SmartRefreshLayout
            refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smart_refresh_layout);
            refreshLayout.j(false);
            refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {//加载更多回调
                @Override
                public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                    // The page is advanced before the request, so each load-more asks for the next
                    // page, and applyListData appends the results.
                    page++;
                    requestList();
                }
            });
            requestList();
            recyclerView.setNestedScrollingEnabled(false);
        } else {
            refreshLayout.setVisibility(View.GONE);
            emptyScroll.setVisibility(View.VISIBLE);
            emptyText = (TextView) view.findViewById(R.id.activity_user_dynamic_empty_text);
            // The empty text depends on whether toUid is the logged-in user: first_moment for
            // self, it_not_moment for anyone else.
            emptyText.setText(UserLoginInfo.getInstance().isSelf(toUid) ? CommonUtils.getString(R.string.first_moment) : CommonUtils.getString(R.string.it_not_moment));
        }
    }

    /**
     * Copies only the like flag and the like, gift and comment counts, then redraws the row. The
     * item is not matched by id, so index must refer to the same dynamic.
     */
    public void updateDynamicStats(int index, Dynamic dynamic) {
        if (dynamic == null || dynamicAdapter == null) return;

        Dynamic temp = (Dynamic) dynamicAdapter.getItem(index);
        if (temp != null) {
            temp.setZanflg(dynamic.getZanflg());
            temp.setZannum(dynamic.getZannum());
            temp.setGiftnum(dynamic.getGiftnum());
            temp.setComment_num(dynamic.getComment_num());
            dynamicAdapter.notifyItemChanged(index);
        }
    }

    /**
     * The row is removed only when the stored item's id ends with the given id; for example, a
     * stored "a123" with a given "123" matches. checkEmpty runs in every case.
     */
    public void removeDynamic(int position, Dynamic dynamic) {
        if (dynamic != null && dynamicAdapter != null) {
            Dynamic temp = (Dynamic) dynamicAdapter.getItem(position);
            if ((temp != null) && (temp.getDynamic_id().endsWith(dynamic.getDynamic_id()))) {
                dynamicAdapter.remove(position);
            }
        }
        checkEmpty();
    }

    /**
     * Returns whichever container is currently visible, following listMode.
     */
    @Override
    public View getScrollableView() {
        if (listMode > 0) return refreshLayout;
        return emptyScroll;
    }

    /**
     * Takes one entry, parses it as a URL and passes it to the SVGA parser. On completion the
     * result is wrapped in an SVGADrawable, set on the view, and startAnimation() is called, and an event carrying the
     * user's sex is tracked. A malformed URL or a parser error moves on to the next entry. An empty
     * entry starts nothing, and the remaining entries are then polled again only when
     * onCommentSubmit or onFinished calls this method.
     */
    private void playNextGift() {
        if (isGiftQueueEmpty()) return;
        String dynamicId = giftQueue.poll();
        if (!TextUtils.isEmpty(dynamicId)) {
            SVGAParser parser = new SVGAParser(AppContextHolder.getContext());
            try {
                parser.decodeFromURL(new URL(dynamicId), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        SVGADrawable drawable = new SVGADrawable(videoItem);
                        giftSvgaView.setImageDrawable(drawable);
                        giftSvgaView.startAnimation();
                        EventTracker.onEvent(Constants.EVENT_GIFT_SVGA_SEX, UserLoginInfo.getInstance().getSex() + "");
                    }

                    @Override
                    public void onError() {
                        playNextGift();
                    }
                });
            } catch (MalformedURLException e) {
                AppLogger.getInstance().error(e);
                playNextGift();
            }
        }
    }

    /**
     * A null queue counts as empty as well as one of size zero.
     */
    public boolean isGiftQueueEmpty() {
        return giftQueue == null || giftQueue.size() == 0;
    }

    /**
     * h(true) is called only when the b() check is true. The queue is cleared every time, so
     * pending gifts are dropped rather than played on return.
     */
    @Override
    public void onPauseFragment() {
        super.onPauseFragment();
        if (giftSvgaView != null && giftSvgaView.isAnimating()) {
            giftSvgaView.stopAnimation(true);
        }
        giftQueue.clear();
    }

    /**
     * Resuming neither refills nor restarts the gift queue that onPauseFragment emptied.
     */
    @Override
    public void onResumeFragment() {
        super.onResumeFragment();
    }
}

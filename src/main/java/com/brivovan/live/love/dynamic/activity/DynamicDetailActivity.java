/*
 * Shows one feed post with its paged public comments and a queue of gift animations, then hands
 * the possibly updated post back to the caller on close. onCreate reads the post, list position
 * and id from the Intent and registers an observer on the "dynamic_tag_de" event. It then builds
 * the views in initView and calls loadDetail, which fetches the post and, on success, binds it and
 * starts loadComments. New comments, whether from the observer or from the binder's submit
 * callback, go into commentAdapter, and the adapter's update callback adjusts the shared comment
 * count on the post. Gift animation URLs wait in giftQueue and play one at a time, each finish or
 * decode error starting the next.
 */
package com.brivovan.live.love.dynamic.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.brivovan.live.R;
import com.brivovan.live.app.context.AppContextHolder;
import com.brivovan.live.love.common.utils.AppLogger;
import com.brivovan.live.love.events.LiveEventStore;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.rpc.Constants;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.keep.bean.dynamic.Dynamic;
import com.brivovan.live.keep.bean.dynamic.DynamicComment;
import com.brivovan.live.keep.bean.event.EventBusEntity;
import com.brivovan.live.keep.bean.http.dynamic.DynamicCommentListResponse;
import com.brivovan.live.keep.bean.http.dynamic.DynamicDetailResponse;
import com.brivovan.live.love.dynamic.adapter.DynamicItemBinder;
import com.brivovan.live.love.dynamic.adapter.DynamicListAdapter;
import com.brivovan.live.love.dynamic.comment.PublicCommentAdapter;
import com.brivovan.live.love.dynamic.comment.adapter.CommentType;
import com.brivovan.live.love.dynamic.comment.model.BasePublicComment;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.ui.activitys.BaseActivity;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class DynamicDetailActivity extends BaseActivity implements View.OnClickListener {
    private View rootView;
    private DynamicViewHolder dynamicViewHolder;
    /**
     * Binds the single post into the header views through dynamicViewHolder; it is created in
     * initView, so code that checks it for null runs only after that.
     */
    private DynamicItemBinder dynamicListAdapter;
    /**
     * Holds the current post as its only entry once the detail has loaded; the same list object is
     * handed to dynamicViewHolder in initView.
     */
    private List<MultiItemEntity> items = new ArrayList<>();
    private PublicCommentAdapter commentAdapter;
    private ConstraintLayout noDataLayout;
    private LinearLayout giftParent;
    private Dynamic dynamic;
    private SmartRefreshLayout commentRefreshLayout;
    private TextView commentNumText;
    private NestedScrollView commentScroll;
    private TextView commentEdit;
    private RecyclerView commentList;
    private SVGAImageView giftSvgaImage;
    /**
     * First-in, first-out list of SVGA URLs waiting to play; it is set to null in onDestroy.
     */
    private Queue<String> giftQueue = new LinkedList<>();
    /**
     * Registered with observeForever in onCreate. Only COMMENT and CHILD_COMMENT values are
     * inserted; any other type returns before the empty-state view is touched.
     */
    private Observer<BasePublicComment> commentObserver = new Observer<BasePublicComment>() {
        @Override
        public void onChanged(BasePublicComment value) {
            if (value == null) {
                return;
            }
            if (value.type == CommentType.COMMENT.getType()) {
                insertComment(value.position, value);
            } else if (value.type == CommentType.CHILD_COMMENT.getType()) {
                insertChildComment(value.position, value);
            } else {
                return;
            }
            // At least one comment is now in the list, so the empty placeholder is hidden even if
            // the first page came back empty.
            noDataLayout.setVisibility(View.GONE);
        }
    };
    /**
     * Current comment page, starting at 1; load-more increments it before requesting, and a failed
     * request steps it back.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private int position;
    /**
     * Set to "1" when the incoming post has a non-null from value, so that value can be restored
     * on the server copy that replaces it in loadDetail.
     */
    private String sourceFlag;
    private String dynamicId;

    /**
     * Routes system back through returnResult, so the caller gets the same result as from the top
     * back button.
     */
    @Override
    public void onBackPressed() {
        returnResult();
    }

    /**
     * Always reports type 0 with the position received at launch and the current post.
     * DynamicListActivity reads type 0 on request 103 by copying the like, gift and comment counts
     * from this post into its row.
     */
    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("type", 0);
        intent.putExtra("position", position);
        intent.putExtra(Constants.KEY_DYNAMIC, dynamic);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_back) {
            returnResult();
        }
    }


    /**
     * Requests one page of comments for the given post, using pageIndex and pageSize (10). A page
     * is used only when result is 1 and both data and its list are non-null; any other response
     * leaves the list unchanged.
     */
    private void loadComments(String dynamicId, PublicCommentAdapter commentAdapter) {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put("dynamic_id", dynamicId);
        params.put("page", String.valueOf(pageIndex));
        params.put("pagesize", String.valueOf(pageSize));
        ApiClient.post(ApiUrls.getUrl("/feed/dynamic/getPublicCommentList"), new RequestParams(params), new JSONHttpResponseHandler(DynamicCommentListResponse.class) {
            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                commentRefreshLayout.v();
                // Rolls back the page so the next load-more asks for the same page again. For
                // example, a failed page 3 resets pageIndex to 2, and the next load-more requests
                // 3 again. Page 1 is never decremented.
                if (pageIndex > 1) {
                    pageIndex--;
                }
            }

            @Override
            public void onSuccess(HttpBaseResponse rsp) {
                DynamicCommentListResponse dynamicCommentListResponse = (DynamicCommentListResponse) rsp;
                commentRefreshLayout.v();
                if (dynamicCommentListResponse.getResult() == 1 && dynamicCommentListResponse.getData() != null && dynamicCommentListResponse.getData().getList() != null) {
                    DynamicCommentListResponse.DynamicCommentListData data = dynamicCommentListResponse.getData();
                    if (pageIndex == 1) {
                        // A first-page load replaces the current comments. The empty placeholder
                        // shows only when this page has zero rows.
                        commentAdapter.getItems().clear();
                        noDataLayout.setVisibility(data.getList().size() == 0 ? View.VISIBLE : View.GONE);
                    } else {
                        commentRefreshLayout.v();
                    }
                    if (data.getList() != null && data.getList().size() > 0) {
                        // Author info is set before the rows are passed to setComments, and
                        // neither call is made for an empty page.
                        commentAdapter.setAuthorInfo(data.getAuthor_info());
                        commentAdapter.setComments(data.getList());
                    }
                }
            }
        });
    }

    /**
     * Picks the post id from the passed post first, then from the "dynamic_id" extra. With
     * neither, it returns without a request, so no comments load either. A passed post with a
     * non-null from also sends source "2".
     */
    private void loadDetail() {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        if (dynamic != null) {
            params.put("dynamic_id", dynamic.getDynamic_id());
            if (dynamic.getFrom() != null) {
                sourceFlag = "1";
                params.put("source", "2");
            }
        } else if (!TextUtils.isEmpty(dynamicId)) {
            params.put("dynamic_id", dynamicId);
        } else {
            return;
        }

        ApiClient.post(ApiUrls.getUrl(ApiUrls.DYNAMIC_DETAIL), new RequestParams(params), new JSONHttpResponseHandler(DynamicDetailResponse.class) {
            @Override
            public void onFailure(Throwable t) {
                // Only a toast is shown; comments are not requested, because loadComments is
                // reached from here only on success.
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }

            @Override
            public void onSuccess(HttpBaseResponse rsp) {
                DynamicDetailResponse response = (DynamicDetailResponse) rsp;
                Dynamic data = response.getData();
                if (data != null) {
                    // The server copy replaces the passed post, so returnResult and
                    // updateCommentCount work on it. Its from value is restored when the incoming
                    // post had one.
                    dynamic = data;
                    if ("1".equals(sourceFlag)) {
                        dynamic.setFrom("1");
                    }
                    items.clear();
                    items.add(dynamic);
                    // The holder's type is set from the fetched post before bindItem receives that
                    // same holder.
                    dynamicViewHolder.setType(dynamic.getItemType());
                    dynamicListAdapter.bindItem(dynamicViewHolder, dynamic);
                    commentNumText.setText(String.valueOf(data.getComment_num()));
                    // 加载评论列表
                    loadComments(dynamic.getDynamic_id() + "", commentAdapter);
                }
            }
        });

    }

    /**
     * Adds or subtracts one comment on the post, rebinds the header and updates the count text;
     * for example, 5 with true becomes 6. It does nothing until both the binder and the post
     * exist.
     */
    private void updateCommentCount(Boolean isIncrease) {
        if (dynamicListAdapter == null || dynamic == null) {
            return;
        }

        int comments = isIncrease ? dynamic.getComment_num() + 1 : dynamic.getComment_num() - 1;
        dynamic.setComment_num(comments);
        dynamicListAdapter.bindItem(dynamicViewHolder, dynamic);
        commentNumText.setText(String.valueOf(dynamic.getComment_num()));
    }

    /**
     * Differs from showCommentDialog only in that it also sets the post author's uid as receiver.
     * With a comment it opens in reply mode, carrying that comment's nickname, avatar, id and list
     * position.
     */
    private void showReplyDialog(DynamicComment comment, int position) {
        DynamicCommentDialog dynamicCommentDialog = new DynamicCommentDialog();
        Dynamic.CommentData commentData = new Dynamic.CommentData();
        // Dereferences dynamic, so this must only be reached once a post is loaded or passed in.
        commentData.setReceiverId(dynamic.getUid());
        if (comment != null) {
            commentData.setReply(true);
            commentData.setCommentNickName(comment.getNickname());
            commentData.setCommentAppFace(comment.getAppface());
            commentData.setCommentId(comment.getId());
            commentData.setPosition(position);
        }
        commentData.setDynamic(dynamic);
        dynamicCommentDialog.setCommentData(commentData);
        dynamicCommentDialog.show(getSupportFragmentManager(), DynamicCommentDialog.class.getName());
    }

    /**
     * With a null comment, as from the edit box or the type 2 launch, it opens a plain comment on
     * the post; with a comment, it fills reply mode the same way as showReplyDialog.
     */
    private void showCommentDialog(DynamicComment comment, int position) {
        DynamicCommentDialog dynamicCommentDialog = new DynamicCommentDialog();
        Dynamic.CommentData commentData = new Dynamic.CommentData();
        if (comment != null) {
            commentData.setReply(true);
            commentData.setCommentNickName(comment.getNickname());
            commentData.setCommentAppFace(comment.getAppface());
            commentData.setCommentId(comment.getId());
            commentData.setPosition(position);
        }
        commentData.setDynamic(dynamic);
        dynamicCommentDialog.setCommentData(commentData);
        dynamicCommentDialog.show(getSupportFragmentManager(), DynamicCommentDialog.class.getName());
    }


    /**
     * Takes the head URL, decodes it from the network, and plays it on giftSvgaImage. The
     * SVGACallback set in initView calls back here on finish, and a decode error calls here
     * directly, so queued gifts play one after another.
     */
    private void playNextGift() {
        if (isGiftQueueEmpty()) {
            return;
        }
        // The URL is removed before decoding, so one that fails to decode is not retried.
        String giftUrl = giftQueue.poll();
        if (!TextUtils.isEmpty(giftUrl)) {
            try {
                SVGAParser parser = new SVGAParser(AppContextHolder.getContext());
                URL url = new URL(giftUrl);
                parser.decodeFromURL(url, new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoEntity) {
                        SVGADrawable drawable = new SVGADrawable(videoEntity);
                        giftSvgaImage.setImageDrawable(drawable);
                        giftSvgaImage.startAnimation();
                    }

                    @Override
                    public void onError() {
                        playNextGift();
                    }
                });
            } catch (MalformedURLException e) {
                // A malformed URL is only logged; no further gift is started from this call.
                AppLogger.getInstance().error(e);
            }
        }
    }

    /**
     * Must run before loadDetail, since the network callbacks use commentAdapter,
     * dynamicViewHolder, dynamicListAdapter and commentNumText, which are all assigned here.
     */
    private void initView() {
        View topBack = findViewById(R.id.top_back);
        TextView topTitle = findViewById(R.id.top_title);
        topTitle.setText(CommonUtils.getString(R.string.moment_details));
        topBack.setOnClickListener(this);
        commentRefreshLayout = findViewById(R.id.dynamic_item_comment_refresh);
        commentRefreshLayout.j(false);
        commentRefreshLayout.N(true);
        commentRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageIndex++;
                // 加载评论列表
                loadComments(dynamic.getDynamic_id() + "", commentAdapter);
            }
        });
        commentEdit = findViewById(R.id.dynamic_comment_edit);
        noDataLayout = findViewById(R.id.dynamic_comment_no_data_layout);
        giftParent = findViewById(R.id.dynamic_list_item_gift_parent);
        rootView = findViewById(R.id.dynamic_root_view);
        commentList = findViewById(R.id.dynamic_comment_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        commentList.setLayoutManager(layoutManager);
        commentAdapter = new PublicCommentAdapter();
        commentList.setAdapter(commentAdapter);
        commentEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentDialog(null, 0);
            }
        });
        commentAdapter.setCommentListener(new PublicCommentAdapter.OnCommentActionListener() {
            @Override
            public void onItemAction(View view, int position, DynamicComment comment, int type) {
                // Taps on a top-level comment row open showCommentDialog, and taps on a child
                // reply row open showReplyDialog; taps on any other view id are ignored.
                if (view.getId() == R.id.comment_item_layout || view.getId() == R.id.dynamic_list_item_relay) {
                    showCommentDialog(comment, position);

                } else if (view.getId() == R.id.comment_child_item_layout || view.getId() == R.id.dynamic_child_list_item_relay) {
                    showReplyDialog(comment, position);

                }
            }

            @Override
            public void onCommentsUpdated(boolean isInsert) {
                // True increments the post's comment count and false decrements it.
                updateCommentCount(isInsert);
            }
        });


        if (dynamic != null) {
            items.add(dynamic);
        }
        giftSvgaImage = findViewById(R.id.feed_gift_svga_image);
        giftSvgaImage.setClearsAfterStop(true);
        giftSvgaImage.setCallback(new SVGACallback() {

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
        dynamicListAdapter = new DynamicItemBinder();
        dynamicListAdapter.setStatType(103);
        dynamicListAdapter.setDetailMode(false);
        // When the binder submits a gift comment, its URL is queued and the comment is added to
        // the list. If an animation is already running, the onFinished callback will pick up the
        // new entry; otherwise playback starts here.
        dynamicListAdapter.setListener(new DynamicListAdapter.CommentSubmitListener() {
            @Override
            public void onCommentSubmit(String svgaImg, BasePublicComment basePublicComment) {
                giftQueue.offer(svgaImg);
                List<BasePublicComment> list = new ArrayList<>();
                list.add(basePublicComment);
                commentAdapter.setComments(list);
                if (giftSvgaImage != null && giftSvgaImage.isAnimating()) {
                    return;
                }

                playNextGift();
            }
        });
        // The holder wraps the activity's root view, so the binder draws the post into this layout
        // rather than into a list row.
        dynamicViewHolder = new DynamicViewHolder(rootView);
        dynamicViewHolder.items = items;
        commentNumText = findViewById(R.id.dynamic_item_comment_num);
        commentScroll = findViewById(R.id.dynamic_item_comment_scroll);
    }


    /**
     * Differs from insertChildComment only in the first argument to addReply: 1 here, 2 there.
     */
    public void insertComment(int position, BasePublicComment comment) {
        commentAdapter.addReply(1, position, comment);
    }

    public void insertChildComment(int position, BasePublicComment comment) {
        commentAdapter.addReply(2, position, comment);
    }

    /**
     * Treats a null queue as empty, since onDestroy sets giftQueue to null.
     */
    public boolean isGiftQueueEmpty() {
        return giftQueue == null || giftQueue.size() == 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is re-posted on the default EventBus, so subscribers elsewhere can
        // react to results delivered to this activity.
        EventBusEntity.LiveOnActForReustEvent event = new EventBusEntity.LiveOnActForReustEvent(requestCode, resultCode, data);
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_detail);
        Serializable sDynamic = getIntent().getSerializableExtra(Constants.KEY_DYNAMIC);
        // The instanceof check means a missing extra, or one of another type, leaves dynamic null,
        // so loadDetail falls back to the "dynamic_id" extra.
        if (sDynamic instanceof Dynamic) {
            dynamic = (Dynamic) getIntent().getSerializableExtra(Constants.KEY_DYNAMIC);
        }
        LiveEventStore.getInstance().getSingleEvent("dynamic_tag_de", BasePublicComment.class).observeForever(commentObserver);
        position = getIntent().getIntExtra("position", 0);
        dynamicId = getIntent().getStringExtra("dynamic_id");
        int type = getIntent().getIntExtra("type", 0);
        initView();
        loadDetail();

        // A launch type of 2 opens the comment box at once, but only for a post passed in that
        // belongs to someone other than the signed-in user.
        if (dynamic != null && !UserLoginInfo.getInstance().isSelf(dynamic.getUid())) {
            if (type == 2) {
                showCommentDialog(null, 0);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        giftQueue = null;
        // Removes the event entry from the store that onCreate observed.
        LiveEventStore.getInstance().remove("dynamic_tag_de");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the foreground stops the running gift with stopAnimation(true) and drops pending
        // ones; onStop repeats the same steps.
        if (giftSvgaImage != null && giftSvgaImage.isAnimating()) {
            giftSvgaImage.stopAnimation(true);
        }
        giftQueue.clear();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (giftSvgaImage != null && giftSvgaImage.isAnimating()) {
            giftSvgaImage.stopAnimation(true);
        }
        giftQueue.clear();
    }

    /**
     * Holder for the post header; it carries the shared items list and the post's item type
     * alongside the views.
     */
    public static class DynamicViewHolder extends BaseViewHolder {

        private List<MultiItemEntity> items;
        private int type;

        public DynamicViewHolder(View view) {
            super(view);
        }

        public List<MultiItemEntity> getItems() {
            return items;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }


}

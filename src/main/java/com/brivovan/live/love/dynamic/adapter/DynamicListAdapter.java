/*
 * Adapter for the mixed dynamic feed. It maps view types to layouts: 0 is an empty placeholder, 1
 * through 5 share the post layout, and 8 is a horizontal recommendation strip. Post rows are drawn
 * by a fresh DynamicItemBinder on each bind, configured from this adapter's compact flag, comment
 * listener and mode. Item taps open a post's detail screen or start a chat with a comment's
 * author. sourceType decides how the detail screen opens.
 */
package com.brivovan.live.love.dynamic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.brivovan.live.R;
import com.brivovan.live.discover.recommend.adapter.RecommendGirlAdapter;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.keep.bean.dynamic.Dynamic;
import com.brivovan.live.keep.bean.dynamic.DynamicComment;
import com.brivovan.live.keep.bean.http.dynamic.DynamicRecommendResponse;
import com.brivovan.live.love.navigation.Navigator;
import com.brivovan.live.love.dynamic.comment.model.BasePublicComment;
import com.brivovan.live.love.msg.helper.ChatLauncher;
import com.brivovan.live.module.card.listener.CardItemListener;
import com.brivovan.live.ui.card.data.BaseCardData;
import com.brivovan.live.ui.card.data.DynamicRecommendCardData;
import com.brivovan.live.ui.card.data.RecommendCardItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态列表的adapter
 */
public class DynamicListAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Of these sources, only FeedList changes behaviour here. It opens the detail screen without
     * waiting for a result, while every other source opens it for a result.
     */
    public enum DynamicSourceType {
        Detail,
        SweetList,
        FeedList,
        UserFeed
    }
    private CommentSubmitListener commentListener;
    DynamicSourceType sourceType;//动态列表的来源
    private boolean compact;
    /**
     * Passed unchanged to each binder as its stat type. It is 101 until setMode changes it.
     */
    private int mode = 101;
    CardItemListener recommendListener;

    public DynamicListAdapter(final Context context, List<MultiItemEntity> data, DynamicSourceType sourceType, boolean compact) {
        super(data);
        this.sourceType = sourceType;
        this.compact = compact;
        addItemType(0, R.layout.dynamic_list_item_empty);
        addItemType(1, R.layout.dynamic_list_item);
        addItemType(2, R.layout.dynamic_list_item);
        addItemType(3, R.layout.dynamic_list_item);
        addItemType(4, R.layout.dynamic_list_item);
        addItemType(5, R.layout.dynamic_list_item);
        addItemType(8, R.layout.fragment_find_item_recommend);
        LayoutInflater.from(context);


        //点击事件的监听
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MultiItemEntity o = (MultiItemEntity) adapter.getItem(position);

                // A Dynamic opens its detail screen with its list position. A DynamicComment opens
                // a chat only if its uid is non-empty and is not the logged-in user; any other row
                // does nothing.
                if (o instanceof Dynamic) {
                    switch (DynamicListAdapter.this.sourceType) {
                        case FeedList:
                            Navigator.openDynamicDetail(0, (Dynamic) o, position);
                            break;
                        default:    //打开动态详情
                            Navigator.openDynamicDetailForResult(0, (Dynamic) o, position);
                            break;
                    }
                } else if (o instanceof DynamicComment) {
                    DynamicComment comment = (DynamicComment) o;
                    if (!TextUtils.isEmpty(comment.getUid()) && !UserLoginInfo.getInstance().isSelf(comment.getUid())) {
                        //如果点击的评论时别人的评论，跳转到聊天界面
                        ChatLauncher.startChat(context, comment.getUid(), null, comment.getUname());
                    }
                }
            }
        });
    }

    @Override
    public void addData(MultiItemEntity entity) {
        super.addData(entity);
    }

    /**
     *具体绑定的事件在这个方法里面
     */
    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case 1:  //绑定对应的动态数据
            case 2:
            case 3:
            case 4:
            case 5:
                // The binder is built on every bind, so setCommentListener and setMode only affect
                // rows bound after the call.
                DynamicItemBinder binder = new DynamicItemBinder();
                binder.setDetailMode(compact);
                binder.setAdapter(this);
                binder.setListener(commentListener);
                binder.setStatType(mode);
                binder.bindItem(helper, item);
                break;
            case 8:
                //得到data
                RecommendCardItem recommendItem = (RecommendCardItem) item;
                //查看更多的点击事件
                TextView checkMore = helper.getView(R.id.check_more);
                checkMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read at click time, so a listener set after binding
                        // still receives the "1000" action.
                        CardItemListener listener = recommendListener;
                        if (listener != null) {
                            listener.onAction("1000", null);
                        }
                    }
                });
                RecyclerView recycleView = helper.getView(R.id.fragment_find_item_recycleview);
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recycleView.setLayoutManager(layoutManager);
                List<BaseCardData> cardData = new ArrayList<>();
                // The item data must be a non-null list of recommendation items, or the cast or
                // the loop throws. An empty list yields an empty strip.
                List<DynamicRecommendResponse.DynamicRecommendItem> recommItemList = (List<DynamicRecommendResponse.DynamicRecommendItem>) recommendItem.getData();
                for (DynamicRecommendResponse.DynamicRecommendItem responseItem : recommItemList) {
                    cardData.add(new DynamicRecommendCardData(responseItem));
                }
                // A new inner adapter and layout manager are built on each bind, so the strip
                // always reflects the current item.
                recycleView.setAdapter(new RecommendGirlAdapter(mContext, cardData));
                break;
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     *评论监听事件
     */
    public interface CommentSubmitListener {
        /**
         * Handed to every DynamicItemBinder created in convert.
         */
        void onCommentSubmit(String comment, BasePublicComment target);
    }

    public void setCommentListener(CommentSubmitListener listener) {
        commentListener = listener;
    }

    public void setRecommendListener(CardItemListener listener) {
        recommendListener = listener;
    }
}

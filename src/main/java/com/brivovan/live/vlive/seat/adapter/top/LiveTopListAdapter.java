/*
 * Adapter for a RecyclerView of room users, with two item providers: each RoomUserInfo gets view
 * type 1 when its head honor id is non-zero and 0 otherwise. When a row is recycled, its avatar
 * image load is released.
 */
package com.brivovan.live.vlive.seat.adapter.top;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.brivovan.live.R;
import com.brivovan.live.keep.bean.RoomUserInfo;
import com.brivovan.live.love.util.ImageLoader;
import live.user.list.LiveTopUserProvider;

import java.util.List;

public class LiveTopListAdapter extends MultipleItemRvAdapter<RoomUserInfo, BaseViewHolder> {
    public LiveTopListAdapter(int layoutResId, List<RoomUserInfo> data) {
        super(data);
        // In this library, finishInitialize calls registerItemProvider below, so both providers
        // are in place before any row is bound.
        finishInitialize();
    }

    @Override
    protected int getViewType(RoomUserInfo t) {
        if (t.getHead_honor_id() != 0) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        try {
            // getView returns null when the recycled row has no avatar view. The catch keeps any
            // failure while clearing from escaping the recycle callback.
            ImageView view = holder.getView(R.id.iv_user_appface);
            if (view != null) {
                ImageLoader.clear(view);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new LiveTopUserProvider());
        mProviderDelegate.registerProvider(new TopUserListProvider());
    }
}

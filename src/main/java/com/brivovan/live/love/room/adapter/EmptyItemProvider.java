/*
 * Shows a static placeholder row for view type 5 from item_host_empty_layout; convert binds
 * nothing, so the row looks the same for every item.
 */
package com.brivovan.live.love.room.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.brivovan.live.R;
import com.brivovan.live.keep.bean.live.LiveCfgItem;

public class EmptyItemProvider extends BaseItemProvider<LiveCfgItem, BaseViewHolder> {
    @Override
    public void convert(BaseViewHolder helper, LiveCfgItem data, int position) {

    }

    @Override
    public int viewType() {
        return 5;
    }

    @Override
    public int layout() {
        return R.layout.item_host_empty_layout;
    }
}

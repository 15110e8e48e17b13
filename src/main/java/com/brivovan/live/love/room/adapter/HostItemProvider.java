/*
 * Binds the standard host card for view type 0 by handing the holder and item to
 * HostItemBinder.bindHostItem, which holds all the binding logic.
 */
package com.brivovan.live.love.room.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.brivovan.live.R;
import com.brivovan.live.keep.bean.live.LiveCfgItem;

public class HostItemProvider extends BaseItemProvider<LiveCfgItem, BaseViewHolder> {
    @Override
    public void convert(final BaseViewHolder helper, LiveCfgItem hostData, int mPosition) {
        HostItemBinder.bindHostItem(helper, hostData, mPosition);
    }

    @Override
    public int viewType() {
        return 0;
    }

    @Override
    public int layout() {
        return R.layout.item_host_list_layout;
    }

}

/*
 * Binds a section header row for view type 2, writing the item's title into live_title of
 * item_host_title_list_layout.
 */
package com.brivovan.live.love.room.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.brivovan.live.R;
import com.brivovan.live.keep.bean.live.LiveCfgItem;

public class HostTitleItemProvider extends BaseItemProvider<LiveCfgItem, BaseViewHolder> {
    @Override
    public void convert(BaseViewHolder helper, LiveCfgItem data, int position) {
        // The text is the same as in the room title row; only the view type and layout differ.
        helper.setText(R.id.live_title, data.getTitle());
    }

    @Override
    public int viewType() {
        return 2;
    }

    @Override
    public int layout() {
        return R.layout.item_host_title_list_layout;
    }
}

/*
 * Binds a section header row for view type 6, writing the item's title into live_title of
 * item_room_title_list_kayout.
 */
package com.brivovan.live.love.room.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.brivovan.live.R;
import com.brivovan.live.keep.bean.live.LiveCfgItem;

public class RoomTitleItemProvider extends BaseItemProvider<LiveCfgItem, BaseViewHolder> {

    @Override
    public void convert(BaseViewHolder helper, LiveCfgItem data, int position) {
        // The title is passed through unchecked, so the header shows exactly what getTitle
        // returns.
        helper.setText(R.id.live_title, data.getTitle());
    }

    @Override
    public int viewType() {
        return 6;
    }

    @Override
    public int layout() {
        return R.layout.item_room_title_list_kayout;
    }
}

package com.brivovan.live.love.live.adapter;

import android.content.Context;

import com.brivovan.live.R;
import com.brivovan.live.keep.bean.HallMasterData;
import com.brivovan.live.keep.bean.live.LiveCfgItem;
import com.brivovan.live.love.util.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * The live-room card grid of the hall lists: cover, room name, host and online count of each
 * item's room. The card root (root_container) also hosts the silent preview.
 */
public class LiveCfgListAdapter extends BaseQuickAdapter<LiveCfgItem, BaseViewHolder> {

    public LiveCfgListAdapter(Context context, List<LiveCfgItem> data) {
        super(R.layout.item_live_cfg_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveCfgItem item) {
        HallMasterData master = item.getMasterData();
        boolean has = master != null;
        ImageLoader.loadImage(helper.getView(R.id.live_cover), has ? master.getRoombg() : null, R.drawable.default_img_bg);
        helper.setText(R.id.live_room_name, has ? master.getRoomname() : item.getTitle());
        helper.setText(R.id.live_nickname, has ? master.getNickname() : "");
        helper.setText(R.id.live_online_num, has ? String.valueOf(master.getOnline_num()) : "");
    }
}

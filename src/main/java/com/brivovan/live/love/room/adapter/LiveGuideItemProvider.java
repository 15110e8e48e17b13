/*
 * Binds the guide row for view type 4 from item_live_guid, loading the master data's room
 * background into host_cover.
 */
package com.brivovan.live.love.room.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.brivovan.live.R;
import com.brivovan.live.keep.bean.HallMasterData;
import com.brivovan.live.keep.bean.live.LiveCfgItem;
import com.brivovan.live.love.util.ImageLoader;

public class LiveGuideItemProvider extends BaseItemProvider<LiveCfgItem, BaseViewHolder> {
    @Override
    public void convert(BaseViewHolder helper, LiveCfgItem data, int position) {
        // The master data must be non-null because it is dereferenced directly; an empty roombg
        // skips loading and leaves the cover as it was.
        HallMasterData _data = data.getMasterData();
        ImageView hostCover = helper.getView(R.id.host_cover);
        if (!TextUtils.isEmpty(_data.getRoombg())){
            ImageLoader.loadImage(hostCover, _data.getRoombg());
        }
    }

    @Override
    public int viewType() {
        return 4;
    }

    @Override
    public int layout() {
        return R.layout.item_live_guid;
    }
}

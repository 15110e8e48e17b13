package com.brivovan.live.love.gift.view;

import com.brivovan.live.R;
import com.brivovan.live.keep.bean.Gift;
import com.brivovan.live.love.util.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/** One page of the gift grid: each cell shows the gift's picture, name and coin price. */
public class GiftItemAdapter extends BaseQuickAdapter<Gift, BaseViewHolder> {

    public GiftItemAdapter(List<Gift> data, int type) {
        super(R.layout.item_gift_grid, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Gift item) {
        ImageLoader.loadImage(helper.getView(R.id.gift_icon), item.getPic());
        helper.setText(R.id.gift_name, item.getName());
        helper.setText(R.id.gift_coin, String.valueOf(item.getCoin()));
    }
}

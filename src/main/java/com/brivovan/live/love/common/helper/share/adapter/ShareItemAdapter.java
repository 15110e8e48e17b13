/*
 * Binds ShareBean items to share_apps_item_layout rows, showing each item's icon and app name.
 */
package com.brivovan.live.love.common.helper.share.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivovan.live.R;
import com.brivovan.live.keep.bean.ShareBean;

import java.util.List;

public class ShareItemAdapter  extends BaseQuickAdapter<ShareBean, BaseViewHolder> {

    public ShareItemAdapter(List<ShareBean> data) {
        super(R.layout.share_apps_item_layout,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareBean item) {
        // getIcon and getAppNameId are passed as resource ids for the image and the text.
        helper.setImageResource(R.id.iv_app_icon, item.getIcon());
        helper.setText(R.id.tv_app_name, item.getAppNameId());
    }
}

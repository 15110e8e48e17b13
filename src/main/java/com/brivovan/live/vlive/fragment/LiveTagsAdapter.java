/*
 * Binds tag entries to rows of a fixed layout and styles each row by getSelected(). A value of 1
 * gives bold white text on the selected shape; any other value gives normal dark text on the plain
 * shape. Both branches set background, typeface and colour, so a recycled row never keeps the
 * previous item's look.
 */
package com.brivovan.live.vlive.fragment;

import android.graphics.Typeface;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivovan.live.R;
import com.brivovan.live.keep.bean.LiveListBean;
import com.brivovan.live.love.util.CommonUtils;

import java.util.List;

public class LiveTagsAdapter extends BaseQuickAdapter<LiveListBean.TagsBean, BaseViewHolder> {

    public LiveTagsAdapter(int layoutResId, @Nullable List<LiveListBean.TagsBean> data) {
        super(R.layout.item_live_type_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveListBean.TagsBean item) {
        TextView liveTag = helper.getView(R.id.live_type_tag);
        liveTag.setText(item.getTitle());
        if (item.getSelected() == 1){
            liveTag.setBackgroundResource(R.drawable.shape_live_tag_sel);
            liveTag.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            liveTag.setTextColor(CommonUtils.getColor(helper.itemView.getContext(),R.color.white));
        }else {
            liveTag.setBackgroundResource(R.drawable.shape_live_tag_nos);
            liveTag.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            liveTag.setTextColor(CommonUtils.getColor(helper.itemView.getContext(),R.color.black_light_333333));
        }
    }
}

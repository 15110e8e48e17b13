/*
 * Binds region entries to rows of a fixed item layout for a BaseQuickAdapter list. For each row,
 * convert shows the hot marker only when the tag is non-empty and loads the flag image into the
 * area icon. A row whose getSelected() is 1 gets bold white text on the selected shape; any other
 * value gets normal dark text on the plain shape. The area icon is hidden when the flag string is
 * empty, and the all-marker is hidden in both cases. Both branches set every property, so a
 * recycled holder never keeps the previous item's look.
 */
package com.brivovan.live.vlive.fragment;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivovan.live.R;
import com.brivovan.live.keep.bean.LiveListBean;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.love.util.ImageLoader;

import java.util.List;

public class LiveAreasAdapter extends BaseQuickAdapter<LiveListBean.RegionsBean, BaseViewHolder> {


    public LiveAreasAdapter(int layoutResId, @Nullable List<LiveListBean.RegionsBean> data) {
        super(R.layout.item_live_area_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveListBean.RegionsBean item) {
        TextView lva = helper.getView(R.id.tv_area);
        View areaLayout = helper.getView(R.id.area_layout);
        ImageView ia = helper.getView(R.id.iv_area);
        ImageView iAll = helper.getView(R.id.iv_all);
        ImageView iHot = helper.getView(R.id.iv_hot);
        // INVISIBLE rather than GONE keeps the hot marker's space, so the row layout is the same
        // with or without a tag.
        if (TextUtils.isEmpty(item.getTag())){
            iHot.setVisibility(View.INVISIBLE);
        }else {
            iHot.setVisibility(View.VISIBLE);
        }
        ImageLoader.loadImage(ia, item.getFlag());
        lva.setText(item.getTitle());
        if (item.getSelected() == 1){
            areaLayout.setBackgroundResource(R.drawable.shape_area_sel);
            lva.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            lva.setTextColor(CommonUtils.getColor(helper.itemView.getContext(),R.color.white));
        }else {
            areaLayout.setBackgroundResource(R.drawable.shape_area_nol);
            lva.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            lva.setTextColor(CommonUtils.getColor(helper.itemView.getContext(),R.color.black_light_333333));
        }
        if (TextUtils.isEmpty(item.getFlag())){
            iAll.setVisibility(View.GONE);
            ia.setVisibility(View.GONE);
        }else {
            iAll.setVisibility(View.GONE);
            ia.setVisibility(View.VISIBLE);
        }
    }
}

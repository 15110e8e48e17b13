/*
 * Binds one live room entry in a list: cover image, audience count, area badge, room name and up
 * to six audience avatars. It uses the quick adapter's view holder and the fixed item layout.
 */
package com.brivovan.live.vlive;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivovan.live.R;
import com.brivovan.live.keep.bean.http.LiveListResponse;
import com.brivovan.live.love.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LiveHostInAdapter extends BaseQuickAdapter<LiveListResponse.DataBean.ListBean, BaseViewHolder> {
    /**
     * Protected, so only this package and subclasses can create it.
     */
    protected LiveHostInAdapter() {
        super(R.layout.item_host_list_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveListResponse.DataBean.ListBean item) {
        ImageView bg = helper.getView(R.id.host_cover);
        TextView tvAudienceNum = helper.getView(R.id.tv_audience_num);
        ImageView ivArea = helper.getView(R.id.iv_area);
        TextView tvHostOwnName = helper.getView(R.id.tv_host_own_name);
        List<ImageView> audiences = new ArrayList<>(6);
        audiences.add((ImageView) helper.getView(R.id.audience1));
        audiences.add((ImageView) helper.getView(R.id.audience2));
        audiences.add((ImageView) helper.getView(R.id.audience3));
        audiences.add((ImageView) helper.getView(R.id.audience4));
        audiences.add((ImageView) helper.getView(R.id.audience5));
        audiences.add((ImageView) helper.getView(R.id.audience6));
        // Hides all six slots first, because the holder may still show avatars from a previous
        // row; the loop below re-shows only the slots that have a URL.
        for (ImageView img : audiences) img.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(item.getRoombg())) {
            ImageLoader.loadImage(bg, item.getRoombg());
        }
        // The concatenation produces a String, so setText never treats the count as a string
        // resource id.
        tvAudienceNum.setText("" + item.getAudience_num());
        if (!TextUtils.isEmpty(item.getArea_img())) {
            ivArea.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(ivArea, item.getArea_img());
        } else {
            ivArea.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getRoomname())) {
            tvHostOwnName.setText(item.getRoomname());
        } else {
            // Cleared explicitly so that a reused row does not keep the previous room's name.
            tvHostOwnName.setText("");
        }
        List<String> audienceList = item.getAudience_list();
        if (audienceList != null && audienceList.size() > 0) {
            // Slots map to list entries by index. Entries after the sixth are skipped, and an
            // empty URL leaves its slot hidden: ["a", "", "c"] shows avatars 1 and 3.
            for (int i = 0; i < audienceList.size(); i++) {
                if (i < audiences.size()) {
                    if (!TextUtils.isEmpty(audienceList.get(i))) {
                        audiences.get(i).setVisibility(View.VISIBLE);
                        ImageLoader.loadImage(audiences.get(i), audienceList.get(i));
                    }
                }
            }
        }
    }
}

/*
 * Binds game entries into a list and gives the lucky-number game special treatment: it gets a
 * bundled drawable, centre-inside scaling and a localized title. Other games load their remote
 * image with Glide and show their own title. Rows are recycled, so the image view's original scale
 * type is saved in a view tag and restored for ordinary games. Taps on the row layout are reported
 * through the adapter's child-click mechanism.
 */
package com.netease.nim.uikit.business.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.bean.EnergyQMDBean;
import com.brivovan.live.R;
import com.brivovan.live.love.chatroom.helper.game.GameManager;
import com.brivovan.live.love.util.CommonUtils;

import java.util.List;

/**
 * 游戏列表的adapter
 */
public class ChatGameItemAdapter extends BaseQuickAdapter<EnergyQMDBean.Game, BaseViewHolder> {

    public ChatGameItemAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EnergyQMDBean.Game item) {
        ConstraintLayout constraintLayout = helper.getView(R.id.rec_message_game_Layout);
        ImageView recMessageGameImg = helper.getView(R.id.rec_message_game_img);
        TextView recMessageGameTitle = helper.getView(R.id.rec_message_game_title);
        // The tag is written only on the first bind, before any change, so it keeps the layout's
        // scale type even after a lucky-number bind has switched the view to CENTER_INSIDE.
        if (recMessageGameImg.getTag(R.id.rec_message_game_img) == null) {
            recMessageGameImg.setTag(R.id.rec_message_game_img, recMessageGameImg.getScaleType());
        }

        if (item.getId() == GameManager.GameID.LuckNum.getId()) {
            // Clears any earlier load on a recycled view, which could otherwise finish later and
            // replace the bundled drawable.
            Glide.with(mContext).clear(recMessageGameImg);
            recMessageGameImg.setImageResource(R.drawable.luck_game_number);
            recMessageGameImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            recMessageGameTitle.setText(CommonUtils.getString(R.string.live_game_luck_num));
        } else {
            recMessageGameImg.setScaleType((ImageView.ScaleType) recMessageGameImg.getTag(R.id.rec_message_game_img));
            if (!TextUtils.isEmpty(item.getImg())) {
                Glide.with(mContext).load(item.getImg()).into(recMessageGameImg);
            } else {
                Glide.with(mContext).clear(recMessageGameImg);
                recMessageGameImg.setImageDrawable(null);
            }
            recMessageGameTitle.setText(item.getTitle());
        }
        helper.addOnClickListener(R.id.rec_message_game_Layout);
    }
}

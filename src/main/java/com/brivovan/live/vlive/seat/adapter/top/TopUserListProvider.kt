/*
 * Binds one room member in the top member list. It loads the avatar and shows the score tag unless
 * the score is null or the string "0". It colours the avatar border and the tag background by sex:
 * 1 gets cyan and live_score_bg, and any other value, null included, gets pink and the girl
 * background.
 */
package com.brivovan.live.vlive.seat.adapter.top

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.netease.nim.uikit.common.ui.imageview.CircleImageView
import com.brivovan.live.R
import com.brivovan.live.keep.bean.RoomUserInfo
import com.brivovan.live.love.util.CommonUtils
import com.brivovan.live.love.util.ImageLoader

/**
 * 顶部显示成员
 */
class TopUserListProvider : BaseItemProvider<RoomUserInfo, BaseViewHolder>() {
    /**
     * The multi-type adapter matches items to this provider through this key, so it must differ
     * from the view types of other providers in the same adapter.
     */
    override fun viewType(): Int {
        return 0
    }

    override fun layout(): Int {
        return R.layout.item_live_top_user_list_layout
    }

    override fun convert(holder: BaseViewHolder?, data: RoomUserInfo?, position: Int) {
        val iv_user_appface = holder?.getView<CircleImageView>(R.id.iv_user_appface)
        val tvTag = holder?.getView<TextView>(R.id.tv_audience_tag)
        ImageLoader.loadImage(iv_user_appface, data?.appface)
        // For example, "12" shows the tag and "0" hides it. Any other text, including "00", stays
        // visible.
        if (data?.user_score_format == null || data?.user_score_format == "0") {
            tvTag?.visibility = View.GONE

        } else {
            tvTag?.visibility = View.VISIBLE
        }
        tvTag?.text = data?.user_score_format.toString()
        var drawable = R.drawable.live_score_bg_girl
        if (data?.sex == 1) {
            // holder is force-unwrapped here, although the lines above tolerate a null holder.
            iv_user_appface?.setBorderColor(CommonUtils.getColor(holder!!.itemView.context,R.color.cyan_aqua))
            drawable = R.drawable.live_score_bg
        }else { iv_user_appface?.setBorderColor(CommonUtils.getColor(holder!!.itemView.context,R.color.pink_300))}
        tvTag?.background  = ContextCompat.getDrawable(mContext, drawable)
    }
}

/*
 * Binds one ordinary ranking row as view type 2 in a multi-type list adapter. On each call,
 * convert binds the layout from the recycled item view and fills every field from the row's nested
 * user info. These fields are the formatted score in the primary color, the rank number, the
 * avatar and head frame images, honor, nickname and sex/level badge.
 */
package io.agora.vlive.ui.dialogs.fans

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.brivovan.live.R
import com.brivovan.live.databinding.ItemLiveRankBinding
import com.brivovan.live.keep.bean.live.LiveFansRankResponse
import com.brivovan.live.love.util.CommonUtils
import com.brivovan.live.love.util.ImageLoader

import java.lang.ref.WeakReference

class LiveFansRankHolder : BaseItemProvider<LiveFansRankResponse.DataBean.RankItemInfo, BaseViewHolder>() {
    override fun convert(
        helper: BaseViewHolder,
        data: LiveFansRankResponse.DataBean.RankItemInfo,
        i: Int
    ) {
        val binding = WeakReference(ItemLiveRankBinding.bind(helper.itemView)).get() ?: return

        // From here on, data names the nested user info, shadowing the row parameter.
        val data: LiveFansRankResponse.DataBean.RankUserInfo = data.user_info
        binding.userScore.text = data.score_format
        binding.userScore.setTextColor(CommonUtils.getColor(helper.itemView.getContext(), R.color.colorPrimary))
        binding.myRankNum.text = data.rank.toString()
        ImageLoader.loadImage(binding.ivAvatar, data.appface)
        val webp = data?.honor?.head?.webp
        ImageLoader.loadImage(binding.ivHead, webp,R.drawable.transparent_img)

        CommonUtils.setHonor(binding.llHonor, data.honor)
        binding.nickName.text = data.nickname
        CommonUtils.setSexAndLevel(binding.ivSexLevel, data.sex, data.level)
    }

    override fun layout(): Int {
        return R.layout.item_live_rank_layout
    }
    override fun viewType(): Int {
        return 2
    }

}

/*
 * Binds the podium header, view type 1, that shows the top three fans. All three slots are hidden
 * first, so a recycled view shows only slots for entries present in top3_list. Each entry with
 * rank 1, 2 or 3 fills the matching slot with avatar, honor, nickname and score, and registers
 * that slot's id for the adapter's child click events. Entries with any other rank are ignored.
 */
package io.agora.vlive.ui.dialogs.fans

import android.view.View

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.brivovan.live.R
import com.brivovan.live.databinding.ItemLiveRankTopBinding
import com.brivovan.live.keep.bean.live.LiveFansRankResponse
import com.brivovan.live.love.util.CommonUtils
import com.brivovan.live.love.util.ImageLoader

import java.lang.ref.WeakReference

class LiveFansRankTopHolder : BaseItemProvider<LiveFansRankResponse.DataBean.RankItemInfo, BaseViewHolder>() {
    override fun convert(helper: BaseViewHolder, data: LiveFansRankResponse.DataBean.RankItemInfo, i: Int) {
        val bind = WeakReference(ItemLiveRankTopBinding.bind(helper.itemView)).get() ?: return
        // INVISIBLE keeps each slot's space, so with only rank 1 present, slots 2 and 3 still hold
        // their places in the layout.
        bind.rank1.visibility = View.INVISIBLE
        bind.rank2.visibility = View.INVISIBLE
        bind.rank3.visibility = View.INVISIBLE
        // Honor tags use GONE instead, so they take no space until setHonor handles them for a
        // present entry.
        bind.ivUserTag1.visibility = View.GONE
        bind.ivUserTag2.visibility = View.GONE
        bind.ivUserTag3.visibility = View.GONE
        // A null or empty list leaves all three slots hidden.
        if (data.top3_list == null || data.top3_list.size <= 0) return
        for (item in data.top3_list) {
            // If two entries share a rank, the later one overwrites the slot.
            when (item.rank) {
                1 -> {
                    bind.rank1.visibility = View.VISIBLE
                    // Lets the adapter's item child click listener receive taps on this podium
                    // slot.
                    helper.addOnClickListener(bind.rank1.id)
                    ImageLoader.loadImage(bind.avatar1, item.appface)
                    CommonUtils.setHonor(bind.ivUserTag1, item.honor)
                    bind.nickName1.text = item.nickname
                    bind.score1.text = item.score_format
                }
                2 -> {
                    bind.rank2.visibility = View.VISIBLE
                    helper.addOnClickListener(bind.rank2.id)
                    ImageLoader.loadImage(bind.avatar2, item.appface)
                    CommonUtils.setHonor(bind.ivUserTag2, item.honor)
                    bind.nickName2.text = item.nickname
                    bind.score2.text = item.score_format
                }
                3 -> {
                    bind.rank3.visibility = View.VISIBLE
                    helper.addOnClickListener(bind.rank3.id)
                    ImageLoader.loadImage(bind.avatar3, item.appface)
                    CommonUtils.setHonor(bind.ivUserTag3, item.honor)
                    bind.nickName3.text = item.nickname
                    bind.score3.text = item.score_format
                }
            }
        }
    }

    override fun layout(): Int {
        return R.layout.item_live_rank_top_layout
    }
    override fun viewType(): Int {
        return 1
    }

}

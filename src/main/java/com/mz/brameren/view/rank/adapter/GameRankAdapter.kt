/*
 * Binds leaderboard rows. Each row shows a rank marker, nickname, gender and age, level, flag,
 * avatar and coin total. The first-place row gets a selected container and an extra image. The top
 * three ranks get badge drawables instead of numbers. Tapping the avatar asks the SDK listener to
 * show that user. The class is open, so subclasses can reuse this binding.
 */
package com.mz.brameren.view.rank.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brameren.ColorRes
import com.brameren.DrawableIds
import com.brameren.GameSdk
import com.brameren.IdRes
import com.brameren.LayoutRes
import com.brameren.StringRes
import com.mz.brameren.model.RankInfo
import com.mz.brameren.utils.GameUtils
import com.mz.brameren.utils.loadCircleImage
import com.mz.brameren.utils.load
import com.mz.brameren.utils.setGenderAgeText

open class GameRankAdapter(data: MutableList<RankInfo>?) :
    BaseQuickAdapter<RankInfo, BaseViewHolder>(LayoutRes.luck_item_game_rank, data) {

    /**
     * Both branches set the selected state and visibility explicitly, so a recycled row that once
     * held rank 1 loses its highlight.
     */
    override fun convert(holder: BaseViewHolder, item: RankInfo) {
        if (item.rank == 1) {
            holder.getView<ViewGroup>(IdRes.luck_rank_container).isSelected = true
            holder.getView<ImageView>(IdRes.luck_iv_img).visibility = View.VISIBLE
        } else {
            holder.getView<ImageView>(IdRes.luck_iv_img).visibility = View.GONE
            holder.getView<ViewGroup>(IdRes.luck_rank_container).isSelected = false
        }
        // The text is cleared first, so ranks 1 to 3 show only their badge drawable. Only ranks
        // from 4 up get a number written back. For example, rank 5 gets a white background and the
        // text "5".
        holder.setText(IdRes.luck_rank_id, "")
        if (item.rank == 1) {
            holder.getView<TextView>(IdRes.luck_rank_id)
                .setBackgroundResource(DrawableIds.luck_rank_first)
        } else if (item.rank == 2) {
            holder.getView<TextView>(IdRes.luck_rank_id)
                .setBackgroundResource(DrawableIds.luck_rank_second)
        } else if (item.rank == 3) {
            holder.getView<TextView>(IdRes.luck_rank_id)
                .setBackgroundResource(DrawableIds.luck_rank_third)
        } else {
            holder.getView<TextView>(IdRes.luck_rank_id)
                .setBackgroundResource(ColorRes.luck_white)
            holder.setText(IdRes.luck_rank_id, "${item.rank}")
        }
        holder.setText(IdRes.luck_user_nick, "${item.nickname}")

        val userSex = holder.getView<TextView>(IdRes.luck_user_sex)
        setGenderAgeText(userSex, item.sex, item.age)

        GameUtils.setLevelView(holder.getView<TextView>(IdRes.luck_user_level), item.sex, item.lv)
        holder.getView<ImageView>(IdRes.luck_user_flag).load(item.flag)
        holder.getView<ImageView>(IdRes.luck_iv_head).loadCircleImage(item.appface)
        // The coin amount is put into a formatted string resource, so wording and placement come
        // from resources.
        holder.getView<TextView>(IdRes.luck_win_coin).text =
            String.format(mContext.getString(StringRes.luck_win_coin), item.coin)
        // The listener is set again on every bind, so it always captures the uid of the item now
        // shown, not that of an earlier item in a reused holder.
        holder.getView<ImageView>(IdRes.luck_iv_head)
            .setOnClickListener { GameSdk.getInstance().listener.showUser(item.uid) }
    }
}

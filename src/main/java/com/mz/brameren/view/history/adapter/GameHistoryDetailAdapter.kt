/*
 * Binds one player's result in a game round to a row: avatar, name, optional country flag, level
 * badge, and the total bet, the bet on the number and the coins won. All views are looked up
 * first, then filled from the item.
 */
package com.mz.brameren.view.history.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brameren.IdRes
import com.brameren.LayoutRes
import com.mz.brameren.model.UserHistoryDetail
import com.mz.brameren.utils.GameUtils
import com.mz.brameren.utils.loadCircleImage
import com.mz.brameren.utils.load

class GameHistoryDetailAdapter(data: MutableList<UserHistoryDetail>?) :
    BaseQuickAdapter<UserHistoryDetail, BaseViewHolder>(LayoutRes.luck_item_game_history_detail, data) {

    /**
     * The item may be null; in that case nothing is rebound, and the recycled views keep whatever
     * the previous item set.
     */
    override fun convert(helper: BaseViewHolder, item: UserHistoryDetail?) {
        helper.run {
            val userAvatar = getView<ImageView>(IdRes.user_avatar)
            val userName = getView<TextView>(IdRes.user_name)
            val userArea = getView<ImageView>(IdRes.user_area)
            val userLevel = getView<TextView>(IdRes.user_level)

            val userTotalBetCoin = getView<TextView>(IdRes.user_total_bet_coin)
            val userBetCoin = getView<TextView>(IdRes.user_bet_coin)
            val userWinCoin = getView<TextView>(IdRes.user_win_coin)
            item?.let {
                userAvatar.loadCircleImage(it.appface)
                userName.text = it.nickname
                // An empty flag string hides the flag image. Both branches set visibility so that
                // a recycled row never keeps a stale state.
                if (it.flag.isEmpty()) {
                    userArea.visibility = View.GONE
                } else {
                    userArea.visibility = View.VISIBLE
                    userArea.load(it.flag)
                }
                // The level badge's look depends on both sex and level, not just the level number.
                GameUtils.setLevelView(userLevel, it.sex, it.lv)

                userTotalBetCoin.text = it.bet_coins
                userBetCoin.text = it.num_bet_coins
                userWinCoin.text = it.win_coins
            }
        }
    }
}

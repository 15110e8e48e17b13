/*
 * Binds each History record to a game-history row, showing its start time, lucky number, win count
 * and coins won. Taps on the row's total view go to the adapter's child-click listener, which the
 * owner of the adapter sets.
 */
package com.mz.brameren.view.history.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brameren.IdRes
import com.brameren.LayoutRes
import com.mz.brameren.model.History

class GameHistoryAdapter(data: MutableList<History>?) :
    BaseQuickAdapter<History, BaseViewHolder>(LayoutRes.luck_item_game_history, data) {

    override fun convert(holder: BaseViewHolder, item: History) {
        holder.run {
            setText(IdRes.tv_time, item.bet_start_at)
            setText(IdRes.tv_luck_num, item.lucky_num)
            setText(IdRes.tv_luck_pp, item.win_count)
            setText(IdRes.tv_win_total, item.win_coins)
            addOnClickListener(IdRes.total_view)
        }
    }

}

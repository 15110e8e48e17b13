/*
 * Lists the award table as rows of a number and a multiplier. The number is the holder's adapter
 * position, so the first row shows 0. A value of 1.5 shows as "1.5x".
 */
package com.mz.brameren.view.rule

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brameren.IdRes
import com.brameren.LayoutRes

class GameRuleAdapter(data: MutableList<Double>?) :
    BaseQuickAdapter<Double, BaseViewHolder>(LayoutRes.luck_item_game_rule, data) {

    override fun convert(holder: BaseViewHolder, item: Double) {
        holder.setText(IdRes.tv_num, holder.adapterPosition.toString())
        holder.setText(IdRes.tv_ratio, item.toString() + "x")
    }
}

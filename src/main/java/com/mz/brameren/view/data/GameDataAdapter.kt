/*
 * Fills each statistics row with the round number, lucky numbers, and big/small and even/odd
 * labels; a null item puts the text "null" in the lucky-number cell.
 */
package com.mz.brameren.view.data

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brameren.IdRes
import com.brameren.LayoutRes
import com.mz.brameren.model.Statistics

class GameDataAdapter(list: List<Statistics>?) :
    BaseQuickAdapter<Statistics, BaseViewHolder>(LayoutRes.luck_item_game_data, list) {
    override fun convert(helper: BaseViewHolder, statistics: Statistics?) {
        helper.setText(IdRes.tv_num, statistics?.bout)
        helper.setText(IdRes.tv_ratio, statistics?.lucky_num.toString())
        helper.setText(IdRes.tv_mode1, statistics?.bs)
        helper.setText(IdRes.tv_mode2, statistics?.oe)
    }

}

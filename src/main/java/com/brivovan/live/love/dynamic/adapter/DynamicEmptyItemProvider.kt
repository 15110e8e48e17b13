/*
 * Supplies the empty-state row for the interactive message list, inflating the empty layout under
 * the EMPTY_TYPE view type and binding no item data.
 */
package com.brivovan.live.love.dynamic.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.brivovan.live.R
import com.brivovan.live.keep.bean.http.dynamic.DynamicLoveMsgResponse
import com.brivovan.live.love.dynamic.comment.model.DynamicMsgType

class DynamicEmptyItemProvider : BaseItemProvider<DynamicLoveMsgResponse.InteractiveMsgData, BaseViewHolder>() {
    /**
     * Binds nothing, so the row shows only what its layout holds, whatever item or position it is
     * given.
     */
    override fun convert(helper: BaseViewHolder, data: DynamicLoveMsgResponse.InteractiveMsgData?, position: Int) {
    }

    override fun layout(): Int = R.layout.dynamic_msg_list_item_empty
    override fun viewType(): Int = DynamicMsgType.EMPTY_TYPE.type
}

/*
 * Binds shop items of the profile category: name, hot flag, description, current and
 * struck-through old price, two avatar images, a purchase-status label and date text. Each convert
 * creates a binding reference and ties it to the holder through ProfileReleaser, and
 * onViewRecycled clears it. The status button is handled by ShopActionHandler's shared bindButton,
 * which receives this adapter, the row position, the item and the backing list.
 */
package com.zenroro.club.sv.shopping.shop.adapter

import android.graphics.Paint
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivovan.live.R
import com.brivovan.live.databinding.ProfileItemBinding
import com.brivovan.live.love.util.ImageLoader
import com.brivovan.live.shopping.bean.ShopListResponse
import kotlin.jvm.internal.Ref

/**
 * 商城资料类商品适配器
 */
class ShopListProfileAdapter(layoutResId: Int, data: MutableList<ShopListResponse.DataBean.ShopInfo>) :
    BaseQuickAdapter<ShopListResponse.DataBean.ShopInfo, BaseViewHolder>(
        R.layout.shop_list_item_profile,
        data
    ), ShopActionHandler {

    override fun convert(helper: BaseViewHolder, item: ShopListResponse.DataBean.ShopInfo?) {
        val ref = Ref.ObjectRef<ProfileItemBinding?>()
        ref.element = ProfileItemBinding.bind(helper.itemView)
        helper.setmHolderRelease(ProfileReleaser(ref))
        item ?: return
        ref.element?.apply {
            goodsName.text = item.name
            hotFlag.visibility = if (item.show_tag == 1) View.VISIBLE else View.GONE
            goodsOwnNum.text = item.des
            goodsPriceDes.text = item.price_info?.price_des
            goodsPriceOld.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            goodsPriceOld.text = item.price_info?.ori_price_des
            // user_info may be null, and then the loader receives a null URL for the avatar.
            ImageLoader.loadImage(ivAppface, item.user_info?.appface)
            ImageLoader.loadImage(ivAppfacePre, item.preview)
            // The button label is looked up in buy_status using buy_entity.status as the key.
            statusBtn.text = item.buy_status[item.buy_entity.status]
            goodsOwnTime.text = item.price_info?.format_date
            // adapterPosition is read at bind time, so the handler works with the row's current
            // position in mData.
            ShopActionHandler.ShopActionDefaults.bindButton(this@ShopListProfileAdapter, statusBtn, helper.adapterPosition, item, mData, this@ShopListProfileAdapter)
        }
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        // Runs the releaser set in convert, emptying its binding reference.
        if (holder.getmHolderRelease() != null) holder.getmHolderRelease().clear()
    }
}

/*
 * Binds shop items of the user-card category: name, hot flag, description, current and
 * struck-through old price, two avatar images, a purchase-status label and date text. Each convert
 * creates a binding reference and registers UserCardReleaser on the holder, and onViewRecycled
 * clears it. The status button goes through ShopActionHandler's shared bindButton, which receives
 * this adapter, the row position, the item and the backing list.
 */
package com.zenroro.club.sv.shopping.shop.adapter

import android.graphics.Paint
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivovan.live.R
import com.brivovan.live.databinding.UserCardItemBinding
import com.brivovan.live.love.util.ImageLoader
import com.brivovan.live.shopping.bean.ShopListResponse
import kotlin.jvm.internal.Ref

/**
 * 商城用户卡片类商品适配器
 */
class ShopListUserCardAdapter(layoutResId: Int, data: MutableList<ShopListResponse.DataBean.ShopInfo>) :
    BaseQuickAdapter<ShopListResponse.DataBean.ShopInfo, BaseViewHolder>(
        R.layout.shop_list_item_user_card,
        data
    ), ShopActionHandler {

    override fun convert(helper: BaseViewHolder, item: ShopListResponse.DataBean.ShopInfo?) {
        val ref = Ref.ObjectRef<UserCardItemBinding?>()
        ref.element = UserCardItemBinding.bind(helper.itemView)
        helper.setmHolderRelease(UserCardReleaser(ref))
        item ?: return
        ref.element?.apply {
            goodsName.text = item.name
            // The hot flag shows only when show_tag is 1; otherwise GONE removes its space.
            hotFlag.visibility = if (item.show_tag == 1) View.VISIBLE else View.GONE
            goodsOwnNum.text = item.des
            goodsPriceDes.text = item.price_info?.price_des
            goodsPriceOld.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            goodsPriceOld.text = item.price_info?.ori_price_des
            // A null user_info passes a null URL to the loader for the avatar.
            ImageLoader.loadImage(ivAppface, item.user_info?.appface)
            ImageLoader.loadImage(ivAppfacePre, item.preview)
            // buy_entity.status is the key into buy_status, choosing the button's text.
            statusBtn.text = item.buy_status[item.buy_entity.status]
            goodsOwnTime.text = item.price_info?.format_date
            ShopActionHandler.ShopActionDefaults.bindButton(this@ShopListUserCardAdapter, statusBtn, helper.adapterPosition, item, mData, this@ShopListUserCardAdapter)
        }
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        // Runs the releaser set in convert, emptying its binding reference.
        if (holder.getmHolderRelease() != null) holder.getmHolderRelease().clear()
    }
}

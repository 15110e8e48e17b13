/*
 * Binds each price-tier SKU into a buy-goods row: tag, name, current and struck-through old price,
 * coin icon, and a selected or normal background. Each convert builds a new binding reference and
 * registers a GoodsPriceReleaser for it on the holder. onViewRecycled then calls that releaser,
 * which empties the reference when the row is recycled.
 */
package com.zenroro.club.sv.shopping.shop.adapter

import android.graphics.Paint
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivovan.live.R
import com.brivovan.live.databinding.GoodsPriceBinding
import com.brivovan.live.love.util.ImageLoader
import com.brivovan.live.shopping.bean.ShopListResponse
import kotlin.jvm.internal.Ref

/**
 * 价格阶梯商品适配
 */
class GoodsPriceAdapter(list: MutableList<ShopListResponse.DataBean.ShopInfo.SkuBean>) :
    BaseQuickAdapter<ShopListResponse.DataBean.ShopInfo.SkuBean, BaseViewHolder>(
        R.layout.item_shop_buy_goods,
        list
    ) {

    override fun convert(helper: BaseViewHolder, item: ShopListResponse.DataBean.ShopInfo.SkuBean?) {
        val ref = Ref.ObjectRef<GoodsPriceBinding?>()
        ref.element = GoodsPriceBinding.bind(helper.itemView)
        // The releaser is registered before the null-item return, so a row bound with no item
        // still has its reference cleared on recycle.
        helper.setmHolderRelease(GoodsPriceReleaser(ref))
        item ?: return
        ref.element?.apply {
            // INVISIBLE rather than GONE keeps the tag's layout space, so rows without a title
            // stay aligned with rows that have one.
            goodsTag.visibility = if (item.title.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            goodsTag.text = item.title
            goodsBuyOwnTime.text = item.name
            goodsPrice.text = item.price_des
            goodsPriceOld.text = item.ori_price_des
            goodsPriceOld.paint.flags=Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            ImageLoader.loadImage(coinIcon,item.coin_url)
            // Only select equal to 1 gives the selected shape; 0 or any other value gives the
            // normal one.
            goodsBg.setBackgroundResource(if (item.select==1)R.drawable.shape_round_shop_buy_sel else R.drawable.shape_round_shop_buy_nor)
        }
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        if (holder.getmHolderRelease() != null) holder.getmHolderRelease().clear()
    }
}

/*
 * Binds shop items of the bubble category: name, hot flag, description, current and struck-through
 * old price, purchase-status label, date text, and a chat bubble whose background is downloaded
 * and applied as a nine-patch. On each convert a binding reference is created and tied to the
 * holder through BubblesReleaser, and onViewRecycled clears it. The status button is wired through
 * ShopActionHandler's shared bindButton, which receives this adapter, the row position, the item
 * and the backing list.
 */
package com.zenroro.club.sv.shopping.shop.adapter

import android.graphics.Paint
import android.view.View
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.brivovan.live.R
import com.brivovan.live.databinding.ShopGoodsBinding
import com.brivovan.live.app.context.AppContextHolder
import com.brivovan.live.love.ScreenAdapter
import com.brivovan.live.shopping.bean.ShopListResponse
import kotlin.jvm.internal.Ref

/**
 * 商城气泡类商品适配器
 */
class ShopListBubblesAdapter(layoutResId: Int, data: MutableList<ShopListResponse.DataBean.ShopInfo>) :
    BaseQuickAdapter<ShopListResponse.DataBean.ShopInfo, BaseViewHolder>(
        R.layout.shop_list_item_bubbles,
        data
    ), ShopActionHandler {

    override fun convert(helper: BaseViewHolder, item: ShopListResponse.DataBean.ShopInfo?) {
        val ref = Ref.ObjectRef<ShopGoodsBinding?>()
        ref.element = ShopGoodsBinding.bind(helper.itemView)
        helper.setmHolderRelease(BubblesReleaser(ref))
        item ?: return
        ref.element?.apply {
            goodsName.text = item.name
            // Only show_tag equal to 1 shows the hot flag; GONE removes its space for every other
            // value.
            hotFlag.visibility = if (item.show_tag == 1) View.VISIBLE else View.GONE
            goodsOwnNum.text = item.des
            goodsPriceDes.text = item.price_info?.price_des
            goodsPriceOld.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            goodsPriceOld.text = item.price_info?.ori_price_des

            // The button label is looked up in buy_status using buy_entity.status as the key, so
            // the item's current status picks its own text.
            statusBtn.text = item.buy_status[item.buy_entity.status]
            goodsOwnTime.text = item.price_info?.format_date
            bubbleText.text = item.bubble_text
            // Starts an asynchronous load; the background changes only when BubbleTextTarget gets
            // a result, and the nim message drawable is used if that fails.
            loadBubble(bubbleText, item.preview, R.drawable.nim_message_item_right)
            // Horizontal padding is 26 converted through ScreenAdapter.toPx, and dip2px(0f) gives
            // zero vertical padding.
            bubbleText.setPadding(ScreenAdapter.toPx(26f),
                ScreenUtil.dip2px(0f),
                ScreenAdapter.toPx(26f),
                ScreenUtil.dip2px(0f))
            ShopActionHandler.ShopActionDefaults.bindButton(this@ShopListBubblesAdapter, statusBtn, helper.adapterPosition, item, mData, this@ShopListBubblesAdapter)
        }
    }

    /**
     * The request uses the application context, so it follows the app's lifecycle rather than this
     * screen's. DiskCacheStrategy.RESOURCE stores the decoded bitmap on disk for later binds.
     */
    private fun loadBubble(view: TextView, url: String, fallbackRes: Int) {
        Glide.with(AppContextHolder.getContext())
            .asBitmap()
            .load(url)
            .apply(
                RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            )
            .into(BubbleTextTarget(view, fallbackRes))
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        // Runs the releaser set in convert, emptying its binding reference.
        if (holder.getmHolderRelease() != null) holder.getmHolderRelease().clear()
    }
}

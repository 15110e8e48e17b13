/*
 * Holder release hook for the bubble row: clear() nulls the shared reference so the holder no
 * longer keeps the ShopGoodsBinding.
 */
package com.zenroro.club.sv.shopping.shop.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.brivovan.live.databinding.ShopGoodsBinding
import kotlin.jvm.internal.Ref

internal class BubblesReleaser(private val ref: Ref.ObjectRef<ShopGoodsBinding?>) :
    BaseViewHolder.HolderRelease {
    override fun clear() {
        ref.element = null
    }
}

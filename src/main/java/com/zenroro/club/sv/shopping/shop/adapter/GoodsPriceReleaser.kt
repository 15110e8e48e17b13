/*
 * Holder release hook for the price-tier row: clear() nulls the shared reference so the holder no
 * longer keeps the GoodsPriceBinding.
 */
package com.zenroro.club.sv.shopping.shop.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.brivovan.live.databinding.GoodsPriceBinding
import kotlin.jvm.internal.Ref

internal class GoodsPriceReleaser(private val ref: Ref.ObjectRef<GoodsPriceBinding?>) :
    BaseViewHolder.HolderRelease {
    override fun clear() {
        ref.element = null
    }
}

/*
 * Holder release hook for the profile row: clear() nulls the shared reference so the holder no
 * longer keeps the ProfileItemBinding.
 */
package com.zenroro.club.sv.shopping.shop.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.brivovan.live.databinding.ProfileItemBinding
import kotlin.jvm.internal.Ref

internal class ProfileReleaser(private val ref: Ref.ObjectRef<ProfileItemBinding?>) :
    BaseViewHolder.HolderRelease {
    override fun clear() {
        ref.element = null
    }
}

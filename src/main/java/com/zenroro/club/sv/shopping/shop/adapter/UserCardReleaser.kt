/*
 * Holder release hook for the user-card row: clear() nulls the shared reference so the holder no
 * longer keeps the UserCardItemBinding.
 */
package com.zenroro.club.sv.shopping.shop.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.brivovan.live.databinding.UserCardItemBinding
import kotlin.jvm.internal.Ref

internal class UserCardReleaser(private val ref: Ref.ObjectRef<UserCardItemBinding?>) :
    BaseViewHolder.HolderRelease {
    override fun clear() {
        ref.element = null
    }
}

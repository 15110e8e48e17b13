/*
 * Shows a gift taken from the backpack, with its picture, name and coin value; both buttons only
 * dismiss. The layout is inflated and sized in the constructor. Texts and click listeners are
 * bound in onAttachedToWindow, so they are reapplied each time the window attaches.
 */
package com.brivovan.live.love.gift.view

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.WindowManager
import com.brivovan.live.R
import com.brivovan.live.databinding.GiftGetBinding
import com.brivovan.live.keep.bean.http.BackpackGetResponse
import com.brivovan.live.love.util.CommonUtils
import com.brivovan.live.love.util.ImageLoader

class GiftGetDialog(
    private val gift: BackpackGetResponse.BackpackGet,
    context: Context
) :
    Dialog(context, R.style.msDialogTheme) {

    // declared before init so the binding set up there is not reset afterwards
    private var binding: GiftGetBinding? = null

    init {
        setupWindow()
    }

    /**
     * With no window the binding stays null, and bindViews then does nothing.
     */
    private fun setupWindow() {
        window?.let { window ->
            binding = GiftGetBinding.inflate(LayoutInflater.from(window.context))
            window.setContentView(binding?.root)
            // The attributes are edited, then assigned back so the window applies the wrap-content
            // size.
            with(window.attributes) {
                width = WindowManager.LayoutParams.WRAP_CONTENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
                window.attributes = this
            }
        }
    }

    private fun bindViews() {
        binding?.apply {
            ivClose.setOnClickListener {
                dismiss()
            }
            tvGet.text = CommonUtils.getString(R.string.live_gift_lock_success)
            ImageLoader.loadImage(ivGetGift, gift.pic)
            tvGetGift.text = gift.name
            // A coin value of 0 leaves the tip empty; 50 shows "50" followed by the coin string.
            tvTips.text =
                if (gift.coin == 0) "" else gift.coin.toString() + CommonUtils.getString(R.string.app_coin)
            // Sending only closes the dialog here.
            tvSendGift.setOnClickListener {
                dismiss()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        bindViews()
    }

}

/*
 * Glide target that turns a downloaded bitmap into a nine-patch background for a bubble TextView.
 * It puts the fixed fallback resource in place when the load fails, when the factory returns null,
 * or when building the drawable throws.
 */
package com.zenroro.club.sv.shopping.shop.adapter

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.TextView
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.brivovan.live.base.ui.view.ninepatch.BubbleDrawableFactory

class BubbleTextTarget(
    private val bubbleText: TextView,
    private val fallbackRes: Int,
) : SimpleTarget<Bitmap>() {

    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        bubbleText.setBackgroundResource(fallbackRes)
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        try {
            val drawable = BubbleDrawableFactory.createNinePatchDrawable(bubbleText.context.resources, resource, null)
            if (drawable != null) {
                bubbleText.background = drawable
            } else {
                bubbleText.setBackgroundResource(fallbackRes)
            }
        } catch (e: Exception) {
            bubbleText.setBackgroundResource(fallbackRes)
        }
    }
}

/*
 * Shows a centered confirmation for a purchased goods item. initView picks one of three preview
 * groups by category_id, then fills in the title, product name and sku name and makes both close
 * and sure dismiss the dialog. The profile and user-card groups load the avatar and preview
 * through ImageLoader. The bubble group loads the preview as a bitmap through Glide and turns it
 * into a nine-patch background, or uses a bundled drawable if that fails. The binding is set in
 * getLayoutRootView and cleared in onDestroyView, so the binding?.apply blocks only act while the
 * view exists.
 */
package com.brivovan.live.shopping.dialog

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.brivovan.live.R
import com.brivovan.live.base.ui.view.ninepatch.BubbleDrawableFactory
import com.brivovan.live.databinding.ShopBuyGoodsSuccessBinding
import com.brivovan.live.app.context.AppContextHolder
import com.brivovan.live.love.ScreenAdapter
import com.brivovan.live.love.util.ImageLoader
import com.brivovan.live.shopping.bean.ShopBuySuccessResponse.GoodsBean

class GoodsBuySuccessDialog(private val goodsInfo: GoodsBean) : BaseCenterDialog() {

    private var binding: ShopBuyGoodsSuccessBinding? = null

    override fun getLayoutRootView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ShopBuyGoodsSuccessBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * This is empty, so resuming the dialog loads nothing more.
     */
    override fun loadData() {

    }

    override fun initView(view: View) {
        // For example, category 3 or 4 shows the bubble group, and 1 or any unlisted value such as
        // 0 or 5 shows the profile group.
        when (goodsInfo.category_id) {
            1 -> showProfileLayout()
            2 -> showUserCardLayout()
            3, 4 -> showBubbleLayout()
            else -> showProfileLayout()
        }

        binding?.apply {
            close.setOnClickListener {
                dismiss()
            }

            buyGoodsType.text = goodsInfo.title
            goodsName.text = goodsInfo.product_name
            goodsOwnTime.text = goodsInfo.sku_name

            sure.setOnClickListener {
                dismiss()
            }
        }
    }

    /**
     * This sets only the chosen group's visibility.
     */
    private fun showProfileLayout() {
        binding?.apply {
            profileLayout.visibility = View.VISIBLE
            ImageLoader.loadImage(ivAppface, goodsInfo.user_avatar)
            ImageLoader.loadImage(ivAppfacePre, goodsInfo.preview)
        }
    }

    private fun showUserCardLayout() {
        binding?.apply {
            userCardLayout.visibility = View.VISIBLE
            ImageLoader.loadImage(userAppface, goodsInfo.user_avatar)
            ImageLoader.loadImage(userCard, goodsInfo.preview)
        }
    }

    private fun showBubbleLayout() {
        binding?.apply {
            bubbleLayout.visibility = View.VISIBLE
            bubbleText.text = goodsInfo.bubble_text
            // Adds 26 units of horizontal padding on each side, scaled through ScreenAdapter, and
            // no vertical padding.
            bubbleText.setPadding(
                ScreenAdapter.toPx(26f),
                ScreenUtil.dip2px(0f),
                ScreenAdapter.toPx(26f),
                ScreenUtil.dip2px(0f)
            )

            loadBubbleBackground(this.bubbleText, goodsInfo.preview, R.drawable.nim_message_item_right)
        }
    }
    /**
     * The request is tied to the application context through AppContextHolder, not to this
     * fragment. With DiskCacheStrategy.RESOURCE the decoded bitmap is kept in the disk cache.
     */
    private fun loadBubbleBackground(textView: TextView, imageUrl: String, fallbackResId: Int) {
        val builder = Glide.with(AppContextHolder.getContext()).asBitmap()
        builder.load(imageUrl)
        builder.apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
            .into(BubbleBackgroundTarget(textView, fallbackResId))
    }

    /**
     * Turns the loaded bitmap into the text view's background and uses fallbackResId whenever no
     * usable drawable comes out.
     */
    private class BubbleBackgroundTarget(private val view: TextView, private val fallbackResId: Int) : SimpleTarget<Bitmap>() {
        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)
            view.setBackgroundResource(fallbackResId)
        }

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            try {
                // If the factory returns null or throws, the bundled fallback drawable is used
                // instead.
                val webpBubbleDrawable = BubbleDrawableFactory.createNinePatchDrawable(
                    view.context.resources, resource, null
                )
                if (webpBubbleDrawable != null) {
                    view.background = webpBubbleDrawable
                } else {
                    view.setBackgroundResource(fallbackResId)
                }
            } catch (e: Exception) {
                view.setBackgroundResource(fallbackResId)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This clears the binding after super so the dialog keeps no reference to its views once
        // they are torn down.
        binding = null
    }

}

/*
 * Bottom dialog that shows one shop item, lets the user pick a SKU and posts a purchase request.
 * The constructor takes the item's id and its starting SKU. initView picks a preview card by
 * category, fills in the item text and sets the buy button label from buy_entity.status. Tapping a
 * SKU updates skuId and the select flags, and buyGoods sends shopId and skuId, then sends the
 * server result to a success dialog, the pay dialog or a toast. When the dialog is destroyed it
 * posts true to the current ShopActivity's payLiveData.
 */
package com.brivovan.live.shopping.dialog

import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.loopj.android.http.RequestParams
import com.zenroro.club.sv.shopping.shop.ShopActivity
import com.zenroro.club.sv.shopping.shop.adapter.GoodsPriceAdapter
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.brivovan.live.R
import com.brivovan.live.app.context.AppContextHolder
import com.brivovan.live.base.ui.view.ninepatch.BubbleDrawableFactory
import com.brivovan.live.databinding.ShopBuyGoodsBinding
import com.brivovan.live.love.ActivityStack
import com.brivovan.live.love.ScreenAdapter
import com.brivovan.live.love.core.api.ApiUrls
import com.brivovan.live.love.navigation.Navigator
import com.brivovan.live.love.net.ApiClient
import com.brivovan.live.love.util.CommonUtils
import com.brivovan.live.love.util.ImageLoader
import com.brivovan.live.shopping.bean.ShopBuySuccessResponse
import com.brivovan.live.shopping.bean.ShopListResponse

class ShopGoodsFragment(shopInfo: ShopListResponse.DataBean.ShopInfo) : BaseBottomDialog() {

    private val shopInfo: ShopListResponse.DataBean.ShopInfo
    private var shopId: Int
    private var skuId: Int
    private var binding: ShopBuyGoodsBinding? = null
    private var skuList: MutableList<ShopListResponse.DataBean.ShopInfo.SkuBean>
    private lateinit var goodsAdapter: GoodsPriceAdapter

    init {
        this.shopInfo = shopInfo
        // skuList is the same list object as shopInfo.sku, so the select flags changed in the
        // click listener are written into shopInfo's own beans.
        skuList = shopInfo.sku
        shopId = this.shopInfo.id
        // Starts with the SKU marked select == 1; with none marked it falls back to index 0, so an
        // empty sku list makes sku[0] throw.
        skuId = (this.shopInfo.sku.firstOrNull { it.select == 1 } ?: this.shopInfo.sku[0]).id
    }

    /**
     * The top activity is cast to ShopActivity, which throws for any other activity; true is
     * posted on every teardown, whatever the purchase outcome was.
     */
    override fun onDestroy() {
        super.onDestroy()
        (ActivityStack.getCurrentActivity() as ShopActivity).payLiveData.postValue(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the binding does not outlive the view; initView and the bind helpers read it
        // through binding?.let and do nothing once it is null.
        binding = null
    }

    override fun getLayoutRootView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to the container; its root becomes the dialog's content view.
        binding = ShopBuyGoodsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun initView(view: View) {
        // 根据分类ID决定显示哪个卡片容器
        when (shopInfo.category_id) {
            // Category 1 and any unlisted id both show the profile card; each bind helper makes
            // only its own layout visible.
            1 -> bindProfile() // 头像卡片
            2 -> bindUserCard() // 用户卡片
            3, 4 -> bindBubble() // 气泡卡片
            else -> bindProfile() // 默认显示头像卡片
        }
        
        // 绑定商品信息（对所有卡片分类都适用）
        binding?.let { binding ->
            binding.goodsName.text = shopInfo.name
            binding.goodsOwnNum.text = shopInfo.des
            binding.goodsBuyTime.text = shopInfo.price_info?.format_date
            binding.buyGoods.setOnClickListener { v: View? ->
                buyGoods()
            }
            // Status 0 and 4 take the label at the same index of buy_status, and every other
            // status takes index 1, so status 4 needs at least five labels.
            when (shopInfo.buy_entity.status) {
                0 -> binding.buyGoods.text = shopInfo.buy_status[0]
                4 -> binding.buyGoods.text = shopInfo.buy_status[4]
                else -> binding.buyGoods.text = shopInfo.buy_status[1]
            }
            // The adapter renders skuList directly, so the select flags written below are what it
            // shows after notifyDataSetChanged.
            goodsAdapter = GoodsPriceAdapter(skuList)
            goodsAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(
                    adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                    view: View,
                    position: Int
                ) {
                    // skuId is set before the early return, so tapping the SKU that is already
                    // selected still keeps it as the purchase target.
                    skuId = skuList[position].id
                    if (skuList[position].select == 1) {
                        return
                    }
                    // Keeps a single selection: the tapped bean gets 1 and every other bean 0. For
                    // example, tapping position 2 of three SKUs leaves the flags 0, 0, 1.
                    skuList[position].select = 1
                    for ((index, bean) in skuList.withIndex()) {
                        if (index != position) {
                            bean.select = 0
                        }
                    }
                    // After the first change, the purchase-time line shows the SKU name in place
                    // of price_info.format_date.
                    binding.goodsBuyTime.text = skuList[position].name
                    // A full refresh, because up to two rows change their flag at once.
                    adapter.notifyDataSetChanged()
                }
            })
            val recycler = binding.goodsSkuList
            recycler.setHasFixedSize(true)
            val linearLayoutManager = LinearLayoutManager(recycler.context)
            linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
            recycler.layoutManager = linearLayoutManager
            recycler.adapter = goodsAdapter
            recycler.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // Only a left offset is set: the first item gets toPx(10f) and every later
                    // item toPx(8f), with no right offset.
                    outRect.left =
                        ScreenAdapter.toPx(if (parent.getChildLayoutPosition(view) == 0) 10f else 8f)
                }
            })
        }
    }

    private fun buyGoods() {
        // The loading indicator stays up until a handler callback runs, and both callbacks hide it
        // before doing anything else.
        showLoading()
        val map = CommonUtils.getBaseParams()
        map["honour_id"] = shopId.toString()
        map["sku_id"] = skuId.toString()
        ApiClient.post(
            ApiUrls.getUrl(ApiUrls.BUY_GOODS),
            RequestParams(map),
            object : JSONHttpResponseHandler<Any>(ShopBuySuccessResponse::class.java) {
                override fun onFailure(throwable: Throwable) {
                    dismissLoading()
                    CommonUtils.showToast(R.string.fail_to_net2)
                }

                override fun onSuccess(baseResponse: HttpBaseResponse) {
                    dismissLoading()
                    val response = baseResponse as ShopBuySuccessResponse
                    val data = response.data
                    // Result 1 with data closes this dialog and opens the success dialog on the
                    // current activity's fragment manager. Result -5 closes it and opens the pay
                    // dialog. Result -55 only shows a toast and leaves the dialog open. Any other
                    // result does nothing beyond hiding the loading indicator.
                    if (response.result == 1 && data != null) {
                        //购买成功
                        dismiss()
                        //购买成功弹窗
                        val dialog = GoodsBuySuccessDialog(data)
                        val manager =
                            (ActivityStack.getCurrentActivity() as FragmentActivity).supportFragmentManager
                        dialog.show(manager, "BuyGoodsSuccessDialog")
                    } else if (response.result == -5) {
                        dismiss()
                        Navigator.openPayDialog()
                    } else if (response.result == -55) {
                        CommonUtils.showToast(CommonUtils.getString(R.string.live_send_effect_tips))
                    }
                }
            })
    }

    override fun loadData() {

    }
    
    /**
     * 加载气泡背景
     */
    private fun loadBubbleBackground(textView: TextView, bubbleUrl: String, fallbackResId: Int) {
        // Loads through the application context, so the request is not tied to this fragment's
        // lifecycle. Load failures and failed nine-patch conversions both fall back to
        // fallbackResId.
        Glide.with(AppContextHolder.getContext())
            .asBitmap()
            .load(bubbleUrl)
            .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
            .into(object : SimpleTarget<Bitmap?>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
                    try {
                        // The bitmap is turned into a nine-patch drawable; a null result or any
                        // exception uses the fallback resource instead, so a failed conversion
                        // still leaves a background.
                        val bubbleDrawable = BubbleDrawableFactory.createNinePatchDrawable(
                            textView.context.resources, 
                            resource, 
                            null
                        )

                        if (bubbleDrawable != null) {
                            textView.background = bubbleDrawable
                        } else {
                            // 如果NinePatch处理失败，使用默认背景
                            textView.setBackgroundResource(fallbackResId)
                        }
                    } catch (e: Exception) {
                        // 如果NinePatch处理失败，使用默认背景
                        textView.setBackgroundResource(fallbackResId)
                    }
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    // 图片加载失败时使用默认背景
                    textView.setBackgroundResource(fallbackResId)
                }
            })
    }

    private fun bindBubble() {
        binding?.let { binding ->
            // 显示气泡聊天卡片
            binding.bubbleLayout.visibility = View.VISIBLE
            
            // 设置气泡卡片数据
            binding.bubbleText.text = shopInfo.bubble_text
            
            // 设置左右内边距
            val leftPadding = ScreenAdapter.toPx(26f)
            // Only the sides are padded, with 26 converted through ScreenAdapter; the top and
            // bottom get dip2px(0f).
            val rightPadding = ScreenAdapter.toPx(26f)
            binding.bubbleText.setPadding(
                leftPadding,
                ScreenUtil.dip2px(0f),
                rightPadding,
                ScreenUtil.dip2px(0f)
            )

            // preview is used as the bubble image URL, and nim_message_item_right is the
            // background used when that image cannot be applied.
            loadBubbleBackground(binding.bubbleText, shopInfo.preview, R.drawable.nim_message_item_right)
        }
    }

    private fun bindProfile() {
        binding?.let { binding ->
            binding.profileLayout.visibility = View.VISIBLE
            // user_info is read null-safely, so a missing user_info passes null as the avatar to
            // loadImage; bindUserCard does the same.
            ImageLoader.loadImage(binding.ivAppface, shopInfo.user_info?.appface)
            ImageLoader.loadImage(binding.ivAppfacePre, shopInfo.preview)
        }
    }

    // 绑定用户卡片数据
    private fun bindUserCard() {
        binding?.let { binding ->
            binding.userCardLayout.visibility = View.VISIBLE
            ImageLoader.loadImage(binding.userAppface, shopInfo.user_info?.appface)
            ImageLoader.loadImage(binding.userCard, shopInfo.preview)
        }
    }
}

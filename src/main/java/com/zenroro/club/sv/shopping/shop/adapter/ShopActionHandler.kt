/*
 * Drives the action button on each row of a shop list. bindButton styles the button and wires its
 * click from the row's buy_entity status, and for statuses 7 and 8 the click goes through a
 * ShopActionHandler, so an implementer can replace selecting or deselecting. The default select
 * and deselect paths first rewrite statuses in the shared data and refresh the whole adapter, then
 * post the item's id to the server. Because the refresh rebinds every row, the new statuses decide
 * each button's next click. A reply whose result is not 1 signals the current MyShopActivity
 * through payLiveData and shows the reply's message.
 */
package com.zenroro.club.sv.shopping.shop.adapter

import android.widget.Button
import androidx.fragment.app.FragmentActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.loopj.android.http.RequestParams
import com.zenroro.club.sv.shopping.mygoods.MyShopActivity
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import com.brivovan.live.R
import com.brivovan.live.love.ActivityStack
import com.brivovan.live.love.core.api.ApiUrls
import com.brivovan.live.love.net.ApiClient
import com.brivovan.live.love.navigation.Navigator
import com.brivovan.live.love.util.CommonUtils
import com.brivovan.live.shopping.bean.ShopListResponse
import com.brivovan.live.shopping.bean.ShopTitleResponse
import com.brivovan.live.shopping.dialog.ShopGoodsFragment
import java.lang.ref.WeakReference

/**
 * Implementers get selectShop and deselectShop as default methods that forward to
 * ShopActionDefaults with this, so the status 7 and 8 clicks wired by bindButton reach whatever an
 * implementer overrides.
 */
interface ShopActionHandler {

    companion object {
         /**
          * Evaluated once, when the companion is first initialized: reading LoadHolder.instance
          * forces that holder's companion to create its instance, and the value is then always
          * true.
          */
         val begin:Boolean = run {
            LoadHolder.instance
            true
        }
    }

    /**
     * The constructor is private, so the companion's instance is the only LoadHolder that can be
     * created.
     */
    class LoadHolder private constructor(){
        companion object{
            val  instance = LoadHolder()
        }
    }

    /**
     * 选择符合条件的商品数据处理
     */
    fun selectShop(
        shopButton: Button,
        position: Int,
        item: ShopListResponse.DataBean.ShopInfo,
        data: List<ShopListResponse.DataBean.ShopInfo>,
        adapter: BaseQuickAdapter<ShopListResponse.DataBean.ShopInfo, BaseViewHolder>
    ) = ShopActionDefaults.selectShop(this, shopButton, position, item, data, adapter)

    /**
     * 未选择符合条件的商品数据处理
     */
    fun deselectShop(
        shopButton: Button,
        position: Int,
        item: ShopListResponse.DataBean.ShopInfo,
        data: List<ShopListResponse.DataBean.ShopInfo>,
        adapter: BaseQuickAdapter<ShopListResponse.DataBean.ShopInfo, BaseViewHolder>
    ) = ShopActionDefaults.deselectShop(this, shopButton, position, item, data, adapter)

    object ShopActionDefaults {
        @JvmStatic
        fun selectShop(
            handler: ShopActionHandler,
            shopButton: Button,
            position: Int,
            item: ShopListResponse.DataBean.ShopInfo,
            data: List<ShopListResponse.DataBean.ShopInfo>,
            adapter: BaseQuickAdapter<ShopListResponse.DataBean.ShopInfo, BaseViewHolder>
        ) {
            // The loop skips by index, not by identity, so item is expected to be data[position];
            // with three rows and position 1, row 1 becomes 7 and rows 0 and 2 become 8, leaving
            // row 1 the only one at 7.
            item.buy_entity?.status = 7
            data.forEachIndexed { index, buyinfo ->
                if (index != position) {
                    buyinfo.buy_entity.status = 8
                }
            }
            // Statuses change before the request is sent, so the list shows the new state at once;
            // neither callback below puts the old statuses back.
            adapter.notifyDataSetChanged()
            // The request carries the base parameters plus honour_id, the item's id as a string.
            val params = CommonUtils.getBaseParams()
            params.put("honour_id", item.id.toString())
            ApiClient.post(ApiUrls.getUrl(ApiUrls.SELECT_HONOUR),
                RequestParams(params),
                object : JSONHttpResponseHandler<Any>(ShopTitleResponse::class.java) {
                    override fun onSuccess(response: HttpBaseResponse) {
                        // A result of 1 leaves everything as is; any other value posts true to
                        // payLiveData and shows the server's msg, and the cast requires the
                        // current activity to be a MyShopActivity or it throws ClassCastException.
                        if (response.result != 1) {
                            (ActivityStack.getCurrentActivity() as MyShopActivity).payLiveData.postValue(
                                true
                            )
                            CommonUtils.showToast(response.msg)
                        }
                    }

                    override fun onFailure(error: Throwable) {
                        // On failure only the fail_to_net toast is shown.
                        CommonUtils.showToast(R.string.fail_to_net)
                    }

                })

        }

        @JvmStatic
        fun deselectShop(
            handler: ShopActionHandler,
            shopButton: Button,
            position: Int,
            item: ShopListResponse.DataBean.ShopInfo,
            data: List<ShopListResponse.DataBean.ShopInfo>,
            adapter: BaseQuickAdapter<ShopListResponse.DataBean.ShopInfo, BaseViewHolder>
        ) {
            // Only the tapped item changes to 8 and the other rows keep their statuses, so if this
            // was the only row at 7, every row ends at 8.
            item.buy_entity?.status = 8
            adapter.notifyDataSetChanged()
            val params = CommonUtils.getBaseParams()
            params.put("honour_id", item.id.toString())
            // Same request shape and reply handling as selectShop, but sent to the CANCEL_HONOUR
            // URL.
            ApiClient.post(ApiUrls.getUrl(ApiUrls.CANCEL_HONOUR),
                RequestParams(params),
                object : JSONHttpResponseHandler<Any>(ShopTitleResponse::class.java) {
                    override fun onSuccess(response: HttpBaseResponse) {
                        if (response.result != 1) {
                            (ActivityStack.getCurrentActivity() as MyShopActivity).payLiveData.postValue(
                                true
                            )
                            CommonUtils.showToast(response.msg)
                        }
                    }

                    override fun onFailure(error: Throwable) {
                        CommonUtils.showToast(R.string.fail_to_net)
                    }

                })
        }

        // Called per row while binding; list buttons are reused across rows, so every branch sets
        // background, text color and click listener, leaving nothing from a previous row.
        @JvmStatic
        fun bindButton(
            handler: ShopActionHandler,
            shopButton: Button,
            position: Int,
            item: ShopListResponse.DataBean.ShopInfo,
            data: List<ShopListResponse.DataBean.ShopInfo>,
            adapter: BaseQuickAdapter<ShopListResponse.DataBean.ShopInfo, BaseViewHolder>
        ) {
                // Statuses 0, 1, 2 and any unlisted value open the purchase dialog; 3 and 4
                // navigate by buy_entity's uri_type and uri_param; 5 navigates to my_shops.
                when (item.buy_entity.status) {
                    0 -> {
                        shopButton.setBackgroundResource(R.drawable.shop_action_bg0)
                        shopButton.setTextColor(CommonUtils.getColor(shopButton.context, R.color.white))
                        shopButton.setOnClickListener {
                            // The dialog is shown on the current activity's fragment manager, so
                            // that activity must be a FragmentActivity.
                            val fragment = ShopGoodsFragment(item)
                            fragment.show(
                                (ActivityStack.getCurrentActivity() as FragmentActivity).supportFragmentManager,
                                "BuyGoodsDialog"
                            )
                        }
                    }
                    1 -> {
                        shopButton.setBackgroundResource(R.drawable.shop_action_bg0)
                        shopButton.setTextColor(CommonUtils.getColor(shopButton.context, R.color.white))
                        shopButton.setOnClickListener {
                            val fragment1 = ShopGoodsFragment(item)
                            fragment1.show(
                                (ActivityStack.getCurrentActivity() as FragmentActivity).supportFragmentManager,
                                "BuyGoodsDialog"
                            )
                        }
                    }
                    2 -> {
                        shopButton.setBackgroundResource(R.drawable.shop_action_bg0)
                        shopButton.setTextColor(CommonUtils.getColor(shopButton.context, R.color.white))
                        shopButton.setOnClickListener {
                            val fragment1 = ShopGoodsFragment(item)
                            fragment1.show(
                                (ActivityStack.getCurrentActivity() as FragmentActivity).supportFragmentManager,
                                "BuyGoodsDialog"
                            )
                        }
                    }
                    // Same look as 0 to 2, but the click navigates instead of opening the dialog.
                    3 -> {
                        shopButton.setBackgroundResource(R.drawable.shop_action_bg0)
                        shopButton.setTextColor(CommonUtils.getColor(shopButton.context, R.color.white))
                        shopButton.setOnClickListener {
                            Navigator.openPage(
                                WeakReference(shopButton.context),
                                item?.buy_entity?.uri_type,
                                item?.buy_entity?.uri_param
                            )
                        }
                    }
                    4 -> {
                        // Shares the click of 3 but uses the bg4 background.
                        shopButton.setBackgroundResource(R.drawable.shop_action_bg4)
                        shopButton.setTextColor(CommonUtils.getColor(shopButton.context, R.color.white))

                        shopButton.setOnClickListener {
                            Navigator.openPage(
                                WeakReference(shopButton.context),
                                item?.buy_entity?.uri_type,
                                item?.buy_entity?.uri_param
                            )
                        }
                    }
                    5 -> {
                        shopButton.setBackgroundResource(R.drawable.shop_action_bg5)
                        shopButton.setTextColor(CommonUtils.getColor(shopButton.context, R.color.colorPrimaryDark))
                        shopButton.setOnClickListener {
                            // Unlike 3 and 4, the target is fixed to my_shops with the item's
                            // category_id rather than read from buy_entity.
                            Navigator.openPage(
                                WeakReference(shopButton.context),
                                "my_shops",item.category_id.toString()
                            )
                        }
                    }
                    // The click listener is cleared here, so a reused button does nothing when
                    // tapped.
                    6 -> {
                        shopButton.setBackgroundResource(R.drawable.shop_action_bg0)
                        shopButton.setTextColor(CommonUtils.getColor(shopButton.context, R.color.white))
                        shopButton.setOnClickListener(null)
                    }
                    // Status 7 (worn) uses the same look as 5; a click calls the handler's deselectShop.
                    7 -> {
                        shopButton.setBackgroundResource(R.drawable.shop_action_bg5)
                        shopButton.setTextColor(CommonUtils.getColor(shopButton.context, R.color.colorPrimaryDark))
                        shopButton.setOnClickListener {
                            // The listener captures this binding's position, data and adapter; the
                            // next notifyDataSetChanged rebinds the row with fresh values.
                            handler.deselectShop(shopButton, position, item, data, adapter)
                        }
                    }
                    // Status 8 (not worn) uses the default look; a click calls the handler's selectShop.
                    8 -> {
                        shopButton.setBackgroundResource(R.drawable.shop_action_bg0)
                        shopButton.setTextColor(CommonUtils.getColor(shopButton.context, R.color.white))
                        shopButton.setOnClickListener {
                            handler.selectShop(shopButton, position, item, data, adapter)
                        }
                    }
                    else -> {
                        // Any status not listed above, negative ones included, falls back to the
                        // purchase dialog like 0.
                        shopButton.setBackgroundResource(R.drawable.shop_action_bg0)
                        shopButton.setTextColor(CommonUtils.getColor(shopButton.context, R.color.white))
                        shopButton.setOnClickListener {
                            val fragment = ShopGoodsFragment(item)
                            fragment.show(
                                (ActivityStack.getCurrentActivity() as FragmentActivity).supportFragmentManager,
                                "BuyGoodsDialog"
                            )
                        }
                    }

            }

        }

    }


}

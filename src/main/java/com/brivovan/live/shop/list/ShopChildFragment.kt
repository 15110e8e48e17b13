/*
 * Shows one shop tab as a vertical list. type picks the item adapter and the empty-state wording,
 * while mode picks the goods list URL (mode 0) or the owned list URL (any other value). onCreate
 * builds the adapter, getLayoutRootView inflates the binding, and initRootView wires
 * pull-to-refresh and the list. Each onFragmentResume then shows progress and calls requestData.
 * The response handler stops the refresh, then either fills the adapter or switches to the empty
 * layout. The binding is cleared in onDestroyView, so later callbacks reach views only through
 * null-safe calls.
 */
package com.brivovan.live.shop.list

import android.graphics.Rect
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.loopj.android.http.RequestParams
import com.zenroro.club.sv.shopping.shop.adapter.ShopListBubblesAdapter
import com.zenroro.club.sv.shopping.shop.adapter.ShopListProfileAdapter
import com.zenroro.club.sv.shopping.shop.adapter.ShopListUserCardAdapter
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.brivovan.live.R
import com.brivovan.live.databinding.ShopChildFragmentBinding
import com.brivovan.live.fragment.BaseLiveFragment
import com.brivovan.live.love.core.api.ApiUrls
import com.brivovan.live.love.net.ApiClient
import com.brivovan.live.love.util.CommonUtils
import com.brivovan.live.shopping.bean.ShopListResponse
import com.brivovan.live.shopping.bean.ShopListResponse.DataBean

/*商店列表子页面*/
class ShopChildFragment(/*商品类型*/type: Int = 0, /*列表来源*/mode: Int = 0) :
    BaseLiveFragment() {

    // Both are kept in the arguments, which a fragment the system recreates gets back.
    init {
        arguments = Bundle().apply { putInt("type", type); putInt("mode", mode) }
    }
    /**
     * Read from the arguments on each access. The init block always sets them, so requireArguments
     * does not fail for instances built through the constructor.
     */
    private val type get() = requireArguments().getInt("type")
    private val mode get() = requireArguments().getInt("mode")

    /**
     * Non-null only between getLayoutRootView and onDestroyView.
     */
    private var binding: ShopChildFragmentBinding? = null
    /**
     * Created in onCreate, before initRootView attaches it to the list.
     */
    private var adapter: BaseQuickAdapter<DataBean.ShopInfo, BaseViewHolder>? = null
    /**
     * The shown code never adds to this list; response data reaches the adapter through
     * setNewData.
     */
    private val shops = mutableListOf<DataBean.ShopInfo>()

    companion object ShopFragmentFactory {
        fun newInstance(type: Int, mode: Int) = ShopChildFragment(type, mode)
    }

    /*列表项间距*/
    class ItemSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View,
            parent: RecyclerView, state: RecyclerView.State
        ) {
            parent.getChildLayoutPosition(view)
            // Every item gets the same offsets: 12dp below and 10dp on each side, converted to
            // pixels.
            outRect.bottom = ScreenUtil.dip2px(12f)
            outRect.left = ScreenUtil.dip2px(10f)
            outRect.right = ScreenUtil.dip2px(10f)
        }
    }

    fun currentType() = type

    /*网络请求列表数据*/
    fun requestData() {

        // The request carries the common base params plus type as a string. mode is not sent; it
        // only chooses the URL.
        val params = RequestParams(CommonUtils.getBaseParams().apply {
            this.put("type", type.toString())
        })

        ApiClient.request(
            ApiUrls.getUrl(if (mode == 0) ApiUrls.SHOP_GOODS_LIST else ApiUrls.SHOP_OWNED_LIST),
            params,
            object : JSONHttpResponseHandler<Any>(ShopListResponse::class.java) {
                // A failure hides the list behind the empty layout even when earlier data was on
                // screen.
                override fun onFailure(throwable: Throwable) {
                    dismissProgress()
                    binding?.smartRefreshLayout?.A()
                    CommonUtils.showToast(R.string.fail_to_net)

                    updateEmptyState(true)
                }

                override fun onSuccess(response: HttpBaseResponse?) {
                    dismissProgress()

                    // The list is shown first, then hidden again below only if the result is not 1
                    // or carries no items.
                    updateEmptyState(false)
                    binding?.smartRefreshLayout?.A()
                    val resp = response as ShopListResponse
                    if (resp.getResult() == 1) {
                        // The elvis binds tighter than the comparison, so a null data or list
                        // counts as size 0 and falls to the empty state.
                        if (resp.getData()?.list?.size ?: 0 > 0) {
                            adapter?.setNewData(resp.getData().list)
                        } else {
                            updateEmptyState(true)
                        }
                    } else {
                        updateEmptyState(true)
                    }
                }
            })
    }

    /*加载无数据时的占位内容*/
    private fun updateEmptyState(emptyState: Boolean) {
        binding?.apply {
            if (emptyState) {
                emptyLayout.visibility = View.VISIBLE
                emptyData.apply {
                    var textId: Int = R.string.empty_data
                    // For mode 0 the text stays empty_data and the button is hidden. Otherwise
                    // types 1 to 4 each choose a specific tip, and any other type falls back to
                    // empty_data.
                    if (mode != 0) {
                        textId = when (type) {
                            1 -> R.string.shop_empty_avatar_tips
                            2 -> R.string.shop_empty_card_tips
                            3 -> R.string.shop_empty_part_tips
                            4 -> R.string.shop_empty_msg_tips
                            else -> R.string.empty_data
                        }
                    }
                    text = CommonUtils.getString(textId)
                }
                emptyBt.apply {
                    visibility = if (mode == 0) View.GONE else View.VISIBLE
                }
                // The listener is set again each time the empty state is shown, replacing the
                // previous one.
                emptyBt.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        activity?.apply {
                            val intent = Intent()
                            // Hands the caller result code 2 with to_page one below the type (type
                            // 3 gives 2) before the activity finishes.
                            intent.putExtra("to_page", currentType() - 1)
                            setResult(2, intent)
                        }
                        activity?.finish()
                    }
                })
                shopList.visibility = View.GONE
            } else {
                emptyLayout.visibility = View.GONE
                shopList.visibility = View.VISIBLE
            }
        }
    }

    override fun getLayoutRootView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ShopChildFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun initRootView() {
        binding?.apply {
            // Pulling to refresh repeats requestData without showing progress.
            smartRefreshLayout.setOnRefreshListener {
                requestData()
            }
            smartRefreshLayout.N(false)
            shopList.apply {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(activity)
                // Qualified because inside apply the bare name adapter refers to the
                // RecyclerView's own property.
                adapter = this@ShopChildFragment.adapter
                addItemDecoration(ItemSpacingDecoration())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Types 3 and 4 share the bubbles adapter. Type 1 and any unlisted type, including the
        // default 0, use the profile adapter.
        adapter = when (type) {
            1 -> ShopListProfileAdapter(type, shops)
            2 -> ShopListUserCardAdapter(type, shops)
            3, 4 -> ShopListBubblesAdapter(type, shops)
            else -> ShopListProfileAdapter(type, shops)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onFragmentPause() {
        //ignore
    }

    /**
     * Runs on every resume, so each return to the tab shows progress and reloads the list.
     */
    override fun onFragmentResume() {
        showProgress()
        requestData()
    }
}

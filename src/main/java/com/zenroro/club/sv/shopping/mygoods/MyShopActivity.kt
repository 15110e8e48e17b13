/*
 * Shows a tabbed shop screen whose tabs come from a server request made in onResume. A successful
 * reply fills titleDataList, and setupViewPager then builds one ShopChildFragment per title, puts
 * them in a pager and binds a tab strip to it. A failed or rejected reply shows the empty image
 * instead. handIntent must set initialPage before the reply arrives, because the pager is built at
 * that page. Other code can post true to payLiveData to make the fragment on the current tab call
 * requestData.
 */
package com.zenroro.club.sv.shopping.mygoods

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.brivovan.live.fragment.ShopPagerAdapter
import com.gyf.immersionbar.ImmersionBar
import com.loopj.android.http.RequestParams
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.brivovan.live.R
import com.brivovan.live.databinding.MyShopBinding
import com.brivovan.live.love.core.api.ApiUrls
import com.brivovan.live.love.net.ApiClient
import com.brivovan.live.love.util.CommonUtils
import com.brivovan.live.love.util.ImageLoader
import com.brivovan.live.shopping.bean.ShopTitleResponse
import com.brivovan.live.shop.list.ShopChildFragment
import com.brivovan.live.ui.activitys.BaseActivity
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class MyShopActivity : BaseActivity() {
    private var binding: MyShopBinding? = null
    private var pagerAdapter: ShopPagerAdapter? = null
    /**
     * Assigned only by a successful title reply, and setupViewPager reads it, so the pager cannot
     * be built before that reply.
     */
    private lateinit var titleDataList: List<ShopTitleResponse.DataBean.ListBean>
    private lateinit var fragments: MutableList<Fragment>
    /**
     * A 0-based pager index, derived in handIntent from the 1-based "pageType" extra.
     */
    private var initialPage: Int = 0
    /**
     * Public and created in onCreate, so posting to it before onCreate has run throws. The
     * observer ignores false.
     */
    lateinit var payLiveData: MutableLiveData<Boolean>

    private fun initView() {
        binding?.apply {
            (topLayout.layoutParams as ConstraintLayout.LayoutParams).topMargin = ImmersionBar.getStatusBarHeight(this@MyShopActivity)

            ivBack.setOnClickListener {
                this@MyShopActivity.finish()
            }
        }
    }

    /**
     * 初始化ViewPager + 指示器
     */
    private fun setupViewPager() {
        // Keeps every page alive instead of recreating it when it scrolls off screen. For example,
        // 4 titles give a limit of 3.
        binding?.fragmentShopViewpager?.offscreenPageLimit = (titleDataList.size - 1)
        fragments = mutableListOf()
        for (i in titleDataList.indices) {
            // Fragments are added in title order, so pager position i always shows title i, and
            // every fragment is a ShopChildFragment.
            fragments.add(ShopChildFragment.newInstance(titleDataList[i].id, 1))
        }
        pagerAdapter = ShopPagerAdapter(supportFragmentManager, titleDataList, fragments)

        binding?.fragmentShopViewpager?.adapter = pagerAdapter

        // Opens on the requested page without a scroll animation, and the tab strip then starts on
        // the same index.
        binding?.fragmentShopViewpager?.setCurrentItem(initialPage, false)
        setupMagicIndicator(titleDataList, initialPage)
    }

    override fun handIntent(intent: Intent?) {
        super.handIntent(intent)
        if (intent != null) {
            val pageType = intent.getStringExtra("pageType")
            // pageType is 1-based as in ShopActivity (a category_id from the shop list); a missing
            // value or "0" means page 0. With a null intent, initialPage keeps its current value.
            initialPage = if (pageType != null && pageType.toInt() > 0) pageType.toInt() - 1 else 0
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MyShopBinding.inflate(LayoutInflater.from(this))
        setContentView(binding?.root)
        initView()
        payLiveData = MutableLiveData()
        // The observer is tied to this activity's lifecycle, so values posted while the activity
        // is stopped reach it only once it starts again.
        payLiveData.observe(this, Observer {
            if (it) {
                binding?.fragmentShopViewpager?.let { viewPager ->
                    val currentPosition = viewPager.currentItem
                    // The cast relies on setupViewPager giving the adapter only ShopChildFragment
                    // instances.
                    val currentFragment = pagerAdapter?.getItem(currentPosition) as ShopChildFragment
                    currentFragment.requestData()
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the view binding after destroy. Every other use of binding is null-safe, so late
        // callbacks do nothing.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Requests the titles on resume until the pager has been built once; after that the
        // existing pager and its fragments are kept.
        if (pagerAdapter != null) return
        // Shows the progress dialog, which both onSuccess and onFailure dismiss.
        loading()
        val requestParams = CommonUtils.getBaseParams()
        ApiClient.post(ApiUrls.getUrl(ApiUrls.SHOP_TITLE), RequestParams(requestParams), object : JSONHttpResponseHandler<Any?>(ShopTitleResponse::class.java) {
            override fun onSuccess(response: HttpBaseResponse) {
                dismissProgressDialog()
                val resp = response as ShopTitleResponse
                // Only result 1 with non-null data counts as success. Any other reply shows the
                // empty image, as a failure does.
                if (resp.result == 1 && resp.data != null) {
                    val data = resp.data!!
                    titleDataList = data.list
                    // Makes the pager visible before it is filled.
                    showEmptyState(false)
                    setupViewPager()

                } else {
                    showEmptyState(true)
                }
            }

            override fun onFailure(error: Throwable) {
                showEmptyState(true)
                dismissProgressDialog()
            }
        })

    }

    /**
     * Despite the parameter name, true hides the pager and shows the empty image, and false does
     * the reverse.
     */
    private fun showEmptyState(connected: Boolean) {
        binding?.apply {
            if (connected) {
                emptyImg.visibility = View.VISIBLE
                fragmentShopViewpager.visibility = View.GONE
            } else {
                emptyImg.visibility = View.GONE
                fragmentShopViewpager.visibility = View.VISIBLE
            }
        }
    }

    fun setupMagicIndicator(list: List<ShopTitleResponse.DataBean.ListBean>, defaultPos: Int) {
        // With no titles, no navigator is attached and the tab strip stays empty.
        if (list.isEmpty()) return
        val commonNavigator = CommonNavigator(this)
        // Spreads the tabs evenly across the full width instead of letting them scroll.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return list.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY gives the line a fixed width of 30dp under the selected tab,
                // whatever the title's width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = ScreenUtil.dip2px(3f).toFloat()
                indicator.lineWidth = ScreenUtil.dip2px(30f).toFloat()
                indicator.roundRadius = ScreenUtil.dip2px(2f).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                // With a single tab the indicator line is drawn transparent, so nothing is
                // underlined.
                if (count == 1) {
                    indicator.setColors(resources.getColor(R.color.transparent))
                } else {
                    indicator.setColors(resources.getColor(R.color.colorPrimary))
                }
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                var commonPagerTitleView = CommonPagerTitleView(context)
                // Each tab inflates its own copy of the title layout, holding an icon loaded from
                // the title's icon and its title text.
                val  inflate = LayoutInflater.from(this@MyShopActivity).inflate(R.layout.item_shop_title_layout, null)
                val titleIcon = inflate.findViewById<ImageView>(R.id.title_icon)
                val titleTv = inflate.findViewById<TextView>(R.id.tv_title)!!
                titleTv.text=(list[index].title)
                ImageLoader.loadImage(titleIcon,list[index].icon)
                commonPagerTitleView.setContentView(inflate)
                commonPagerTitleView.onPagerTitleChangeListener = object : CommonPagerTitleView.OnPagerTitleChangeListener{
                    // Styles the title as unselected: dark grey text with normal weight.
                    override fun a(i: Int, i1: Int) {
                        titleTv.setTextColor( CommonUtils.getColor(this@MyShopActivity, R.color.black_light_333333))
                        titleTv.setTypeface(null, Typeface.NORMAL)
                    }



                    override fun b(i: Int, i1: Int, v: Float, b: Boolean) {}

                    // Styles the title as selected: primary-colour text in bold.
                    override fun c(i: Int, i1: Int) {
                        titleTv.setTextColor(CommonUtils.getColor(this@MyShopActivity, R.color.colorPrimary))
                        titleTv.setTypeface(null, Typeface.BOLD)
                    }

                    override fun d(i: Int, i1: Int, v: Float, b: Boolean) {

                    }

                }
                commonPagerTitleView.setOnClickListener(View.OnClickListener {
                    // Tapping a tab moves the pager to that tab's page with the default animation.
                    binding?.fragmentShopViewpager?.setCurrentItem(index)
                })
                return commonPagerTitleView
            }
        }
        binding?.shopTopTitleLayout?.setNavigator(commonNavigator)
        // Links the pager to the tab strip, so the tab strip follows when the user swipes between
        // pages.
        ViewPagerHelper.bind(binding?.shopTopTitleLayout, binding?.fragmentShopViewpager)
        binding?.shopTopTitleLayout?.c(defaultPos)

    }
}

/*
 * Shows a shop screen made of a title tab strip above a pager holding one ShopChildFragment per
 * title category fetched from the server. The first onResume posts to the SHOP_TITLES endpoint,
 * and a successful reply fills titleDataList, then setupViewPager builds the pages and calls
 * setupIndicator to draw the tabs. A failed or rejected reply shows the empty image instead. Once
 * pagerAdapter exists, each later onResume and each true value on payLiveData make the visible
 * page's fragment call requestData. currentPosition is set from the "pageType" intent extra in
 * handIntent and picks the page shown when the pager is built.
 */
package com.zenroro.club.sv.shopping.shop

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
import com.zenroro.club.sv.shopping.mygoods.MyShopActivity
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.brivovan.live.R
import com.brivovan.live.databinding.ActivityShopBinding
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

class ShopActivity : BaseActivity() {
    private var binding: ActivityShopBinding? = null
    /**
     * Assigned only from a successful titles reply, so setupViewPager must not run before that.
     */
    private lateinit var titleDataList: List<ShopTitleResponse.DataBean.ListBean>
    private var pagerAdapter: ShopPagerAdapter? = null
    /**
     * Zero-based page index. handIntent sets it, and setupViewPager and setupIndicator use it once
     * the pager is built.
     */
    private var currentPosition = 0
    /**
     * Holds one fragment per title, in the same order as titleDataList.
     */
    private lateinit var fragments: MutableList<Fragment>
    /**
     * Created in onCreate, so it must not be touched before then. Posting true reloads the page
     * being shown, and false is ignored.
     */
    lateinit var payLiveData: MutableLiveData<Boolean>

    private fun initView() {
        binding?.apply {
            val param = topLayout.layoutParams as ConstraintLayout.LayoutParams
            // push the top bar below the status bar
            param.topMargin = ImmersionBar.getStatusBarHeight(this@ShopActivity)
            ivBack.setOnClickListener { finish() }
            myShop.setOnClickListener {
                // Request code 1 is the one onActivityResult checks for.
                startActivityForResult(Intent(this@ShopActivity,MyShopActivity::class.java),1)
            }
        }
    }

    private fun setupViewPager() {
        // Keeps every other page alive, so switching tabs never recreates a fragment. For example,
        // 4 titles give a limit of 3.
        binding?.fragmentShopViewpager?.offscreenPageLimit = titleDataList.size - 1
        fragments = mutableListOf()
        for(i in titleDataList.indices){
            // Each page gets its title's id and a fixed second argument of 0.
            fragments.add(ShopChildFragment.newInstance(titleDataList[i].id,0))
        }
        pagerAdapter = ShopPagerAdapter(supportFragmentManager,titleDataList,fragments)
        binding?.fragmentShopViewpager?.adapter = pagerAdapter
        // Jumps straight to the start page without scrolling through the pages before it.
        binding?.fragmentShopViewpager?.setCurrentItem(currentPosition,false)
        setupIndicator(titleDataList,currentPosition)
    }

    /**
     * The empty image and the pager swap visibility, so exactly one of them is shown.
     */
    private fun updateEmptyView(isEmpty:Boolean) {
        if (isEmpty){
            binding?.emptyImg?.visibility = View.VISIBLE
            binding?.fragmentShopViewpager?.visibility = View.GONE
        }else{
            binding?.emptyImg?.visibility = View.GONE
            binding?.fragmentShopViewpager?.visibility = View.VISIBLE
        }

    }

    override fun handIntent(intent: Intent?) {
        super.handIntent(intent)
        intent?.let {
            // The extra is a one-based page number given as a string. A missing extra or "0" keeps
            // the current position, while "3", for example, gives position 2.
            val pagerType = it.getStringExtra("pageType")?.toInt()?:0
            if (pagerType!=0) {
                currentPosition = pagerType - 1
            }
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a reply from MyShopActivity (request code 1) with result code 2 moves the pager. It
        // goes to the "to_page" index, or to page 0 if that extra is missing.
        if (requestCode==1 && resultCode==2) {
            binding?.fragmentShopViewpager?.setCurrentItem(data?.getIntExtra("to_page",0)?:0,false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityShopBinding.inflate(LayoutInflater.from(this))
        setContentView(binding?.root)
        initView()
        payLiveData = MutableLiveData<Boolean>()
        payLiveData.observe(this,object : Observer<Boolean>{
            override fun onChanged(value: Boolean) {
                if (value){
                    binding?.let {
                        // The adapter is asked for the fragment at the pager's current index, so
                        // only the visible page reloads.
                        val shopFragment = pagerAdapter?.getItem(it.fragmentShopViewpager.currentItem) as ShopChildFragment
                        shopFragment.requestData()
                    }
                }
            }
        })
    }


    override fun onDestroy() {
        super.onDestroy()
        // Every later view access goes through binding?., so these calls do nothing once the
        // activity is destroyed.
        binding = null
    }

     override fun onResume() {
        super.onResume()
         // A non-null pagerAdapter means the titles have already loaded. Otherwise they are
         // fetched, and since a failed request leaves the adapter null, the next onResume tries
         // again.
         if (pagerAdapter!=null){
             binding?.let {
                 val shopFragment = pagerAdapter?.getItem(it.fragmentShopViewpager.currentItem) as ShopChildFragment
                 shopFragment.requestData()
             }
         }else{
             loading()
             val param = CommonUtils.getBaseParams()
             ApiClient.post(ApiUrls.getUrl(ApiUrls.SHOP_TITLES),RequestParams(param),object : JSONHttpResponseHandler<Any>(ShopTitleResponse::class.java){
                 override fun onFailure(throwable: Throwable) {
                     dismissProgressDialog()
                     updateEmptyView(true)
                 }

                 override fun onSuccess(response: HttpBaseResponse) {
                     dismissProgressDialog()
                     val res = response as ShopTitleResponse
                     // Any result code other than 1, or a reply with no data, counts as empty.
                     if (res.result!=1 || res.data==null){
                         updateEmptyView(true)

                     }else{

                         updateEmptyView(false)

                         // An empty list still reaches setupViewPager, but setupIndicator then
                         // returns without attaching any tabs.
                         titleDataList = res.data.list
                         setupViewPager()
                     }
                 }
             })
         }
    }

    /**
     * The currentPosition parameter hides the field of the same name, so this method uses only the
     * value passed in.
     */
    fun setupIndicator(list: List<ShopTitleResponse.DataBean.ListBean>, currentPosition: Int) {
        if (list.isEmpty()) {
            return
        }
        val commonNavigator = CommonNavigator(this)
        // Adjust mode is turned on so the tabs can stretch across the strip's width.
        commonNavigator.setAdjustMode(true)
        commonNavigator.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return list!!.size
            }

            override fun getIndicator(ctx: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(ctx)
                // With MODE_EXACTLY the underline keeps the fixed 30dp width set below, whatever
                // the title's width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = ScreenUtil.dip2px(3f).toFloat()
                indicator.lineWidth = ScreenUtil.dip2px(30f).toFloat()
                indicator.roundRadius = ScreenUtil.dip2px(2f).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                // When there is a single tab, the underline is drawn in transparent colour and
                // cannot be seen.
                if (count == 1) {
                    indicator.setColors(resources.getColor(R.color.transparent))
                } else {
                    indicator.setColors(resources.getColor(R.color.colorPrimary))
                }
                return indicator
            }

            override fun getTitleView(ctx: Context, index: Int): IPagerTitleView? {
                val commonPagerTitleView = CommonPagerTitleView(ctx)
                // Each tab is built from item_shop_title_layout, holding an icon loaded from the
                // title's icon URL and the title text.
                val titleContainerView = LayoutInflater.from(this@ShopActivity).inflate(R.layout.item_shop_title_layout, null)
                val titleImageView = titleContainerView.findViewById<ImageView>(R.id.title_icon)
                val titleTextView = titleContainerView.findViewById<TextView>(R.id.tv_title)!!
                 titleTextView.text = list!![index].title
                ImageLoader.loadImage(titleImageView,list[index].icon)
                commonPagerTitleView.setContentView(titleContainerView)
                commonPagerTitleView.setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {
                    override fun b(i: Int, i1: Int, v: Float, b: Boolean) {}
                    // This callback styles the title as selected, in bold primary colour.
                    override fun c(i: Int, i1: Int) {
                        titleTextView.setTextColor(CommonUtils.getColor(this@ShopActivity, R.color.colorPrimary))
                        titleTextView.setTypeface(null, Typeface.BOLD)
                    }

                    // This callback returns the title to normal weight and dark grey.
                    override fun a(i: Int, i1: Int) {
                        titleTextView.setTextColor(CommonUtils.getColor(this@ShopActivity, R.color.black_light_333333))
                        titleTextView.setTypeface(null, Typeface.NORMAL)
                    }

                    override fun d(i: Int, i1: Int, v: Float, b: Boolean) {}
                })
                commonPagerTitleView.setOnClickListener {
                    // Tapping a tab moves the pager to that tab's index.
                    binding?.fragmentShopViewpager?.setCurrentItem(index)
                }
                return commonPagerTitleView
            }
        })
        binding?.shopTopTitleLayout?.navigator = commonNavigator
        // Binds the strip to the pager so that swiping the pages also moves the tab selection.
        ViewPagerHelper.bind(binding?.shopTopTitleLayout, binding?.fragmentShopViewpager)
        binding?.run { this.shopTopTitleLayout?.c(currentPosition) }
    }
}

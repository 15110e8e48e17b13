/*
 * Shows a bottom sheet of fans rankings, with one ViewPager page for each entry in the rank list
 * handed to the constructor. The list travels through the fragment arguments. onViewCreated turns
 * each entry into a tab title plus a LiveFansChildFragment, wires them into the pager, and builds
 * the MagicIndicator tab strip from the same titles. onStart then sizes the sheet container to 60%
 * of the screen height, opens it expanded, and keeps the behavior that later page changes notify.
 * The binding lives from onCreateView to onDestroyView, and the child list and the showUserCard
 * callback are released in onDestroy.
 */
package io.agora.vlive.ui.dialogs.fans

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager.widget.ViewPager

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.brivovan.live.R
import com.brivovan.live.databinding.LiveFansFragmentBinding
import com.brivovan.live.keep.bean.http.chatroom.ChatRoomUserInfoResponse
import com.brivovan.live.love.util.ScreenUtils
import com.brivovan.live.rpc.LiveTabItem
import com.brivovan.live.vlive.fragment.BaseFansFragment
import com.brivovan.live.vlive.fragment.FansFragmentPagerAdapter
import com.mz.brameren.view.ui.RankBottomSheetBehavior

import app.log.KLog

import io.agora.vlive.RoomInfoCache

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ScaleBoldNormalTransitionPagerTitleView

class LiveFansRankDialog(rankList: MutableList<ChatRoomUserInfoResponse.FansRank>? = null) : BottomSheetDialogFragment() {
    // Kept in the arguments, which a sheet the system recreates gets back.
    init {
        arguments = Bundle().apply { putSerializable("rank_list", rankList as java.io.Serializable?) }
    }
    /**
     * Read back from the arguments on every access, so it yields null when the constructor got
     * null; the unchecked cast assumes the stored value is that list type.
     */
    @Suppress("UNCHECKED_CAST")
    val rankList: MutableList<ChatRoomUserInfoResponse.FansRank>?
        get() = arguments?.getSerializable("rank_list") as MutableList<ChatRoomUserInfoResponse.FansRank>?
    private val peekHeight: Int
        get() = (ScreenUtils.screenHeight * 0.6).toInt()

    /**
     * Non-null only between onCreateView and onDestroyView; initView does nothing while it is
     * null.
     */
    private var liveFansFragmentBinding: LiveFansFragmentBinding? = null

    /**
     * Filled in initView in step with mTableDatas, so index i of both lists describes the same
     * rank entry and tab.
     */
    private lateinit var fragments: MutableList<BaseFansFragment>
    private lateinit var mTableDatas: MutableList<LiveTabItem>

    private fun initView() {
        liveFansFragmentBinding?.run {
            close.setOnClickListener { dismiss() }
            fragments = ArrayList()
            mTableDatas = ArrayList()
            if (rankList != null) {
                for (rank in rankList) {
                    val item = LiveTabItem()
                    item.title = rank.data_title
                    mTableDatas.add(item)

                    val dateType = rank.date_type
                    // Each child gets the entry's date_type, plus the room id and master flag read
                    // from RoomInfoCache at this moment.
                    val fragment = LiveFansChildFragment.newInstance(
                        dateType,
                        RoomInfoCache.getInstance().roomid,
                        RoomInfoCache.getInstance().isMaster
                    )
                    // Copies the callback's current value, so showUserCard must be set before the
                    // view is created to reach these children; a later assignment does not update
                    // them.
                    fragment.setShowUserInfoCard(this@LiveFansRankDialog.showUserCard)
                    fragments.add(fragment)
                }
            }


            // Keeps two pages alive on each side of the current one; with three rank tabs, no
            // child page is torn down while paging.
            liveFansViewpager.offscreenPageLimit = 2
            val adapter = FansFragmentPagerAdapter(childFragmentManager, mTableDatas, fragments)
            liveFansViewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {}
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                override fun onPageSelected(position: Int) {
                    // behavior is a lateinit assigned in onStart, so this call relies on page
                    // selections arriving only after onStart has run.
                    behavior.updateScrollingChild()
                }
            })

            liveFansViewpager.setAdapter(adapter)
            // Called after the lists are filled because the navigator adapter reads mTableDatas
            // for its count and titles; tab 0 is passed as the initial selection.
            initMagicIndicator(liveFansViewpager, homeTopLiveTitleLayout, 0)
        }

    }

    fun initMagicIndicator(viewPager: ViewPager, magicIndicator: MagicIndicator, selected: Int) {
        //创建CommonNavigator类并设置适配器
        val commonNavigator = CommonNavigator(activity)
        // Adjust mode spreads the titles across the indicator width instead of letting them
        // scroll.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTableDatas.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the underline at the fixed 14dp lineWidth rather than at the
                // title's width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = ScreenUtil.dip2px(3f).toFloat()
                indicator.lineWidth = ScreenUtil.dip2px(14f).toFloat()
                indicator.roundRadius = ScreenUtil.dip2px(2f).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                // With a single tab the underline is drawn transparent, so no underline shows.
                if (count == 1) {
                    indicator.setColors(resources.getColor(R.color.transparent))
                } else {
                    indicator.setColors(resources.getColor(R.color.indicator_line_color))
                }
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ScaleBoldNormalTransitionPagerTitleView(context)
                simplePagerTitleView.setPadding(ScreenUtil.dip2px(8f), 0,ScreenUtil.dip2px(8f),0)
                // Ratio of 14dp to 16dp in pixels, for example 42 / 48 = 0.875 at density 3, so
                // unselected titles shrink from 16sp to about 14sp.
                simplePagerTitleView.minScale = ScreenUtil.dip2px(14f) / ScreenUtil.dip2px(16f).toFloat()
                simplePagerTitleView.text = mTableDatas[index].title
                simplePagerTitleView.textSize = 16f
                simplePagerTitleView.normalColor = resources.getColor(R.color.indicator_normal_color)
                simplePagerTitleView.selectedColor = resources.getColor(R.color.indicator_select_color)
                // Tapping a title moves the pager to that index; ViewPagerHelper.bind below
                // carries pager scrolling back to the indicator.
                simplePagerTitleView.setOnClickListener { viewPager.currentItem = index }
                return simplePagerTitleView
            }
        }
        magicIndicator.setNavigator(commonNavigator)
        ViewPagerHelper.bind(magicIndicator, viewPager)
        magicIndicator.c(selected)

    }

    var showUserCard: ((String) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Falls back to the base dialog when no context is attached; otherwise builds the custom
        // sheet dialog with liveFansDialogStyle.
        if (context == null) return super.onCreateDialog(savedInstanceState)
        return LiveFansRankSheetDialog(requireContext(), R.style.liveFansDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        liveFansFragmentBinding = LiveFansFragmentBinding.inflate(inflater, container, false)

        return liveFansFragmentBinding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // The check covers a dialog destroyed before initView ever ran, when the lateinit list was
        // never assigned; clearing the list and the callback drops the references this fragment
        // holds.
        if (this::fragments.isInitialized) fragments.clear()
        showUserCard = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        liveFansFragmentBinding = null
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onResume() {
        super.onResume()
        KLog.debug("LiveFansRankDialog","onResume")
    }

    /**
     * Assigned anew in every onStart from the sheet container, and read by the pager's page
     * listener.
     */
    private lateinit var behavior: RankBottomSheetBehavior<FrameLayout>

    override fun onStart() {
        super.onStart()
        dialog?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        )
        val dialog = dialog as LiveFansRankSheetDialog
        // design_bottom_sheet is the Material sheet container that holds the content, looked up
        // through the dialog's AppCompat delegate.
        val bottomSheet = dialog.delegate.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        val parent = bottomSheet?.layoutParams as CoordinatorLayout.LayoutParams
        // Fixing the container height to peekHeight keeps the sheet at 60% of the screen.
        parent.height = peekHeight
        bottomSheet.layoutParams = parent
        behavior = RankBottomSheetBehavior.from(bottomSheet)
        // Peek height matches the container height set above, and the sheet is told to open
        // expanded.
        behavior.setPeekHeight(peekHeight)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}

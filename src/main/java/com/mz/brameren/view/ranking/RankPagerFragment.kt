/*
 * Builds a sheet whose pager holds one page, a RankListFragment, served through RankPagerAdapter
 * by the child fragment manager. currentPage follows page selection. onResume calls refreshTabs,
 * an empty open hook that subclasses can override to update tabs each time the sheet resumes.
 */
package com.mz.brameren.view.ranking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.mz.brameren.binding.RankLayoutBinding
import com.mz.brameren.view.ui.BaseSheetFragment
import com.mz.brameren.view.ui.RankBottomSheetBehavior

open class RankPagerFragment : BaseSheetFragment() {

    private var binding: RankLayoutBinding? = null
    private var pagerAdapter: RankPagerAdapter? = null
    private var currentPage = 0

    override fun getLayoutRootView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = RankLayoutBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View) {
        val b = binding ?: return

        // A new RankListFragment is created each time the view is built. With only one page,
        // currentPage stays 0.
        val pages = ArrayList<Fragment>().apply {
            add(RankListFragment.create())
        }

        pagerAdapter = RankPagerAdapter(childFragmentManager, pages)
        b.viewPager.adapter = pagerAdapter

        b.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                currentPage = position
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    /**
     * Drops the binding and adapter so neither outlives the view; both are rebuilt in
     * onViewCreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        pagerAdapter = null
    }

    override fun setupBehavior(view: FrameLayout?, rankBottomSheetBehavior: RankBottomSheetBehavior<FrameLayout>) {
    }

    override fun onResume() {
        super.onResume()
        refreshTabs()
    }

    open fun refreshTabs(){

    }
}

/*
 * Presents a two-page pager inside a sheet, with a history list at page 0 and a detail view at
 * page 1. Both pages receive listCallback, which is the only link between them. A code of 1 with
 * non-empty data moves to the detail page and loads that data, and a code of 0 returns to the
 * list. The constructor arguments let the sheet open straight onto a detail page.
 */
package com.mz.brameren.view.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.mz.brameren.binding.HistoryLayoutBinding
import com.mz.brameren.view.history.adapter.FragmentPagesAdapter
import com.mz.brameren.view.ui.BaseSheetFragment
import com.mz.brameren.view.ui.RankBottomSheetBehavior

class HistoryPagerFragment(private var initialType : Int = 0, private var gameId :String = "") :
    BaseSheetFragment() {

    private var binding: HistoryLayoutBinding? = null
    private var pagerAdapter: FragmentPagesAdapter? = null
    private var currentPage = 0
    private val fragments = ArrayList<Fragment>()

    /**
     * The casts rely on fragments holding the list at index 0 and the detail at index 1. Code 1
     * with empty data, or any other code, does nothing.
     */
    private val listCallback = fun(int : Int, cData : String){
         if( int == 1 && cData.isNotEmpty() ){
             currentPage = 1
             binding?.viewPager?.setCurrentItem(currentPage)
             val detailFragment = fragments.get(currentPage) as HistoryDetailFragment
             detailFragment.loadDetail(cData)
         }else if( int == 0 ){
             currentPage = 0
             binding?.viewPager?.setCurrentItem(currentPage)
             val listFragment = fragments.get(currentPage) as GameHistoryFragment
             listFragment.onContentShown()
         }
    }

    override fun getLayoutRootView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = HistoryLayoutBinding.inflate(inflater, container, false)
        return binding?.root
    }



    override fun onViewCreated(view: View) {
        val b = binding ?: return

        val listFragment = GameHistoryFragment.create().apply {
            callBack = listCallback
        }
        fragments.add(listFragment)

        val detailFragment = HistoryDetailFragment.create().apply {
            this.callBack = listCallback
        }
        fragments.add(detailFragment)

        pagerAdapter = FragmentPagesAdapter(childFragmentManager, fragments)
        b.viewPager.adapter = pagerAdapter



        b.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // This also fires for the setCurrentItem calls in listCallback, so currentPage
                // follows every page change.
                currentPage = position
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // For example, initialType 1 with gameId "g1" jumps to page 1 and loads "g1". With
        // initialType 0, the sheet always stays on the list.
        if( initialType != 0 && gameId.isNotEmpty()) {
            listCallback(initialType,gameId)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        pagerAdapter = null
    }

    override fun setupBehavior(view: FrameLayout?, rankBottomSheetBehavior: RankBottomSheetBehavior<FrameLayout>) {
    }

    override fun onResume() {
        super.onResume()
        onPageShown()
    }

    fun onPageShown(){

    }
}

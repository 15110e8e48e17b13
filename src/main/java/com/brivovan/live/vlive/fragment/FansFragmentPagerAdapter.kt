/*
 * Serves fragments and tab titles by position from two parallel lists.
 */
package com.brivovan.live.vlive.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.brivovan.live.rpc.LiveTabItem

class FansFragmentPagerAdapter(
    fm: FragmentManager,
    private val tabIndicators: List<LiveTabItem>,
    private val tabItemList: List<Fragment>
) : FragmentPagerAdapter(fm, 1) {
    /**
     * Count comes from the fragment list, so tabIndicators must be at least as long and in the
     * same order.
     */
    override fun getCount(): Int {
        return tabItemList.size
    }

    override fun getItem(position: Int): Fragment {
        return tabItemList[position]
    }

    override fun getPageTitle(position: Int): CharSequence {
        return tabIndicators[position].title
    }
}

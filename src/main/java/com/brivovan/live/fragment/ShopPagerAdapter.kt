/*
 * Pager adapter that pairs each shop title with the fragment at the same index. The page count
 * comes from titleList, so fragments must hold at least as many entries. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches the resumed state.
 */
package com.brivovan.live.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.brivovan.live.shopping.bean.ShopTitleResponse

internal class ShopPagerAdapter(
    fm: FragmentManager, private val titleList: List<ShopTitleResponse.DataBean.ListBean>,
    private val fragments: List<Fragment>
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount(): Int {
        return titleList.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titleList[position].title
    }
}

/*
 * Serves a fixed list of page fragments to a ViewPager and resumes only the page currently shown.
 */
package com.mz.brameren.view.ranking

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class RankPagerAdapter(fm: FragmentManager, private val pages: List<Fragment>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(i: Int): Fragment = pages[i]
    override fun getCount(): Int = pages.size
}

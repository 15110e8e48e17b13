/*
 * Tracks whether this fragment is the current tab: updateVisibility sets that flag and calls
 * onVisibilityChanged, pause always calls onInvisible, and resume calls onVisible only while the
 * flag is set.
 */
package com.brivovan.live.base.ui.view.viewpager.headerviewpager

import androidx.fragment.app.Fragment

abstract class HeaderPagerFragment : BaseFragment() {

    private var visibleToUser: Boolean = false

    override fun onPause() {
        super.onPause()
        onInvisible()
    }

    override fun onResume() {
        super.onResume()
        if (visibleToUser) {
            onVisible()
        }
    }

    open fun updateVisibility(currentTabFragment: Fragment) {
        visibleToUser = currentTabFragment == this
        onVisibilityChanged()
    }

    protected fun isUserVisible(): Boolean {
        return visibleToUser
    }


}

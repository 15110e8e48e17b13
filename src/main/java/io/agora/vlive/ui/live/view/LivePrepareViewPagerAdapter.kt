/*
 * Serves a fixed list of prepared views to a ViewPager. Each page's view is returned as its own
 * key, so pages match by identity and are added or removed at their index.
 */
package io.agora.vlive.ui.live.view

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

class LivePrepareViewPagerAdapter(val views: List<View>) : PagerAdapter(){

    override fun getCount(): Int {
        return views.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(views[position])
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = views[position]
        container.addView(view)
        return view
    }
}

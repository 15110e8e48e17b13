/*
 * Base fragment for list screens that, when the list stops scrolling, picks a random eligible
 * visible row and asks a callback to join that row's room. The lifecycle overrides pass each step
 * to abstract hooks. onFragmentResume runs once per created view, and an isLoaded flag keeps track
 * of that. A ScrollListener inner class watches scroll states, leaves the room when the user
 * drags, and calls onScrollShow when the list settles to idle. That call only happens when an app
 * config flag allows it.
 */
package com.brivovan.live.vlive.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.log.KLog
import com.brivovan.live.R
import com.brivovan.live.base.ui.view.LoadingDialog
import com.brivovan.live.keep.bean.live.LiveCfgItem
import com.brivovan.live.love.UserSession
import com.brivovan.live.love.live.adapter.LiveCfgListAdapter
import com.brivovan.live.love.util.ScrollOffsets
import java.lang.ref.WeakReference
import java.util.Vector
import cn.hutool.core.util.RandomUtil

abstract class BaseFansFragment : Fragment() {

    /**
     * Callback that onScrollShow uses to join the chosen room; it is cleared in onDestroy.
     */
    var mLiveAction: LiveCallback? = null

    protected lateinit var rootView: View

    /**
     * A WeakReference, so holding it does not keep the Activity from being collected.
     */
    protected lateinit var mActivity: WeakReference<Activity>

    /**
     * Built on first access; it can be dismissed neither by back press nor by an outside touch.
     */
    protected val mProgressDialog by lazy {
        LoadingDialog(context, true).apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
    }

    /**
     * Reset in onDestroyView, so a recreated view gets onFragmentResume again.
     */
    private var isLoaded = false
    /**
     * Non-null means a listener is already attached, which setRecyclerViewScrollListener checks
     * before adding another.
     */
    var liveScrooListener: ScrollListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = WeakReference(activity)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = getLayoutRootView(inflater, container, savedInstanceState)

    override fun onDestroy() {
        super.onDestroy()
        mLiveAction = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isLoaded = false
        liveScrooListener = null
    }


    override fun onPause() {
        super.onPause()
        onFragmentPause()
    }

    override fun onResume() {
        super.onResume()
        // Skipped while hidden. After a pause and resume on the same view the hook does not run
        // again, although onFragmentPause runs on every pause.
        if (!isLoaded && !isHidden) {
            onFragmentResume()
            isLoaded = true
        }
        KLog.debug("LiveBaseFragment", "onResume")
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRootView()
    }

    /* ------------------------------- 子类钩子 ------------------------------- */

    abstract fun getLayoutRootView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?

    abstract fun initRootView()

    abstract fun loadData(isRefresh: Boolean)

    abstract fun onFragmentPause()
    abstract fun onFragmentResume()

    /* -------------------------- RecyclerView 滚动逻辑 ------------------------ */

    inner class ScrollListener(
        private val adapter: LiveCfgListAdapter?,
        private val liveAction: LiveCallback?
    ) : RecyclerView.OnScrollListener() {

        // -1 until the first scroll state change has been seen
        private var lastScrollState = -1

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Idle reports visible; onScrolled reports hidden on every scroll delta.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                liveAction?.onVisibilityChanged(true)
            }
            // The very first state seen may be a drag, because lastScrollState is still -1 and the
            // check fails. Any later drag leaves the room, records the drag in lastScrollState and
            // returns.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING && lastScrollState != -1) {
                liveAction?.leaveLive()
                lastScrollState = newState
                return
            }
            val profitInfo = UserSession.getInstance().payBean
            // With the flag off, nothing is joined and lastScrollState is not updated.
            if (!profitInfo.app_conf.show_slider_live) {  //滑动直播间
                return
            }
            // Joins only on a transition into idle, e.g. settling then idle. Repeated idle reports
            // do not join again.
            if (lastScrollState != newState && newState == RecyclerView.SCROLL_STATE_IDLE) {
                onScrollShow(recyclerView, adapter)
            }
            lastScrollState = newState
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            liveAction?.onVisibilityChanged(false)
        }
    }

    /**
     * Keeps the row's adapter position so its view can be looked up after the random pick.
     */
    class ScrollCandidate(val item: LiveCfgItem?, val position: Int)

    open fun onScrollShow(recyclerView: RecyclerView, adapter: LiveCfgListAdapter?) {
        /**
         * offsets[0] to offsets[1] is used as an inclusive range of adapter positions to scan.
         */
        val offsets = ScrollOffsets.getOffsets(recyclerView)!!
        Log.d("offsetscorlonScrollShow", offsets[0].toString() + ":" + offsets[1])
        if (adapter == null || adapter.getData() == null) {
            return
        }
        /**
         * Lists of six rows or fewer never trigger a join.
         */
        if (adapter.getData()?.size!! <= 6) {
            return
        }

        /**
         * The end of the scanned range must be below the data size.
         */
        if (adapter.getData()?.size!! <= offsets[1]) {
            return
        }
        Log.d("offsetscorll", offsets[0].toString() + ":" + offsets[1])
        /**
         * Uses the fragment's current mLiveAction rather than the one the listener captured.
         */
        mLiveAction?.let { liveAction ->
            Log.d("offsetscormLiveAction", offsets[0].toString() + ":" + offsets[1])
            val dataSize = adapter.getData()?.size!!
            val candidates = Vector<ScrollCandidate>()
            for (i in offsets[0]..offsets[1]) {
                val item = adapter.getItem(i)
                Log.d("offsetscor1111111", item?.type.toString() + "")
                // Only rows of type 0 or 21 can be joined.
                if (item != null && item.type == 0 || item != null && item.type == 21) {
                    Log.d("offsetscor222", item?.type.toString() + ":" + item?.masterData?.roomid + " : " + i)
                    candidates.add(ScrollCandidate(item, i))
                }
            }
            val bound = candidates.size
            if (bound <= 0) {
                return
            }
            // One candidate is chosen at random, so with three eligible rows any of the three may
            // be joined.
            val index = RandomUtil.randomInt(0, bound)
            val candidate = candidates[index]
            val shownItem = candidate.item
            val secWindowIndex = candidate.position

            if (shownItem == null || secWindowIndex == -1) {
                return
            }

            // The row's root_container view is passed along with the room id.
            val startView = adapter.getViewByPosition(secWindowIndex, R.id.root_container)
            liveAction.joinLive(startView, shownItem.masterData?.roomid)
        }
    }

    /**
     * Only the first call for each view attaches a listener. Later calls with another list or adapter are
     * ignored, and the listener keeps the mLiveAction present at that first call.
     */
    protected open fun setRecyclerViewScrollListener(recyclerView: RecyclerView, adapter: LiveCfgListAdapter?) {

        if (liveScrooListener == null) {
            val listener = ScrollListener(adapter, mLiveAction)
            recyclerView.addOnScrollListener(listener)
            liveScrooListener = listener
        }
    }
}

/*
 * Shows a vertically paged feed of dynamic videos fetched page by page from one endpoint, and
 * plays queued gift animations over it. requestData reloads page 1 and replaces the adapter's
 * items, while loadData appends the page that pageCounter names. Both share loadingFlag, so only
 * one request runs at a time, and they share failureCounter, which drives up to five immediate
 * retries. The ViewPager2 page transformer starts playback when a page settles and asks for more
 * pages at the last item. Gift URLs go through urlQueue and play one by one, each finished
 * animation pulling the next. onViewCreated must run initView before isPrepared is set, and only
 * then may lazyLoad start the first refresh.
 */
package com.brivovan.live.love.feed

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.gyf.immersionbar.ImmersionBar
import com.loopj.android.http.RequestParams
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.brivovan.live.R
import com.brivovan.live.base.ui.view.LoadingDialog
import com.brivovan.live.base.ui.view.smartrefresh.BlackAppRefreshHeader
import com.brivovan.live.base.ui.view.smartrefresh.SmartRefreshHelper
import com.brivovan.live.base.ui.view.viewpager.headerviewpager.HeaderPagerFragment
import com.brivovan.live.app.context.AppContextHolder
import com.brivovan.live.common.keys.IntentKeys
import com.brivovan.live.databinding.FragmentDiscoverBinding
import com.brivovan.live.keep.bean.http.dynamic.MatchVShowResponse
import com.brivovan.live.love.UserSession
import com.brivovan.live.love.common.utils.AppLogger
import com.brivovan.live.love.dynamic.activity.VideoBinding
import com.brivovan.live.love.dynamic.adapter.DynamicVideoAdapter
import com.brivovan.live.love.events.LiveEventStore
import com.brivovan.live.love.my.activity.UserInfoActivity
import com.brivovan.live.love.core.api.ApiUrls
import com.brivovan.live.love.net.ApiClient
import com.brivovan.live.love.util.CommonUtils
import java.lang.ref.WeakReference
import java.net.MalformedURLException
import java.net.URL
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class FeedDiscoverFragment : HeaderPagerFragment() {
    companion object Factory {
        @JvmStatic
        fun newInstance(): FeedDiscoverFragment {
            val args = Bundle()
            val fragment = FeedDiscoverFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var viewPager: ViewPager2? = null
    private var refreshLayout: SmartRefreshLayout? = null
    /**
     * Set once a loader receives a non-empty page; together with a non-empty adapter, it makes
     * onResumeLoad resume playback instead of fetching.
     */
    private var hasData = false
    private var isLazyLoaded = false
    private var isResumed = false
    /**
     * Set by loadData when a non-animated call gets an empty page, and cleared by any non-empty
     * page; while true, the page transformer stops calling loadMore.
     */
    private var noMoreData = false
    private var binding: FragmentDiscoverBinding? = null
    /**
     * Set by both loaders' callbacks; while false, lazyLoad shows the dialog and starts the first
     * refresh.
     */
    private var isLoaded = false
    private var loadingDialog: LoadingDialog? = null
    /**
     * Filled in onViewCreated and read only when the loading dialog is built.
     */
    private var activityRef: WeakReference<Activity?>? = null
    private var indicatorLayout: ConstraintLayout? = null
    private var dataList: List<MatchVShowResponse.VSHowUserInfo>? = null
    private var refreshHeader: BlackAppRefreshHeader? = null
    private val discoverAdapter : DynamicVideoAdapter by lazy {
        DynamicVideoAdapter(this)
    }
    /**
     * Counts consecutive failures across both loaders and is reset only on success. Failures 1 to
     * 5 retry at once, and the sixth gives up. After that the count stays above 5, so later
     * failures no longer retry until some request succeeds.
     */
    private val failureCounter = AtomicInteger(0)
    /**
     * Holds the gift animation URLs waiting to play; it is cleared on pause and stop, and set to
     * null on destroy.
     */
    private var urlQueue: Queue<String>? = LinkedList<String>()
    /**
     * The next page to ask for. requestData resets it to 1 and increments it after a page arrives,
     * so the next loadData asks for page 2.
     */
    val pageCounter = AtomicInteger(1)
    /**
     * Set before each post and cleared first in every callback; calls to either loader made while
     * it is set are simply dropped.
     */
    val loadingFlag = AtomicBoolean(false)

    /**
     * Reloads the feed from page 1; showAnim is true only from the retry button.
     */
    private fun requestData(showAnim: Boolean) {
        if (loadingFlag.get()) {
            return
        }
        finishRefresh()
        loadingFlag.set(true)
        pageCounter.set(1)
        val params = CommonUtils.getBaseParams()
        // AtomicInteger.toString gives the current value as text, here "1".
        params[IntentKeys.PAGE] = pageCounter.toString()
        val url = ApiUrls.getUrl("/feed/dynamic/getDynamicVideo")
        ApiClient.post(url, RequestParams(params),
            object : JSONHttpResponseHandler<Any?>(MatchVShowResponse::class.java) {
                override fun onSuccess(response: HttpBaseResponse) {
                    failureCounter.set(0)
                    loadingFlag.set(false)
                    // lazyLoad's spinner starts this refresh: a loaded page closes it, as loadData does.
                    isLoaded = true
                    // Only a result of 1 is treated as a page; any other result still closes
                    // load-more and the dialog below.
                    if (response.getResult() == 1) {
                        noMoreData = false
                        val vshowResponse = response as MatchVShowResponse
                        if (vshowResponse.data != null) {
                            val itemCount = vshowResponse.data.size
                            dataList = vshowResponse.data
                            setHasData(true)
                            pageCounter.addAndGet(1)
                            discoverAdapter.nonEmptyCallBack?.invoke()

                            // && binds tighter than ||, so this reads (isResumed && visible) ||
                            // showAnim. Only then are the items replaced through setData;
                            // otherwise the list is rewritten in place and fully notified.
                            if (isResumed && isUserVisible() || showAnim) {
                                discoverAdapter.setData(vshowResponse.data)
                            } else {
                                discoverAdapter.items.clear()
                                discoverAdapter.items.addAll(vshowResponse.data)
                                discoverAdapter.notifyDataSetChanged()
                            }
                        }
                    }
                    finishLoadMore()
                    dismissLoadingDialog()
                }

                override fun onFailure(e: Throwable) {
                    loadingFlag.set(false)
                    if (failureCounter.addAndGet(
                            1
                        ) <= 5
                    ) {
                        // The retry always passes false, whatever showAnim the first call had.
                        requestData(false)
                    } else {
                        finishLoadMore()
                        CommonUtils.showToast(R.string.fail_to_net)
                        dismissLoadingDialog()
                    }
                }
            })
    }

    private fun loadMore() {
        loadData(false)
    }

    /**
     * Takes one URL off the queue, decodes it from the network and plays it. The onFinished
     * callback set in initView calls this again, so the queue drains one animation at a time.
     */
    private fun playNext() {
        if (isUrlQueueEmpty) {
            return
        }
        val url = urlQueue?.poll()
        // A null or empty URL is dropped, and the chain stops until playSvga offers another one.
        if (TextUtils.isEmpty(url)) {
            return
        }
        try {
            val parser = SVGAParser(AppContextHolder.getContext())
            // URL() throws MalformedURLException for a bad string. That is caught and logged below
            // and ends the chain, as onError does.
            parser.decodeFromURL(URL(url), object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    val drawable = SVGADrawable(videoItem)
                    // binding may already be null here, because onDestroyView clears it while a
                    // decode can still finish.
                    binding?.svgaView?.setImageDrawable(drawable)
                    binding?.svgaView?.startAnimation()
                }

                override fun onError() {}
            })
        } catch (e: MalformedURLException) {
            AppLogger.getInstance().error(e)
        }
    }


    /**
     * 结束下拉刷新
     */
    fun finishRefresh() {
        refreshLayout?.A()
    }

    /**
     * 结束加载更多
     */
    fun finishLoadMore() {
        if (refreshLayout != null) {
            refreshLayout?.v()
            // Shows the top indicator again after the refresh listener hid it.
            indicatorLayout?.visibility = View.VISIBLE
        }
    }

    override fun getContentView(): View? {
        // Null before onCreateView and after onDestroyView.
        return  binding?.refreshLayout
    }

    fun setHasData(hasData: Boolean) {
        this.hasData = hasData
    }

    /**
     * Appends the page that pageCounter names. loadMore calls it with false, and onResumeLoad
     * calls it with true when there is nothing to show.
     */
    fun loadData(showAnim: Boolean = false) {
        if (loadingFlag.get()) {
            return
        }
        finishLoadMore()
        loadingFlag.set(true)
        val params = CommonUtils.getBaseParams()
        params[IntentKeys.PAGE] = pageCounter.get().toString()
        val url = ApiUrls.getUrl("/feed/dynamic/getDynamicVideo")
        ApiClient.post(url, RequestParams(params),
            object : JSONHttpResponseHandler<Any>(MatchVShowResponse::class.java) {
                @SuppressLint("SetTextI18n")
                override fun onSuccess(response: HttpBaseResponse) {
                    isLoaded = true
                    failureCounter.set(0)
                    loadingFlag.set(false)
                    if (response.getResult() == 1) {
                        // The counter moves on even when the page is empty: an empty page 3 leaves
                        // it at 4.
                        pageCounter.incrementAndGet()
                        val vshowResponse = response as MatchVShowResponse
                        // An empty page marks the end only for non-animated calls, so an empty
                        // fetch from onResumeLoad leaves later paging enabled.
                        if (vshowResponse.data == null || vshowResponse.data.size === 0) {
                            if (!showAnim) {
                                noMoreData = true
                            }
                        } else {
                            discoverAdapter.nonEmptyCallBack?.invoke()
                            dataList = vshowResponse.data
                            setHasData(true)
                            noMoreData = false
                            if (isUserVisible()) {
                                discoverAdapter.appendData(vshowResponse.data)
                            } else {
                                // While hidden, the items are added without a notify call here.
                                discoverAdapter.items.addAll(vshowResponse.data)
                            }
                        }
                    }
                    finishRefresh()
                    dismissLoadingDialog()
                }

                override fun onFailure(e: Throwable) {
                    isLoaded = true
                    loadingFlag.set(false)
                    if (failureCounter.addAndGet(
                            1
                        ) <= 5
                    ) {
                        loadData(false)
                    } else {
                        finishRefresh()
                        // The final failure toast appears only while the fragment is resumed and
                        // visible.
                        if (isResumed && isUserVisible()) {
                            CommonUtils.showToast(R.string.fail_to_net)
                        }
                        dismissLoadingDialog()
                    }
                }
            })
    }

    /**
     * Any exception from dismiss is printed, and the reference is dropped anyway, so the next show
     * builds a new dialog.
     */
    fun dismissLoadingDialog() {
        if (this.loadingDialog != null) {
            try {
                if (this.loadingDialog!!.isShowing) {
                    this.loadingDialog?.dismiss()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            this.loadingDialog = null
        }
    }

    /**
     * Also true once onDestroy has set the queue to null.
     */
    val isUrlQueueEmpty: Boolean
        get() = urlQueue == null || urlQueue?.size == 0

    /**
     * Wires up the views only while the binding exists; the indicator is looked up in the activity
     * either way.
     */
    fun initView() {
        binding?.let {
            it.svgaView.setClearsAfterStop(true)
            it.svgaView.setCallback(object : SVGACallback {
                // Each finished gift animation starts the next queued one.
                override fun onFinished() {
                    playNext()
                }

                override fun onPause() {}
                override fun onRepeat() {}
                override fun onStep(frame: Int, percentage: Double) {}
            })
            viewPager = it.viewPager
            discoverAdapter.context = context
            discoverAdapter.resumed = isUserVisible()
            viewPager?.orientation = ViewPager2.ORIENTATION_VERTICAL
            viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Records the selected page so the transformer below can tell which page to
                    // play.
                    discoverAdapter.currentPosition = position
                    Log.i("FeedDiscoverFragment", "当前选中的正在显示的item " + discoverAdapter.currentPosition)
                }
            })
            discoverAdapter.attachEmptyCallBack {
                binding?.let {
                    it.emptyLayout.visibility = View.VISIBLE
                    indicatorLayout?.visibility = View.VISIBLE
                }
            }
            discoverAdapter.attachNonEmptyCallBack {
                binding?.let {
                    it.emptyLayout.visibility = View.GONE
                }
            }
            // Runs for every page on every scroll step. The cast assumes each page view carries a
            // VideoBinding as its tag.
            viewPager?.setPageTransformer { page, position ->
                Log.i(
                    "FeedDiscoverFragment",
                    "setPageTransformer / $position  / 当前的currentItem ${discoverAdapter.currentPosition}  / 当前的holder " + (page.tag as VideoBinding).position
                )
                // Playback starts only for the selected page at offset 0 that is not already
                // playing, so repeated transform calls on a settled page don't restart it. Every
                // other case stops the like animation.
                if (position == 0.0f && (page.tag as VideoBinding).position == discoverAdapter.currentPosition && discoverAdapter.currentPosition != discoverAdapter.playingPosition) {
                    if (!noMoreData) {
                        // Prefetches at the last item: with 10 items, reaching position 9 calls
                        // loadMore.
                        if (discoverAdapter.currentPosition >= discoverAdapter.items.size - 1) {
                            loadMore()
                        }
                    }
                    discoverAdapter.currentBinding = page.tag as VideoBinding
                    discoverAdapter.rootView = page
                    discoverAdapter.playAt(discoverAdapter.currentPosition)
                } else {
                    discoverAdapter.stopLikeAnimation()
                }
            }

            refreshLayout = it.refreshLayout
            refreshHeader = BlackAppRefreshHeader(context)
            refreshLayout?.setRefreshHeader(refreshHeader!!)
            refreshLayout?.j(true)
            refreshLayout?.N(false)
            // A pull hides the indicator, and finishLoadMore shows it again.
            refreshLayout?.setOnRefreshListener {
                indicatorLayout?.visibility = View.GONE
                requestData(false)
            }

            binding?.retryButton?.setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View?) {
                    // Passing true makes requestData use setData even when the fragment is not
                    // resumed.
                    requestData(true)
                }
            })
            viewPager?.adapter = discoverAdapter
            // The gift callback holds the binding and this fragment, so it can queue URLs and
            // check whether an animation is running.
            discoverAdapter.attachGiftCallBack(DiscoverUrlCallback(it, this))
            discoverAdapter.attachJumpCallBack(object : DynamicVideoAdapter.JumpCallBack {
                override fun openUserProfile(uid: Int?, name: String, pos: Int) {
                    val intent = Intent(getContext(), UserInfoActivity::class.java)
                    intent.putExtra(IntentKeys.USER_ID, uid)
                    if (!TextUtils.isEmpty(name)) {
                        intent.putExtra(IntentKeys.USER_NAME, name)
                    }
                    // The result comes back in onActivityResult, which copies the follow flag onto
                    // the current item.
                    this@FeedDiscoverFragment.startActivityForResult(intent, 1001)
                }
            })

            val count = discoverAdapter.items.size
            // Hides the empty layout right away, through the callback attached above.
            discoverAdapter.nonEmptyCallBack?.invoke()
            discoverAdapter.notifyDataSetChanged()
        }
        // The indicator belongs to the activity layout; the nullable cast leaves it null when the
        // activity has no such view.
        indicatorLayout = activity?.findViewById(R.id.home_top_indicator_layout) as ConstraintLayout?
    }

    override fun lazyLoad() {
        if (context != null) {
            ImmersionBar.with(this).statusBarDarkFont(false, 0.2f).init()
            // Both flags must hold before the fragment's visibility is updated.
            val isFeedPage: Boolean = isPrepared && isVisible
            if (isFeedPage) {
                updateVisibility(this)
            }
        }

        if (!isLazyLoaded) {
            isLazyLoaded = true
        }

        // !isPrepared.not() equals isPrepared.
        if (!isPrepared.not() && this.isVisible && !isLoaded) {
            showLoadingDialogDefault()
            // This reuses the dialog shown just above and switches it to close on an outside
            // touch.
            showLoadingDialog(false, true)
            SmartRefreshHelper.autoRefresh(refreshLayout)
        }
    }

    fun showLoadingDialogDefault() {
        showLoadingDialog(false, false)
    }

    /**
     * One dialog is built per show/dismiss cycle, from the activity held in activityRef.
     */
    fun showLoadingDialog(cancelable: Boolean, canceledOnTouchOutside: Boolean) {
        if (this.loadingDialog == null) {
            this.loadingDialog = LoadingDialog(this.activityRef?.get())
        }
        this.loadingDialog?.setCancelable(cancelable)
        this.loadingDialog?.setCanceledOnTouchOutside(canceledOnTouchOutside)
        try {
            this.loadingDialog?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Queues every gift URL but starts playback only when the view is idle; otherwise the
     * onFinished callback picks up the queued URL.
     */
    private class DiscoverUrlCallback(
        private val binding: FragmentDiscoverBinding,
        private val fragment: FeedDiscoverFragment
    ) :
        DynamicVideoAdapter.GiftCallBack {
        override fun playSvga(url: String) {
            // After onDestroy the queue is null, so the URL is skipped.
            fragment.urlQueue?.offer(url)
            if (binding.svgaView.isAnimating()) {
                return
            }
            fragment.playNext()
        }

    }

    /**
     * Pauses the adapter's video when the page stops being shown.
     */
    override fun onStopLoad() {
        isResumed = false
        discoverAdapter.pauseVideo()
        if (isLazyLoaded) {
            isLazyLoaded = false
        }
    }

    override fun onResumeLoad() {
        isResumed = true

        // The tips show at most once: the setting is written false right after they appear.
        if (UserSession.getInstance().settings.getBoolean("live_discover_tips_show", true)) {
            if (binding != null
                && binding?.tipsLayout != null
            ) {
                binding?.tipsLayout?.visibility = View.VISIBLE
                binding?.tipsAnimation?.playAnimation()
                binding?.tipsLayout?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        v.visibility = View.GONE
                        binding?.tipsAnimation?.cancelAnimation()
                        binding?.tipsAnimation?.clearAnimation()
                    }
                })
                UserSession.getInstance().settings.putBoolean("live_discover_tips_show", false)
            }
        }

        // Existing items are resumed only while the fragment is visible; with no data, a fetch
        // starts at the current pageCounter, which is 1 at first.
        if (hasData && discoverAdapter.items.size > 0) {
            if (isVisible) {
                discoverAdapter.resumed = isUserVisible()
                discoverAdapter.resumeVideo()
            }
        } else {
            loadData(true)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentDiscoverBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the queue here makes later playSvga and playNext calls do nothing.
        urlQueue = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // The video comment event goes with the view, so a new page's cards don't count its last value again.
        LiveEventStore.getInstance().remove("dynamic_tag")
    }

    override fun onPause() {
        super.onPause()
        // Pausing stops any running gift animation and drops the URLs still waiting.
        if (binding?.svgaView != null && binding!!.svgaView.isAnimating()) {
            binding!!.svgaView.stopAnimation(true)
        }
        if (urlQueue != null) {
            urlQueue?.clear()
        }
    }

    override fun onStop() {
        super.onStop()
        // Same cleanup as onPause, for a stop that comes on its own.
        if (binding?.svgaView != null && binding!!.svgaView.isAnimating()) {
            binding!!.svgaView.stopAnimation(true)
        }
        if (urlQueue != null) {
            urlQueue?.clear()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The activity must be saved before initView and lazyLoad, because the loading dialog
        // reads it.
        activityRef = WeakReference(activity)
        initView()
        // Set after initView, so lazyLoad finds refreshLayout already assigned.
        isPrepared = true
        if (isVisible) {
            lazyLoad()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the current item is updated, and only when its position is inside the list: a
        // follow extra of true stores 1, anything else stores 0.
        if (data != null && discoverAdapter.items.size > discoverAdapter.currentPosition) {
            data.getBooleanExtra("follow", false).let {
                discoverAdapter.items[discoverAdapter.currentPosition].folowe = if (it) 1 else 0
            }
            discoverAdapter.notifyDataSetChanged()
        }
    }
}

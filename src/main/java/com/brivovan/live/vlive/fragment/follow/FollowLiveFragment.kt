/*
 * Shows a paged two-column grid of followed live rooms fetched from the server, with
 * pull-to-refresh and load-more on a refresh layout. initRootView wires the listeners, grid,
 * spacing and item clicks. The refresh listener, the load-more listener and loadData all go
 * through requestLiveList, which posts the current page and passes a successful list to
 * handleList. The page counter and the loading flag are state shared between the request path and
 * the response callbacks. showState switches between the list and an empty or no-network
 * placeholder.
 */
package com.brivovan.live.vlive.fragment.follow

import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.loopj.android.http.RequestParams
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.HttpRestClient
import com.mt.http.net.JSONHttpResponseHandler
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.brivovan.live.R
import com.brivovan.live.databinding.LiveListBinding
import com.brivovan.live.keep.bean.http.hall.LiveCfgListResponse
import com.brivovan.live.keep.bean.live.LiveCfgItem
import com.brivovan.live.love.ActivityStack
import com.brivovan.live.love.common.helper.picture.PictureHelper
import com.brivovan.live.love.core.api.ApiUrls
import com.brivovan.live.love.live.adapter.LiveCfgListAdapter
import com.brivovan.live.love.navigation.Navigator
import com.brivovan.live.love.util.CommonUtils
import com.brivovan.live.vlive.fragment.BaseFansFragment
import io.agora.vlive.RoomInfoCache
import java.lang.ref.WeakReference

class FollowLiveFragment : BaseFansFragment() {

    /**
     * Nulled in onDestroyView, so every use goes through safe calls and callbacks that arrive
     * after the view is gone change nothing on screen.
     */
    private var binding: LiveListBinding? = null
    private val adapter: LiveCfgListAdapter by lazy { LiveCfgListAdapter(mActivity.get(), null) }
    /**
     * Next page to request, starting at 1; reset to 1 on refresh and advanced only after a
     * non-empty page arrives.
     */
    private var page = 1
    /**
     * True from sending a request until its success or failure callback clears it through
     * setLoading.
     */
    private var loading = false
    /**
     * Never reassigned, so clicked rooms always get channel_type 0.
     */
    private val channelType: Int = 0

    /**
     * State 0 shows the list, 1 the empty-follow placeholder and 2 the network-unavailable
     * placeholder; any other value leaves the views as they are.
     */
    private fun showState(state: Int)
    {
        binding?.let {
            when(state){
                0 ->{
                    it.liveList.visibility = View.VISIBLE
                    it.liveNoContent.visibility = View.GONE
                }

                1 ->{
                    it.liveList.visibility = View.GONE
                    it.liveNoContent.visibility = View.VISIBLE
                    it.liveNoContentImage.setImageResource(R.drawable.blank_party)
                    it.liveNoContentText.text = CommonUtils.getString(R.string.part_live_follow_empty)
                }

                2 ->{
                    it.liveList.visibility = View.GONE
                    it.liveNoContent.visibility = View.VISIBLE
                    it.liveNoContentImage.setImageResource(R.drawable.no_content_net)
                    it.liveNoContentText.text = CommonUtils.getString(R.string.network_unavailable)
                }

            }
        }
    }

    /**
     * Example: a refresh returning 10 items calls setNewData and moves page from 1 to 2; a later
     * load-more asks for page 2, and if that comes back empty page stays 2 and the shown items are
     * kept.
     */
    private fun handleList(list: List<LiveCfgItem>?) {
        if (list.isNullOrEmpty()) {
            if (page == 1) {
                showState(1)
                binding?.refreshLayout?.D()
            } else {
                binding?.refreshLayout?.z()
            }
        } else {
            showState(0)
            for (item in list) {
                // An item with a positive honor time gets that time copied into originalTime and
                // the current wall-clock milliseconds stored in actualLuckTime, marking when the
                // value was received.
                if (item.masterData != null && item.masterData.honor != null) {
                    if (item.masterData.honor.time > 0) {
                        item.masterData.originalTime = item.masterData.honor.time
                        item.masterData.actualLuckTime = System.currentTimeMillis()
                    }
                }
            }
            if (page == 1) {
                adapter.setNewData(list)
            } else {
                adapter.addData(list)
            }
            // Because page only moves here, a failed, rejected or empty response leads to the same
            // page being requested next time.
            page++
            binding?.let { it.liveList.postDelayed(ScrollShowTask(it, this), 500) }
        }
    }

    /**
     * Runs onScrollShow on the list and adapter once the 500 ms delay posted by handleList has
     * passed, holding references to the binding and the fragment until then.
     */
    private class ScrollShowTask(private var binding: LiveListBinding, private var fragment: FollowLiveFragment): Runnable{
        override fun run() {
            fragment.onScrollShow(binding.liveList, fragment.adapter)
        }
    }

    override fun onFragmentPause() {
    }

    override fun onFragmentResume() {
        binding?.refreshLayout?.s()
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    private fun requestLiveList(need: Boolean) {
        // Requests are dropped while loading is true; a refresh resets to the first page,
        // otherwise the next page after the last one loaded is requested.
        if (loading)
            return
        if (need)
            page = 1
        loading = true
        // The base parameters plus the page number as a string form the POST body.
        val params = CommonUtils.getBaseParams()
        params["page"] = page.toString() + ""
        val url = ApiUrls.getUrl(ApiUrls.FOLLOW_LIVE_LIST)
        url?.let {
            HttpRestClient.post(it , RequestParams(params), object : JSONHttpResponseHandler<Any>(LiveCfgListResponse::class.java){
                // On failure the loading gate is cleared; if the first page was being fetched, the
                // network-unavailable placeholder is shown.
                override fun onFailure(t: Throwable?) {
                    setLoading(false)
                    binding?.refreshLayout?.A()
                    binding?.refreshLayout?.v()
                    if (page == 1) {
                        showState(2)
                    }
                    if (page == 1) {
                        binding?.refreshLayout?.C(false)
                    } else {
                        binding?.refreshLayout?.y(false)
                    }
                }

                override fun onSuccess(baseRsp: HttpBaseResponse?) {
                    setLoading(false)
                    binding?.refreshLayout?.A()
                    binding?.refreshLayout?.v()
                    val rsp = baseRsp as LiveCfgListResponse
                    // Only result 1 counts as success; any other result shows the server message
                    // as a toast and leaves page unchanged.
                    if (rsp.result == 1) {
                        handleList(rsp.data.list)
                    } else {
                        CommonUtils.showToast(baseRsp.msg)
                    }
                }
            })
        }

    }

    /**
     * A refresh restarts from page 1, otherwise the next page is appended.
     */
    override fun loadData(refresh: Boolean) {
        requestLiveList(refresh)
    }

    override fun getLayoutRootView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching to the container; the host adds the returned root itself.
        binding = inflater?.let { LiveListBinding.inflate(it, container, false) }
        return binding?.root
    }

    override fun initRootView() {
        binding?.let {
            it.refreshLayout.setOnRefreshListener(object : OnRefreshListener{
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    requestLiveList(true)
                }

            })

            it.refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener{
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    requestLiveList(false)
                }

            })

            it.refreshLayout.N(false)

            it.liveList.isFocusableInTouchMode = false
            it.liveList.requestFocus()
            // Two columns, so positions 0 and 1 form the first row.
            val manager = GridLayoutManager(mActivity.get(), 2)
            it.liveList.layoutManager = manager
            it.liveList.setHasFixedSize(true)

            // 添加分割线
            it.liveList.addItemDecoration(ItemSpacingDecoration())
            adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                    val liveItem = this@FollowLiveFragment.adapter.getItem(position)
                    // Types 0 and 21 leave any floating room, set the channel type and open the
                    // live room with source "7"; type 4 opens pull_stream as a video when it is
                    // non-empty; other types do nothing.
                    when (liveItem?.type) {
                        0, 21 -> {
                            RoomInfoCache.getInstance().logoutFloatRoom()
                            liveItem?.masterData?.channel_type = channelType
                            Navigator.startLiveOnWithData(WeakReference(mActivity.get()), liveItem?.masterData, false, "7")
                        }
                        4 -> liveItem?.masterData?.let{
                            val url = it.pull_stream
                            if (!TextUtils.isEmpty(url)) {
                                PictureHelper.openVideo(ActivityStack.getCurrentActivity(), url)
                            }
                        }
                    }
                }
            })
            it.liveList.adapter = adapter
            adapter?.bindToRecyclerView(it.liveList)
            // Scroll handling comes from the base fragment and uses the same adapter that
            // ScrollShowTask passes.
            setRecyclerViewScrollListener(it.liveList, adapter)
            // The empty-follow placeholder is shown until the first non-empty page arrives.
            showState(1)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.binding = null
    }

    /**
     * Negative offsets pull neighbouring cells together: every item gets -1.5dp on the left and
     * right, and from position 2 on also -6dp at the top.
     */
    class ItemSpacingDecoration() : RecyclerView.ItemDecoration(){
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildLayoutPosition(view)
            // The first row of the two-column grid keeps its top offset
            if (position != 0 && position != 1) {
                outRect.top = ScreenUtil.dip2px(-6f);
            }

            outRect.left = ScreenUtil.dip2px(-1.5f);
            outRect.right = ScreenUtil.dip2px(-1.5f);
        }
    }

    companion object {
        /**
         * Takes no arguments, so the fragment needs no Bundle to start.
         */
        fun newInstance(): FollowLiveFragment = FollowLiveFragment()
    }


}

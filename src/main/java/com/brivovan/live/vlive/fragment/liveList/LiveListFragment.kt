/*
 * Shows a paged two-column grid of live rooms, filtered by two horizontal chip rows for tags and
 * regions. Pull-to-refresh, load-more and chip taps all go through requestLiveList, which posts
 * page, tag and region to the explore list endpoint. The first successful reply also fills both
 * chip rows. The loading flag allows only one request at a time, and reloadPending makes a chip
 * change made during a request start again from page 1 once that request ends. The page value
 * decides whether results replace or append and whether an empty or failed reply switches to a
 * placeholder view.
 */
package com.brivovan.live.vlive.fragment.liveList

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.loopj.android.http.RequestParams
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.HttpRestClient
import com.mt.http.net.JSONHttpResponseHandler
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.brivovan.live.R
import com.brivovan.live.databinding.LiveFragmentBinding
import com.brivovan.live.keep.bean.LiveListBean
import com.brivovan.live.keep.bean.RoomHonor
import com.brivovan.live.keep.bean.http.hall.LiveCfgListResponse
import com.brivovan.live.keep.bean.live.LiveCfgItem
import com.brivovan.live.love.ActivityStack
import com.brivovan.live.love.common.helper.picture.PictureHelper
import com.brivovan.live.love.core.api.ApiUrls
import com.brivovan.live.love.navigation.Navigator
import com.brivovan.live.love.live.adapter.LiveCfgListAdapter
import com.brivovan.live.love.util.CommonUtils
import com.brivovan.live.vlive.fragment.BaseFansFragment
import com.brivovan.live.vlive.fragment.LiveAreasAdapter
import com.brivovan.live.vlive.fragment.LiveTagsAdapter
import io.agora.vlive.RoomInfoCache
import java.lang.ref.WeakReference

class LiveListFragment : BaseFansFragment() {

    private var binding: LiveFragmentBinding? = null

    /**
     * Set just before a request is posted and cleared at the start of either handler. While it is
     * set, requestLiveList returns at once, so extra refresh or load-more triggers are dropped
     * rather than queued.
     */
    private var loading = false
    /** Set when a chip changes the filter while a request is in flight; reloads page 1 after it. */
    private var reloadPending = false
    /**
     * The page number sent next. Value 1 means the reply replaces the list. It rises only after a
     * reply with result 1 and data.
     */
    private var page = 1
    /**
     * Lazy, so mActivity is read when initRootView first touches the adapter, not when the
     * fragment is built.
     */
    private val liveAdapter: LiveCfgListAdapter by lazy {
        LiveCfgListAdapter(mActivity.get(), null)
    }

    /**
     * Held here so chip clicks can flip the selected flags in place. It is filled only while
     * empty.
     */
    private val tagDatas: ArrayList<LiveListBean.TagsBean> by lazy {
        arrayListOf()
    }

    private val areaDatas: ArrayList<LiveListBean.RegionsBean> by lazy {
        arrayListOf()
    }

    private val tagsAdapter: LiveTagsAdapter by lazy {
        LiveTagsAdapter(0, null)
    }

    private val areasAdapter: LiveAreasAdapter by lazy {
        LiveAreasAdapter(0, null)
    }

    /**
     * Written into a room's master data before that room is opened from this list.
     */
    private val channelType = 3
    /**
     * Filter values sent with every request. Each stays empty until a chip of its row is tapped.
     */
    private var tag: String = ""
    private var region: String = ""

    companion object {
        fun newInstance(): LiveListFragment {
            return LiveListFragment()
        }
    }

    override fun onFragmentPause() {

    }

    override fun onFragmentResume() {
        binding?.refreshLayout?.s()
    }

    override fun getLayoutRootView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Kept for the views' callbacks and cleared in onDestroyView, which is why every later
        // access is null-checked.
        binding = LiveFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun initRootView() {
        binding?.let {
            // A refresh restarts at page 1. Load-more sends the current page.
            it.refreshLayout.setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    requestLiveList(true)
                }

            })
            it.refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    requestLiveList(false)
                }

            })
            it.refreshLayout.N(true)
            it.liveList.apply {
                //禁止item控件自动获取焦点
                isFocusableInTouchMode = false
                //将焦点转移到外层布局,
                requestFocus()
            }
            // Two columns, matching the first-row check in GridSpacingDecoration.
            val gridLayoutManager = GridLayoutManager(mActivity.get(), 2)
            it.liveList.layoutManager = gridLayoutManager
            it.liveList.setHasFixedSize(true)
            it.liveList.addItemDecoration(GridSpacingDecoration())

            val layoutManager = LinearLayoutManager(mActivity.get())
            layoutManager.orientation = RecyclerView.HORIZONTAL
            it.liveAreaList.layoutManager = layoutManager
            it.liveAreaList.setHasFixedSize(true)
            it.liveAreaList.addItemDecoration(AreaSpacingDecoration())

            val layoutManager1 = LinearLayoutManager(mActivity.get())
            layoutManager1.orientation = RecyclerView.HORIZONTAL
            it.liveTypeList.layoutManager = layoutManager1
            it.liveTypeList.setHasFixedSize(true)
            it.liveTypeList.addItemDecoration(TypeSpacingDecoration())

            liveAdapter.setOnItemClickListener { adapter, view, position ->
                val data = liveAdapter.getItem(position)
                if (data != null) {
                    when {
                        // Types 0 and 21 leave any floating room and open the live room. Type 4
                        // plays its pull stream as a video and skips an empty stream. Any other
                        // type does nothing.
                        data.type == 0 || data.type == 21 -> {
                            RoomInfoCache.getInstance().logoutFloatRoom()
                            data.masterData.channel_type = channelType
                            Navigator.startLiveOnWithData(
                                WeakReference(mActivity.get()),
                                data.masterData,
                                false,
                                "7"
                            )
                        }
                        data.type == 4 -> {
                            data.masterData?.let {
                                val pull = it.pull_stream
                                if (!(TextUtils.isEmpty(pull))) {
                                    PictureHelper.openVideo(
                                        ActivityStack.getCurrentActivity(),
                                        pull
                                    )
                                }
                            }

                        }

                    }
                }
            }
            // Tapping an unselected tag makes it the only selected one, stores its value as the
            // filter and reloads page 1. Tapping the current tag again does nothing.
            tagsAdapter.setOnItemClickListener { adapter, view, position ->
                if (tagDatas[position].selected != 1) {
                    tagDatas[position].selected = 1
                    tag = tagDatas[position].value
                    var i = 0;
                    tagDatas.forEach {
                        if (i != position) {
                            it.selected = 0
                        }
                        i++
                    }
                    adapter.notifyDataSetChanged()
                    // A reload starts only while the dialog is not showing, so repeated taps do
                    // not stack. If a request is already running, loadData returns at once, and
                    // the flag makes that request's handler start the reload instead.
                    if (mProgressDialog?.isShowing == false) {
                        mProgressDialog?.show()
                        if (loading) reloadPending = true
                        loadData(true)
                    }
                }
            }
            // Same single-selection and reload logic as the tag row, applied to regions.
            areasAdapter.setOnItemClickListener { adapter, view, position ->
                if (areaDatas[position].selected != 1) {
                    areaDatas[position].selected = 1
                    region = areaDatas[position].value
                    var i = 0;
                    areaDatas.forEach {
                        if (i != position) {
                            it.selected = 0
                        }
                        i++
                    }
                    adapter.notifyDataSetChanged()
                    if (mProgressDialog?.isShowing == false) {
                        mProgressDialog?.show()
                        if (loading) reloadPending = true
                        loadData(true)
                    }
                }
            }
            it.liveList.adapter = liveAdapter
            it.liveTypeList.adapter = tagsAdapter
            it.liveAreaList.adapter = areasAdapter
            liveAdapter.bindToRecyclerView(it.liveList)
            setRecyclerViewScrollListener(it.liveList, liveAdapter)

            // The empty placeholder shows until the first page arrives.
            showState(1)
        }
    }

    override fun loadData(isRefresh: Boolean) {
        requestLiveList(isRefresh)
    }

    private fun requestLiveList(isRefresh: Boolean) {
        // Guard against overlapping requests, for example a load-more fired while a refresh is
        // still waiting.
        if (loading) return
        if (isRefresh) {
            page = 1
        }
        setLoading(true)
        val rs = CommonUtils.getBaseParams()
        rs["page"] = "" + page.toString()
        rs["tag"] = tag
        rs["regions"] = region
        val url = ApiUrls.getUrl("/live/Home/explore_list_by_page")
        if (url != null) {
            HttpRestClient.post(
                url,
                RequestParams(rs),
                object : JSONHttpResponseHandler<Any?>(LiveCfgListResponse::class.java) {
                    // Loading is cleared first so that the restart below gets past the guard in
                    // requestLiveList.
                    override fun onFailure(throwable: Throwable) {
                        setLoading(false)
                        // A chip changed the filter during this request, so its outcome is
                        // discarded and page 1 is fetched with the new tag and region.
                        if (reloadPending) {
                            reloadPending = false
                            requestLiveList(true)
                            return
                        }
                        if (mProgressDialog?.isShowing == true) mProgressDialog?.dismiss()
                        // Only a failed first page switches to the network-error view. A failed
                        // later page leaves the loaded rooms visible and keeps page unchanged for
                        // a retry.
                        if (page == 1) {
                            showState(2)
                        }
                        if (page == 1) {
                            binding?.refreshLayout?.y(false)
                            binding?.refreshLayout?.C(false)
                        } else {
                            binding?.refreshLayout?.C(false)
                            binding?.refreshLayout?.y(false)
                        }
                    }

                    override fun onSuccess(response: HttpBaseResponse) {
                        setLoading(false)
                        // As in onFailure, a stale reply is dropped in favour of a fresh page 1
                        // with the current filters.
                        if (reloadPending) {
                            reloadPending = false
                            requestLiveList(true)
                            return
                        }
                        if (page == 1) {
                            binding?.refreshLayout?.v()
                            binding?.refreshLayout?.A()
                        } else {
                            binding?.refreshLayout?.A()
                            binding?.refreshLayout?.v()
                        }
                        val result = (response as LiveCfgListResponse)
                        // Anything other than result 1 with data is shown as a toast of the server
                        // message, and page is not advanced.
                        if (result.data != null && result.result == 1) {
                            // Chips are filled only while empty, so later pages and refreshes
                            // neither duplicate them nor reset the user's selection.
                            if (tagDatas.isEmpty()) {
                                addTags(result.data.tags)
                            }
                            if (areaDatas.isEmpty()) {
                                addRegions(result.data.regions)
                            }

                            // showLiveList still sees the page just fetched, because the increment
                            // comes after it.
                            showLiveList(result.data.list)
                            // Advanced even for an empty list. For example, a refresh sends page
                            // 1, replaces the list and sets page to 2; the next load-more sends 2,
                            // appends and sets 3.
                            page++
                        } else {
                            if (mProgressDialog?.isShowing == true) mProgressDialog?.dismiss()
                            CommonUtils.showToast(result.msg)
                        }
                    }
                }
            )
        }
    }

    fun setLoading(isLoading: Boolean) {
        this.loading = isLoading
    }

    /**
     * Called only from a successful reply, while page still holds the number just requested.
     */
    private fun showLiveList(List: List<LiveCfgItem>?) {
        if (mProgressDialog?.isShowing == true) mProgressDialog?.dismiss()
        // An empty first page shows the empty placeholder. An empty later page keeps the rooms
        // already shown.
        if (List == null || List.size == 0) {
            if (page == 1) {
                showState(1)
                binding?.refreshLayout?.D()
            } else binding?.refreshLayout?.z()
            return
        }
        showState(0)
        // Rooms without master data are skipped. For each honor time above zero, that time is
        // copied to originalTime and paired with the current wall-clock time in actualLuckTime.
        for (item in List) {
            when (val jData = item.masterData) {
                null -> continue
                else -> {
                    if (jData.honor != null) {
                        val ho: RoomHonor = jData.honor
                        if (ho.time > 0) {
                            jData.originalTime = ho.time
                            jData.actualLuckTime = System.currentTimeMillis()
                        }
                    }
                }

            }
        }
        // Page 1 replaces the adapter contents, and any later page is appended.
        if (page == 1) liveAdapter.setNewData(List)
        else liveAdapter.addData(List)


    }

    /**
     * State 0 shows the grid, 1 the empty-list placeholder and 2 the network-error placeholder.
     * Other values, or any call after the view is destroyed, change nothing.
     */
    private fun showState(state: Int) {
        val mBinding = binding ?: return
        when (state) {
            0 -> {
                mBinding.liveList.visibility = View.VISIBLE
                mBinding.liveNoContent.visibility = View.GONE
            }

            1 -> {
                mBinding.liveList.visibility = View.GONE
                mBinding.liveNoContent.visibility = View.VISIBLE
                mBinding.liveNoContentImage.setImageResource(R.drawable.blank_party)
                mBinding.liveNoContentText.text = CommonUtils.getString(R.string.live_list_empty)
            }

            2 -> {
                mBinding.liveList.visibility = View.GONE
                mBinding.liveNoContent.visibility = View.VISIBLE
                mBinding.liveNoContentImage.setImageResource(R.drawable.no_content_net)
                mBinding.liveNoContentText.text = CommonUtils.getString(R.string.network_unavailable)
            }
            else -> {
                return
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets views be freed. A reply arriving later finds it null and skips
        // every view update.
        binding = null
    }

    /**
     * Called only while areaDatas is empty, so the list ends up holding exactly the regions of the
     * first successful reply.
     */
    private fun addRegions(regions: List<LiveListBean.RegionsBean>) {
        this.areaDatas.addAll(regions)
        areasAdapter.setNewData(areaDatas)
    }

    /**
     * Called only while tagDatas is empty, in the same way as addRegions.
     */
    private fun addTags(tags: List<LiveListBean.TagsBean>) {
        this.tagDatas.addAll(tags)
        tagsAdapter.setNewData(tagDatas)
    }

}

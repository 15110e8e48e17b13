/*
 * Shows one period's fans ranking for a room in a RecyclerView built in code. loadData posts the
 * room id and date_type from the fragment arguments to the fans-rank endpoint, and replaces the
 * rows with the response's list when result is 1. Rows of type 1 use the podium holder, and all
 * others use the plain rank holder. Taps resolve to a uid and go to the callback set by
 * setShowUserInfoCard. Each resume reloads the page.
 */
package io.agora.vlive.ui.dialogs.fans

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brivovan.live.R
import com.brivovan.live.keep.bean.live.LiveFansRankResponse
import com.brivovan.live.keep.bean.live.LiveFansRankResponse.DataBean.RankItemInfo
import com.brivovan.live.love.core.api.ApiUrls
import com.brivovan.live.love.net.ApiClient
import com.brivovan.live.love.util.CommonUtils
import com.brivovan.live.vlive.fragment.BaseFansFragment
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.loopj.android.http.RequestParams
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler

/**
 * One page of the fans ranking sheet: the ranking of one period (date_type) of one room. Tapping
 * a user opens their card through the sheet's callback.
 */
class LiveFansChildFragment : BaseFansFragment() {
    /**
     * Null until the sheet sets it; until then, taps resolve to a user but open nothing.
     */
    private var showUserInfoCard: ((String) -> Unit)? = null
    private val adapter = object : MultipleItemRvAdapter<RankItemInfo, BaseViewHolder>(ArrayList()) {
        // Type 1 marks the podium row holding the top three, and every other value maps to 2, the
        // single-user row. These numbers must match the view types of the registered holders.
        override fun getViewType(t: RankItemInfo): Int = if (t.type == 1) 1 else 2

        override fun registerItemProvider() {
            mProviderDelegate.registerProvider(LiveFansRankTopHolder())
            mProviderDelegate.registerProvider(LiveFansRankHolder())
        }
    }

    fun setShowUserInfoCard(callback: ((String) -> Unit)?) {
        showUserInfoCard = callback
    }

    override fun getLayoutRootView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = RecyclerView(inflater.context)
        return rootView
    }

    override fun initRootView() {
        // finishInitialize registers the item providers, so it has to run before the adapter is
        // set on the list.
        adapter.finishInitialize()
        val list = rootView as RecyclerView
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        // A tap on a plain row opens the card of that row's user; a row without user_info does
        // nothing.
        adapter.setOnItemClickListener { _, _, position -> adapter.getItem(position)?.user_info?.let { showUserInfoCard?.invoke(it.uid) } }
        // On the podium row the tapped slot's rank picks the user.
        adapter.setOnItemChildClickListener { _, view, position ->
            val rank = when (view.id) { R.id.rank1 -> 1; R.id.rank2 -> 2; else -> 3 }
            // Example: tapping rank2 on the podium row looks for the top3 entry whose rank is 2,
            // and opens nothing if only one entry exists. Any child view other than rank1 and
            // rank2 counts as rank 3.
            adapter.getItem(position)?.top3_list?.firstOrNull { it.rank == rank }?.let { showUserInfoCard?.invoke(it.uid) }
        }
    }

    override fun loadData(isRefresh: Boolean) {
        // Without arguments, as when the fragment is built without newInstance, nothing loads.
        val args = arguments ?: return
        val params = CommonUtils.getBaseParams()
        params["roomid"] = args.getString("roomid")
        // date_type reads as 0 when the argument is missing.
        params["date_type"] = args.getInt("date_type").toString()
        ApiClient.post(ApiUrls.getUrl("/live/room/fans_rank"), RequestParams(params),
            object : JSONHttpResponseHandler<Any>(LiveFansRankResponse::class.java) {
                override fun onSuccess(response: HttpBaseResponse) {
                    // Any other result leaves the current rows. A null data or list passed to
                    // setNewData clears the rows.
                    if (response.result == 1) adapter.setNewData((response as LiveFansRankResponse).data?.list)
                }
            })
    }

    override fun onFragmentPause() {}

    override fun onFragmentResume() {
        // Each resume fetches again, so switching back to this page shows fresh data.
        loadData(true)
    }

    companion object {
        @JvmStatic
        fun newInstance(dateType: Int, roomid: String?, isMaster: Boolean): LiveFansChildFragment {
            val fragment = LiveFansChildFragment()
            // Arguments survive the fragment being recreated, so the room and period are kept here
            // rather than in fields.
            fragment.arguments = Bundle().apply {
                putInt("date_type", dateType)
                putString("roomid", roomid)
                putBoolean("is_master", isMaster)
            }
            return fragment
        }
    }
}

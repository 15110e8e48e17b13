/*
 * Bottom-sheet page that lists round statistics with paging. onResume fetches page 1 and replaces
 * the list. The refresh layout's load-more fetches the next page and appends it. page holds the
 * number of the next page to request.
 */
package com.mz.brameren.view.data

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.brameren.GameSdk
import com.brameren.LayoutRes
import com.mz.brameren.binding.GameDataBinding
import com.mz.brameren.view.ui.BaseSheetFragment
import com.mz.brameren.view.ui.RankBottomSheetBehavior
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader

class GameDataFragment : BaseSheetFragment() {
    private var binding: GameDataBinding? = null
    private lateinit var adapter: GameDataAdapter
    /**
     * Example: after onResume loads page 1, page is 2; a successful load-more then fetches page 2
     * and moves page to 3.
     */
    private var page = 1

    override fun getLayoutRootView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = GameDataBinding.inflate(inflater, container, false)
        return binding?.root
    }

    fun loadMoreData(){
        // A null result leaves page unchanged, so the next load-more asks for the same page again.
        GameSdk.getInstance().listener?.fetchStatistics(page) { data ->
            binding?.refreshLayout?.v()
            if (data != null){
                adapter.addData(data)
                page++
            }
        }
    }

    override fun initViews(view: View) {
        // Does nothing if the binding is not inflated, which leaves adapter unset, and
        // loadMoreData and onResume both read adapter.
        binding?.let {
            it.rvData.setHasFixedSize(true)
            it.rvData.layoutManager = LinearLayoutManager(it.rvData.context)
            adapter = GameDataAdapter(null)
            adapter.bindToRecyclerView(binding?.rvData)
            adapter.setEmptyView(LayoutRes.luck_empty_view)

            it.refreshLayout.j(false)
            it.refreshLayout.N(true)
            it.refreshLayout.setRefreshHeader(ClassicsHeader(context))
            it.refreshLayout.setRefreshFooter(ClassicsFooter(context))
            it.refreshLayout.setOnLoadMoreListener({loadMoreData() })
            it.rvData.adapter = adapter
        }

    }

    override fun setupBehavior(
        bottomSheet: FrameLayout?,
        behavior: RankBottomSheetBehavior<FrameLayout>
    ) {

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume and reloads from the first page. The list and page are left as
        // they are when data is null.
        GameSdk.getInstance().listener?.fetchStatistics(1) { data ->
            if (data != null) {
                adapter.setNewData(data)
                page = 2
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Callbacks that arrive later see a null binding and skip the refresh layout.
        binding = null
    }
}

/*
 * Shows a paged list of history rows in a RecyclerView, fetched through GameSdk's listener with 0
 * as the first argument. Each resume reloads from page 1 behind a progress bar. The pull-up footer
 * calls loadMore for the pages after that. page names the next page to ask for and moves on only
 * when a page arrives. items mirrors the adapter's rows so a tapped row's position finds its bout,
 * which goes out through call, and callbacks reach views only through binding, which is null while
 * no view exists.
 */
package com.mz.brameren.view.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.brameren.GameSdk
import com.brameren.LayoutRes
import com.mz.brameren.binding.ClassicHistoryBinding
import com.mz.brameren.model.History
import com.mz.brameren.view.history.adapter.GameHistoryAdapter
import com.mz.brameren.view.ui.BaseFragment
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader

class ClassicHistoryFragment : BaseFragment() {

    companion object ClassicHistoryFragmentFactory {
        fun create(): ClassicHistoryFragment {
            return ClassicHistoryFragment()
        }
    }

    /**
     * Set in getLayoutRootView and cleared in onDestroyView, so a fetch answer that arrives after
     * the view is gone finds null and skips the view updates.
     */
    private var binding: ClassicHistoryBinding? = null
    private lateinit var adapter: GameHistoryAdapter
    /**
     * Lateinit, so the owner must assign it before any row child is tapped or reading it throws;
     * it receives 1 and the tapped row's bout.
     */
    lateinit var call: (Int, String) -> Unit
    /**
     * Next page to request: 2 after the first load succeeds, then 3 after one successful loadMore,
     * and so on.
     */
    private var page: Int = 1
    private var items: MutableList<History>? = null

    override fun getLayoutRootView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ClassicHistoryBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun initRootView() {
        binding?.let {
            it.rvHistory.let { recyclerView ->
                recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
                recyclerView.setHasFixedSize(true)
                adapter = GameHistoryAdapter(null)
                adapter.bindToRecyclerView(it.rvHistory)
                adapter.setEmptyView(LayoutRes.luck_empty_view)
                it.rvHistory.addOnItemTouchListener(object: OnItemChildClickListener(){
                    override fun onSimpleItemChildClick(
                        adapter: BaseQuickAdapter<*, *>,
                        view: View,
                        position: Int
                    ) {
                        // position indexes items, which holds the same rows in the same order as
                        // the adapter; an empty string is sent while items is still null.
                        call(1, items?.get(position)?.bout ?: "")
                    }
                })
                // Classic header and footer; reaching the end loads the next page
                it.refreshLayout.j(false)
                it.refreshLayout.N(true)
                it.refreshLayout.setRefreshHeader(ClassicsHeader(context))
                it.refreshLayout.setRefreshFooter(ClassicsFooter(context))
                it.refreshLayout.setOnLoadMoreListener { refreshLayout ->
                    loadMore()
                }
                recyclerView.adapter = adapter
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onFragmentPause() {

    }

    override fun onFragmentResume() {
        binding?.let {
            it.progressBar?.setVisibility(View.VISIBLE)
        }
        // Runs on every resume with the first page. The progress bar is hidden whether or not
        // the result is null.
        page = 1
        GameSdk.getInstance().listener.fetchHistory(0, page){
            binding?.let {
                it.progressBar?.setVisibility(View.GONE)
            }
            if(it != null){
                items = it.toMutableList()
                // Replaces the adapter's rows with this page, and items holds a copy of them.
                adapter.setNewData(it)
                page++
            }
        }
    }

    /**
     * Requests the page after the last one loaded. A null result leaves page unchanged, so the
     * next pull asks for the same page again.
     */
    fun loadMore(){
        GameSdk.getInstance().listener.fetchHistory(0, page){
            binding?.let {
                it.refreshLayout?.v()
            }
            if(it != null){
                // Appends to items and to the adapter together so their indexes keep matching for
                // the click handler.
                items?.addAll(it)
                adapter.addData(it)
                page++
            }
        }
    }
}

/*
 * Shows the ranking list for the current day in a RecyclerView. initRootView wires the adapter
 * with an empty-list placeholder. Every fragment resume requests that day's rankings from the SDK
 * listener and replaces the adapter's data with the result.
 */
package com.mz.brameren.view.ranking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.brameren.GameSdk
import com.brameren.R
import com.mz.brameren.binding.RankListBinding
import com.mz.brameren.model.RankInfo
import com.mz.brameren.view.rank.adapter.GameRankAdapter
import com.mz.brameren.view.ui.BaseFragment
import java.text.SimpleDateFormat

/**
 * 排行榜排行列表 Fragment
 */
class RankListFragment : BaseFragment() {

    private var binding: RankListBinding? = null
    /**
     * Assigned only in initRootView. loadRankings reads it, so a fetch before initRootView would
     * throw for an uninitialized lateinit.
     */
    private lateinit var adapter: GameRankAdapter

    override fun getLayoutRootView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = RankListBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun initRootView() {
        val b = binding ?: return
        adapter = GameRankAdapter(null)
        b.rvRank.layoutManager = LinearLayoutManager(b.rvRank.context)
        b.rvRank.setHasFixedSize(true)
        adapter.bindToRecyclerView(b.rvRank)
        // 空列表占位
        adapter.setEmptyView(R.layout.luck_empty_view)
        b.rvRank.adapter = adapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onFragmentResume() {
        loadTodayRank()
    }

    override fun onFragmentPause() {}

    fun loadTodayRank(){
        val now = System.currentTimeMillis()
        // The pattern yields eight digits: four for the year, then two each for month and day,
        // using the default locale and time zone.
        val dateStr = SimpleDateFormat("yyyyMMdd").format(now)
        loadRankings(dateStr)
    }

    private fun loadRankings(date: String) {
        GameSdk.getInstance().listener.fetchRankList(date) { list: List<RankInfo>? ->
            if( list != null ){
                adapter.replaceData(list)
            }
        }
    }

    companion object {
        fun create(): RankListFragment = RankListFragment()
    }
}

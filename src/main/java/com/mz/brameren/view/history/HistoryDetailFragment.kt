/*
 * Shows one round's details: a header of text fields and a list of rows, filled from GameSdk's
 * fetchHistoryDetail. A round id given to loadDetail before the view exists waits in pendingId,
 * and initRootView sends it once the adapter is built. The back icon and the back text both report
 * 0 with an empty string through callBack. formatLuckyNumbers turns the round's numbers into the
 * summary line.
 */
package com.mz.brameren.view.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.brameren.GameSdk
import com.brameren.LayoutRes
import com.brameren.StringRes
import com.mz.brameren.binding.HistoryDetailBinding
import com.mz.brameren.model.HistoryDetail
import com.mz.brameren.utils.getString2
import com.mz.brameren.view.history.adapter.GameHistoryDetailAdapter
import com.mz.brameren.view.ui.BaseFragment

class HistoryDetailFragment : BaseFragment() {

    companion object HistoryDetailFragmentFactory {
        fun create(): HistoryDetailFragment {
            return HistoryDetailFragment()
        }
    }

    private var binding: HistoryDetailBinding? = null
    private lateinit var adapter: GameHistoryDetailAdapter
    /**
     * Lateinit: must be set before either back control is tapped.
     */
    lateinit var callBack: (Int, String) -> Unit
    private var pendingId: String? = null

    override fun getLayoutRootView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = HistoryDetailBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun initRootView() {
        binding?.let {
            it.ivBack.setOnClickListener {
                callBack(0, "")
            }
            it.tvBack.setOnClickListener {
                callBack(0, "")
            }
            it.rvWinInfo.layoutManager = LinearLayoutManager(it.rvWinInfo.context)
            it.rvWinInfo.setHasFixedSize(true)
            adapter = GameHistoryDetailAdapter(null)
            adapter.bindToRecyclerView(it.rvWinInfo)
            adapter.setEmptyView(LayoutRes.luck_empty_view)
            it.rvWinInfo.adapter = adapter
        }
        // Runs after the adapter is made, since the answer goes straight into adapter.setNewData.
        pendingId?.let { loadDetail(it) }
    }


    /**
     * HistoryPagerFragment asks for a round before its pager's first layout, which makes this
     * page's view: until then the id waits here, as an answer with no view to show it in is lost.
     */
    fun loadDetail(gameId: String) {
        if (binding == null) {
            pendingId = gameId
            return
        }
        // Cleared so that a later initRootView does not fetch this round a second time.
        pendingId = null
        val request: HashMap<String, String> = HashMap()
        request["bout"] = gameId
        request["page"] = "1"
        // Asks only for the first 30 rows, and nothing here requests a later page.
        request["pagesize"] = "30"
        GameSdk.getInstance().listener?.fetchHistoryDetail(request) {
            bindDetail(it)
        }
    }

    /**
     * Every field is read through safe calls, so a null detail or game_info still fills the views
     * rather than throwing; two views each show win_count and two show win_coins.
     */
    private fun bindDetail(detail: HistoryDetail?) {
        binding?.let {
            it.tvGameBout.text = "${it.tvGameBout.getString2(StringRes.luck_game_id)} ${detail?.game_info?.bout}"
            it.gamePlayingPeople.text = detail?.game_info?.win_count
            it.gameTotalCoin.text = detail?.game_info?.win_coins
            it.tvGameWinInfo.text = formatLuckyNumbers(detail?.game_info?.lucky_num_str)
            it.gameWinPeople.text = detail?.game_info?.win_count
            it.winNum.text = "[${detail?.game_info?.lucky_num}] ${it.winNum.getString2(StringRes.luck_game_user_bet)}"
            it.gameWinCoin.text = detail?.game_info?.win_coins
            // A null list leaves the adapter empty, which brings up the empty view set in
            // initRootView.
            adapter.setNewData(detail?.list)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    // "a+ b + c = sum  (B|S/E|O)": B when the sum is above 13, else S; E for an even sum, else O
    fun formatLuckyNumbers(list: List<Int>?): String{
        // Null gives an empty string. Otherwise the list needs at least three entries, since the
        // first three are printed while the sum covers every entry.
        if (list == null) return ""
        var sum: Int = 0
        for(i in list){
            sum+=i
        }
        // Example: [3, 5, 6] sums to 14, giving "3+ 5 + 6 = 14  (B/E)"; a sum of exactly 13 gives
        // S and O.
        var bs:String = if(sum>13){"B"}else{"S"}
        var eo:String = if(sum%2 == 0){"E"}else{"O"}
        return "${list.get(0)}+ ${list.get(1)} + ${list.get(2)} = $sum  ($bs/$eo)"
    }

    override fun onFragmentPause() {

    }

    override fun onFragmentResume() {

    }
}

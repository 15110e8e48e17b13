/*
 * Bottom-sheet fragment that shows the game rule text and the award-multiplier list, both read
 * from the SDK's current game info. The view binding exists only between view inflation and
 * onDestroyView. Content is reloaded on every resume, so it follows the latest game info.
 */
package com.mz.brameren.view.rule

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.brameren.GameSdk
import com.mz.brameren.binding.FragmentRuleBinding
import com.mz.brameren.view.ui.BaseSheetFragment
import com.mz.brameren.view.ui.RankBottomSheetBehavior

class GameRuleFragment : BaseSheetFragment() {

    /**
     * Non-null only while the view exists. Any access outside that window, such as loadRules
     * before inflation, does nothing.
     */
    private var binding: FragmentRuleBinding? = null

    override fun getLayoutRootView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentRuleBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun setupBehavior(
        layout: FrameLayout?,
        behavior: RankBottomSheetBehavior<FrameLayout>
    ) {
    }

    override fun onViewCreated(view: View) {}

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment from holding the destroyed view tree while the
        // fragment itself lives on.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        loadRules()
    }

    fun loadRules() {
        binding?.run {
            tvGameRule.text = GameSdk.getInstance().gameInfo?.game_rule
            recyclerView.setHasFixedSize(true)
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            // The adapter is replaced only when game info exists. Without it, the rule text
            // becomes null and the list keeps any adapter it already had.
            GameSdk.getInstance().gameInfo?.let { recyclerView.adapter = GameRuleAdapter(it.award_table) }
        }
    }

}

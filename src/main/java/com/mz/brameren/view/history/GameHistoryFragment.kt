/*
 * Hosts two history lists as child fragments in one container and switches between them from two
 * tab headers. initRootView builds both lists, gives each the callback received from the parent
 * and registers them in fragments. A tab click goes through selectTab, which restyles the headers
 * and passes the chosen list to switchFragment. switchFragment adds the target the first time it
 * is chosen, shows it and hides the other, so each list keeps its state once added. callBack must
 * be assigned before initRootView runs.
 */
package com.mz.brameren.view.history

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.mz.brameren.binding.HistoryTabsBinding
import com.mz.brameren.view.ui.BaseFragment

class GameHistoryFragment : BaseFragment() {

    private var binding: HistoryTabsBinding? = null

    /**
     * Holds historyFragment first and myHistoryFragment second, matching tab indices 0 and 1.
     * switchFragment walks it to hide whichever page is not selected.
     */
    private val fragments = ArrayList<Fragment>()

    private lateinit var myHistoryFragment: PlayHistoryFragment
    private lateinit var historyFragment: ClassicHistoryFragment

    /**
     * Passed unchanged to both child lists. Because it is lateinit, reading it in initRootView
     * before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var callBack :(Int, String)->Unit

    override fun getLayoutRootView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = HistoryTabsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun initRootView() {
        val b = binding ?: return
        b.historyTab.setOnClickListener { selectTab(0) }

        b.myHistoryTab.setOnClickListener { selectTab(1) }

        myHistoryFragment = PlayHistoryFragment.create().also {
            it.call = callBack
        }
        historyFragment = ClassicHistoryFragment.create().also {
            it.call = callBack
        }

        fragments.add(historyFragment)
        fragments.add(myHistoryFragment)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun selectTab(type: Int){
        val b = binding ?: return
        // Index 0 enlarges and bolds the history tab and shows its indicator, and index 1 does the
        // same for the my-history tab. Any other index returns before changing anything.
        val targetFragment = when(type){
            0->{
                b.tvHistory.textSize = 16f
                b.tvHistory.setTypeface(null, Typeface.BOLD)
                b.ivHistory.visibility = View.VISIBLE
                b.tvMyHistory.textSize = 14f
                b.tvMyHistory.setTypeface(null, Typeface.NORMAL)
                b.ivMyHistory.visibility = View.INVISIBLE

                historyFragment
            }
            1->{
                b.tvMyHistory.textSize = 16f
                b.tvMyHistory.setTypeface(null, Typeface.BOLD)
                b.ivMyHistory.visibility = View.VISIBLE
                b.tvHistory.textSize = 14f
                b.tvHistory.setTypeface(null, Typeface.NORMAL)
                b.ivHistory.visibility = View.INVISIBLE

                myHistoryFragment

            }
            else->{
                return
            }
        }
        switchFragment(targetFragment)
    }

    private fun switchFragment(fragment: Fragment) {
        val b = binding ?: return
        val transaction = childFragmentManager.beginTransaction()
        // A fragment added here still reports isAdded as false until the transaction runs. The
        // loop below therefore skips it, and it becomes visible through add alone.
        if (!fragment.isAdded) {
            transaction.add(b.contentLayout.id, fragment)
        }
        fragments.forEach { f ->
            if (f.isAdded) {
                if (f == fragment) {
                    transaction.show(f)
                } else {
                    transaction.hide(f)
                }
            }
        }
        transaction.commit()
    }

    /**
     * On each resume, historyFragment is shown, and on the first call it is also added to
     * contentLayout.
     */
    override fun onFragmentResume() {
        switchFragment(historyFragment)
    }

    override fun onFragmentPause() {
    }

    fun onContentShown() {
    }

    companion object {
        fun create(): GameHistoryFragment {
            return GameHistoryFragment()
        }

    }
}

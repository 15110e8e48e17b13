/*
 * Shows a keyboard of number views and keeps their selection in step with LuckyNumberManager. The
 * views are gathered from the inflated layout in order, and each view's place in that order
 * becomes its index. Picks made by hand reach SelectHandler, and mode picks go through applyMode.
 * Both mark the views first, then call calculatePayout once, then update what the views show.
 * After a pick by hand, the handler counts the manager's lucky_num entries and reports the
 * matching SelectMode through gameAction.
 */
package com.mz.brameren.view

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.brameren.IdRes
import com.brameren.LayoutRes
import com.brameren.LuckyNumberManager
import com.mz.brameren.view.contract.GameAction

class LuckyKeyboardView : FrameLayout {

    /** Reference to game action callbacks. */
    var gameAction: GameAction? = null
    /**
     * Set by initViews to the view with IdRes.root, and used as the top of the search for number
     * views.
     */
    private lateinit var rootView: LinearLayout
    /**
     * Filled in layout order, so a view's position in this list is the index that every mode and
     * selectNumbers use.
     */
    private lateinit var numberViews: MutableList<LuckyKeyboardNumberView>
    /**
     * Holds the running dim animation so that a new dim or resetAll can cancel it first.
     */
    private var animator: ObjectAnimator? = null
    /**
     * A single shared handler that is attached to every number view during collection.
     */
    private val selectHandler: SelectHandler = SelectHandler()

    enum class SelectMode {
        S,
        B,
        E,
        O,
        SO,
        SE,
        BE,
        BO,
        UN
    }

    /**
     * Every constructor calls initViews, so the list of number views is filled whichever
     * constructor the framework uses.
     */
    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    /**
     * Finds all LuckyKeyboardNumberView children for layout structure agnostic access
     */
    private fun collectNumberViews(group: ViewGroup?) {
        // The method recurses, so this stops at empty or missing groups.
        if (group == null || group.childCount == 0) return
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            // Only LinearLayout children are searched deeper, so number views inside any other
            // kind of ViewGroup are never collected.
            if (child is LinearLayout) {
                collectNumberViews(child)
            } else if (child is LuckyKeyboardNumberView) {
                numberViews.add(child)
            }
        }
        // This runs at every level of the recursion and renumbers the whole list from zero each
        // time. The last pass, at the top level, leaves index i equal to the view's position in
        // the list.
        for (i in numberViews.indices) {
            numberViews[i].setNumIndex(i)
            numberViews[i].selectCallBack = selectHandler
        }
    }

    private fun initViews() {
        val view =
            LayoutInflater.from(context).inflate(LayoutRes.luck_layout_lucky_keyboard_number, this, true)
        // The non-null assertion throws during construction if the layout lacks IdRes.root.
        rootView = view.findViewById<LinearLayout>(IdRes.root)!!
        numberViews = mutableListOf()
        collectNumberViews(rootView)
    }

    /**
     * Sums each view's coin value; with no views the result is 0.
     */
    fun getTotalCoin(): Int {
        var total = 0
        for (view in numberViews) {
            total += view.coin
        }
        return total
    }

    fun dim() {
        // Skips the call if the view is already below full opacity, so repeat calls don't restart
        // the fade.
        if (alpha < 1) return
        animator?.cancel()
        // Fades the view from full opacity to 0.4 over 500 ms.
        animator = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.4f)
        animator?.duration = 500
        animator?.start()
    }

    /**
     * The position is a list index and must lie in 0 until numberViews.size.
     */
    fun refreshItem(position: Int) {
        numberViews[position].refresh()
    }

    /**
     * Each mode chooses views by list index. Any mode without its own branch, which includes UN,
     * clears the keyboard through resetAll.
     */
    fun applyMode(mode: SelectMode) {
        when (mode) {
            SelectMode.S -> applySmallMode()
            SelectMode.B -> applyBigMode()
            SelectMode.E -> applyEvenMode()
            SelectMode.O -> applyOddMode()
            SelectMode.SE -> applySmallEvenMode()
            SelectMode.SO -> applySmallOddMode()
            SelectMode.BE -> applyBigEvenMode()
            SelectMode.BO -> applyBigOddMode()
            else -> resetAll()
        }
    }

    /**
     * Selects indices 0 to 13 and clears all the others. With 28 views, for example, that is 14
     * selected and 14 cleared.
     */
    private fun applySmallMode() {
        for (i in numberViews.indices) {
            if (i <= 13) {
                numberViews[i].markSelected(true)
            } else {
                numberViews[i].markSelected(false)
            }
        }
        // Runs once, after every view is marked and before any view is shown. This puts the show
        // step after the new payout.
        LuckyNumberManager.instance.calculatePayout()
        for (i in numberViews.indices) {
            if (i <= 13) {
                numberViews[i].showSelected()
            } else {
                numberViews[i].showUnselected()
            }
        }
    }

    /**
     * Selects every index from 14 upward and clears 0 to 13.
     */
    private fun applyBigMode() {
        for (i in numberViews.indices) {
            if (i >= 14) {
                numberViews[i].markSelected(true)
            } else {
                numberViews[i].markSelected(false)
            }
        }
        LuckyNumberManager.instance.calculatePayout()
        for (i in numberViews.indices) {
            if (i >= 14) {
                numberViews[i].showSelected()
            } else {
                numberViews[i].showUnselected()
            }
        }
    }

    /**
     * Selects the even indices 0, 2, 4 and so on, and clears the odd ones.
     */
    private fun applyEvenMode() {
        for (i in numberViews.indices) {
            if (i % 2 == 0) {
                numberViews[i].markSelected(true)
            } else {
                numberViews[i].markSelected(false)
            }
        }
        LuckyNumberManager.instance.calculatePayout()
        for (i in numberViews.indices) {
            if (i % 2 == 0) {
                numberViews[i].showSelected()
            } else {
                numberViews[i].showUnselected()
            }
        }
    }

    private fun applyOddMode() {
        for (i in numberViews.indices) {
            if (i % 2 != 0) {
                numberViews[i].markSelected(true)
            } else {
                numberViews[i].markSelected(false)
            }
        }
        LuckyNumberManager.instance.calculatePayout()
        for (i in numberViews.indices) {
            if (i % 2 != 0) {
                numberViews[i].showSelected()
            } else {
                numberViews[i].showUnselected()
            }
        }
    }

    /**
     * Combines both tests: only indices 0, 2, ..., 12 are selected, which is seven views.
     */
    private fun applySmallEvenMode() {
        for (i in numberViews.indices) {
            if (i <= 13 && i % 2 == 0) {
                numberViews[i].markSelected(true)
            } else {
                numberViews[i].markSelected(false)
            }
        }
        LuckyNumberManager.instance.calculatePayout()
        for (i in numberViews.indices) {
            if (i <= 13 && i % 2 == 0) {
                numberViews[i].showSelected()
            } else {
                numberViews[i].showUnselected()
            }
        }
    }

    private fun applySmallOddMode() {
        for (i in numberViews.indices) {
            if (i <= 13 && i % 2 != 0) {
                numberViews[i].markSelected(true)
            } else {
                numberViews[i].markSelected(false)
            }
        }
        LuckyNumberManager.instance.calculatePayout()
        for (i in numberViews.indices) {
            if (i <= 13 && i % 2 != 0) {
                numberViews[i].showSelected()
            } else {
                numberViews[i].showUnselected()
            }
        }
    }

    private fun applyBigEvenMode() {
        for (i in numberViews.indices) {
            if (i >= 14 && i % 2 == 0) {
                numberViews[i].markSelected(true)
            } else {
                numberViews[i].markSelected(false)
            }
        }
        LuckyNumberManager.instance.calculatePayout()
        for (i in numberViews.indices) {
            if (i >= 14 && i % 2 == 0) {
                numberViews[i].showSelected()
            } else {
                numberViews[i].showUnselected()
            }
        }
    }

    private fun applyBigOddMode() {
        for (i in numberViews.indices) {
            if (i >= 14 && i % 2 != 0) {
                numberViews[i].markSelected(true)
            } else {
                numberViews[i].markSelected(false)
            }
        }
        LuckyNumberManager.instance.calculatePayout()
        for (i in numberViews.indices) {
            if (i >= 14 && i % 2 != 0) {
                numberViews[i].showSelected()
            } else {
                numberViews[i].showUnselected()
            }
        }
    }

    /**
     * Calls updateValue on every view without changing any selection.
     */
    fun refreshAll() {
        for (view in numberViews) view.updateValue()
    }

    /**
     * Stops any fade and restores full opacity before each view resets. This also undoes dim.
     */
    fun resetAll() {
        animator?.cancel()
        alpha = 1f
        for (i in numberViews.indices) {
            numberViews[i].reset()
        }
    }

    /**
     * Adds to the current selection and does not clear views left out of the list. A null list
     * does nothing.
     */
    fun selectNumbers(numbers: List<Int>?) {
        //select numbers
        if (numbers != null) {
            for (num in numbers) {
                // Each number is used directly as a list index.
                numberViews[num].markSelected(true)
            }

            //show the values
            LuckyNumberManager.instance.calculatePayout()
            for (num in numbers) {
                numberViews[num].showSelected()
            }
        }
    }

    /**
     * Returning true makes this layout take every touch while the manager reports isActive, so the
     * number views never get the press.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (LuckyNumberManager.instance.isActive) {
            //disable press action if the game is start or active
            true
        } else super.onInterceptTouchEvent(ev)
    }

    /**
     * Number views call this when the player selects or clears one of them.
     */
    interface SelectCallback {
        fun onSelect(isSelectAction: Boolean, numberView: LuckyKeyboardNumberView)
    }

    /**
     * An inner class, so it can reach numberViews, refreshAll and gameAction of the enclosing
     * view.
     */
    inner class SelectHandler : SelectCallback {
        override fun onSelect(isSelectAction: Boolean, numberView: LuckyKeyboardNumberView) {
            Log.d(
                "selectCallBack",
                LuckyNumberManager.instance.getRoundInfo().lucky_num.toString()
            )
            // Marks the view first so that calculatePayout sees the change; only then is the view
            // shown as selected or cleared.
            numberView.markSelected(isSelectAction)
            LuckyNumberManager.instance.calculatePayout()
            if (isSelectAction) {
                numberView.showSelected()
            } else {
                numberView.showUnselected()
            }
            // Every view updates its value after the payout changes, not only the view that was
            // touched.
            refreshAll()
            Log.d(
                "selectCallBack",
                LuckyNumberManager.instance.getRoundInfo().lucky_num.toString()
            )
            // The counts below come from the manager's lucky_num values, not from view indices.
            val luckyNumCount: Int = LuckyNumberManager.instance.getRoundInfo().lucky_num.size
            var bigNumCount = 0
            var bigEvenCount = 0
            var bigOddCount = 0
            var smallNumCount = 0
            var smallEvenCount = 0
            var smallOddCount = 0
            var evenCount = 0
            var oddCount = 0
            for (num in LuckyNumberManager.instance.getRoundInfo().lucky_num) {
                // A value of 13 or less is counted as small and anything above as big. Each value
                // also adds to the even or odd count.
                if (num <= 13) {
                    smallNumCount++
                    if (num % 2 == 0) {
                        evenCount++
                        smallEvenCount++
                    } else {
                        oddCount++
                        smallOddCount++
                    }
                } else {
                    bigNumCount++
                    if (num % 2 == 0) {
                        evenCount++
                        bigEvenCount++
                    } else {
                        oddCount++
                        bigOddCount++
                    }
                }
            }
            //if 7 balls too - SE, SO, BE, BO
            when (luckyNumCount) {
                // Only totals of exactly 7 or 14 can map to a mode. For 7, the checks run in the
                // order BE, BO, SE, SO; seven values all at most 13 and even give SE. For 14, the
                // order is B, S, O, E, so 14 values that are all above 13 and all odd report B.
                // Any other total, or a set that matches no single group, reports UN.
                7 -> gameAction?.onQuickSelect(
                    if (luckyNumCount == bigEvenCount) {
                        SelectMode.BE
                    } else if (luckyNumCount == bigOddCount) {
                        SelectMode.BO
                    } else if (luckyNumCount == smallEvenCount) {
                        SelectMode.SE
                    } else if (luckyNumCount == smallOddCount) {
                        SelectMode.SO
                    } else
                            SelectMode.UN
                )

                //S,B,E,O
                14 -> gameAction?.onQuickSelect(
                    if (luckyNumCount == bigNumCount) {
                        SelectMode.B
                    } else if (luckyNumCount == smallNumCount) {
                        SelectMode.S
                    } else if (luckyNumCount == oddCount) {
                        SelectMode.O
                    } else if (luckyNumCount == evenCount) {
                        SelectMode.E
                    } else
                        SelectMode.UN
                )

                else -> gameAction?.onQuickSelect(SelectMode.UN)
            }
        }
    }
}

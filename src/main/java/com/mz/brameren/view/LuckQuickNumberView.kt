/*
 * A FrameLayout that inflates four image buttons (S, B, E and O) and tracks which of them are
 * picked. Clicks pass through onClick into select, which edits the shared selectedModes list and
 * swaps each button's background between its _sel and _nor drawable via updateIcon. When asked,
 * select reports to gameAction a single mode, a combined pair such as SE, or UN. select keeps at
 * most one of S/B and one of E/O. setSelection rebuilds the same state from a combined mode
 * without reporting, and reset and resetWithFade clear it, the latter also fading the root view.
 * Touches are intercepted while LuckyNumberManager.instance.isActive is true.
 */
package com.mz.brameren.view

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.brameren.GameSdk
import com.brameren.R
import com.brameren.LuckyNumberManager
import com.mz.brameren.view.LuckyKeyboardView.SelectMode
import com.mz.brameren.view.contract.GameAction

class LuckQuickNumberView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {
    /**
     * Single modes currently picked, in the order they were added; its size (0, 1 or 2) decides
     * which branch select takes.
     */
    private val selectedModes = ArrayList<SelectMode>(2)
    private lateinit var sView: ImageView
    private lateinit var rootView: View
    private lateinit var bView: ImageView
    private lateinit var eView: ImageView
    private lateinit var oView: ImageView
    /**
     * Kept so a later resetWithFade or reset can cancel a fade that is still running.
     */
    private var alphaAnimator: ObjectAnimator? = null

    /**
     * Receives onSelectMode with the combined result; while null, selections still change icons
     * and the list but nothing is reported.
     */
    var gameAction: GameAction? = null


    init {
        initViews()
    }

    /**
     * The layout is attached to this view. Each !! throws if an id is missing from the inflated
     * layout, and all four buttons share this view as their click listener.
     */
    private fun initViews() {
        LayoutInflater.from(context)
            .inflate(R.layout.luck_layout_lucky_quick_nuber, this, true)

        sView = findViewById<ImageView>(R.id.num_s)!!
        bView = findViewById<ImageView>(R.id.num_b)!!
        eView = findViewById<ImageView>(R.id.num_e)!!
        oView = findViewById<ImageView>(R.id.num_o)!!
        rootView = findViewById<View>(R.id.root_view)!!

        sView.setOnClickListener(this)
        bView.setOnClickListener(this)
        eView.setOnClickListener(this)
        oView.setOnClickListener(this)
    }

    fun hide() {
        visibility = GONE
    }

    /**
     * 重置按钮状态，并将整体淡出为半透明
     */
    fun resetWithFade() {
        // Buttons and list are cleared on every call, but the fade below starts only from full
        // opacity.
        show()

        // 重置所有按钮状态
        sView.setBackgroundResource(R.drawable.icon_number_s_nor)
        bView.setBackgroundResource(R.drawable.icon_number_b_nor)
        eView.setBackgroundResource(R.drawable.icon_number_e_nor)
        oView.setBackgroundResource(R.drawable.icon_number_o_nor)

        selectedModes.clear()

        // 触发淡出动画
        if (rootView.alpha < 1) {
            // If alpha is already under 1 (mid-fade or resting at 0.4), the running or finished
            // fade is left alone rather than restarted.
            return
        }

        if (alphaAnimator != null) {
            alphaAnimator!!.cancel()
        }

        // Animates rootView.alpha from 1.0 to 0.4 over 500 ms; it stays at 0.4 until reset puts it
        // back to 1.0.
        alphaAnimator = ObjectAnimator.ofFloat(rootView, "alpha", 1.0f, 0.4f)
        alphaAnimator!!.duration = 500 // 动画时长 500ms

        alphaAnimator!!.start()
    }

    /**
     * Cancels any fade and restores full opacity, which also lets the next resetWithFade fade
     * again, since that method checks alpha < 1.
     */
    fun reset() {
        show()
        alphaAnimator?.cancel()
        rootView.alpha = 1.0f

        // 重置所有按钮状态
        sView.setBackgroundResource(R.drawable.icon_number_s_nor)
        bView.setBackgroundResource(R.drawable.icon_number_b_nor)
        eView.setBackgroundResource(R.drawable.icon_number_e_nor)
        oView.setBackgroundResource(R.drawable.icon_number_o_nor)

        selectedModes.clear()
    }

    /**
     * Locks on this view. The analytics event is sent on every call before any state check.
     * Example: S then E gives [S,E] and reports SE. O then swaps E out for [S,O] and reports SO. S
     * again removes S, leaving [O], and reports O. sendAdapterEven only controls the gameAction
     * call, not icons or list changes.
     */
    @Synchronized
    fun select(mode: SelectMode, sendAdapterEven: Boolean) {
        GameSdk.getInstance().onAction("Lucky_number_game_mod", "click", mode.name)
        // The first pick is reported as itself.
        if (selectedModes.size == 0) {
            updateIcon(true, mode)
            selectedModes.add(mode)
            if (sendAdapterEven) {
                gameAction?.onSelectMode(mode)
            }
            return
        }

        if (selectedModes.size == 1) {
            // 如果再次选中，则认为是取消选中
            if (selectedModes[0] == mode) {
                // Tapping the only selected button again deselects it and reports UN.
                updateIcon(false, mode)
                selectedModes.removeAt(0)
                if (sendAdapterEven) {
                    gameAction?.onSelectMode(SelectMode.UN)
                }
            } else {
                var newMode: SelectMode? = null
                val beforeSelectMode = selectedModes[0]
                // S/B 与 E/O 各自互斥，同组另一个被选中时直接替换
                when (mode) {
                    SelectMode.S -> newMode = when (beforeSelectMode) {
                        SelectMode.E -> SelectMode.SE
                        SelectMode.O -> SelectMode.SO
                        SelectMode.B -> {
                            updateIcon(true, mode)
                            updateIcon(false, beforeSelectMode)
                            selectedModes[0] = mode
                            if (sendAdapterEven) {
                                gameAction?.onSelectMode(mode)
                            }
                            return
                        }

                        else -> null
                    }

                    SelectMode.B -> newMode = when (beforeSelectMode) {
                        SelectMode.E -> SelectMode.BE
                        SelectMode.O -> SelectMode.BO
                        SelectMode.S -> {
                            updateIcon(true, mode)
                            updateIcon(false, beforeSelectMode)
                            selectedModes[0] = mode
                            if (sendAdapterEven) {
                                gameAction?.onSelectMode(mode)
                            }
                            return
                        }

                        else -> null
                    }

                    SelectMode.E -> newMode = when (beforeSelectMode) {
                        SelectMode.S -> SelectMode.SE
                        SelectMode.B -> SelectMode.BE
                        SelectMode.O -> {
                            updateIcon(true, mode)
                            updateIcon(false, beforeSelectMode)
                            selectedModes[0] = mode
                            if (sendAdapterEven) {
                                gameAction?.onSelectMode(mode)
                            }
                            return
                        }

                        else -> null
                    }

                    SelectMode.O -> newMode = when (beforeSelectMode) {
                        SelectMode.B -> SelectMode.BO
                        SelectMode.S -> SelectMode.SO
                        SelectMode.E -> {
                            updateIcon(true, mode)
                            updateIcon(false, beforeSelectMode)
                            selectedModes[0] = mode
                            if (sendAdapterEven) {
                                gameAction?.onSelectMode(mode)
                            }
                            return
                        }

                        else -> null
                    }

                    else -> {
                        // A combined mode or UN passed here while one button is selected clears
                        // everything silently.
                        reset()
                        return
                    }
                }

                // The new button becomes the second entry, so order follows tap order. For
                // example, E then S gives [E,S] and reports SE.
                updateIcon(true, mode)
                selectedModes.add(mode)
                if (newMode != null && sendAdapterEven) {
                    gameAction?.onSelectMode(newMode)
                }
            }
            return
        }

        if (selectedModes.size == 2) {
            // Tapping one of the two selected buttons removes it and reports the one that remains.
            if (selectedModes.contains(mode)) {
                updateIcon(false, mode)
                selectedModes.remove(mode)
                if (sendAdapterEven) {
                    gameAction?.onSelectMode(selectedModes[0])
                }
                return
            }

            // A button from a group already represented replaces that group's member. For example,
            // [S,E] plus B removes S and becomes [E,B], so list order can change here.
            when (mode) {
                SelectMode.S -> {
                    updateIcon(true, mode)
                    updateIcon(false, SelectMode.B)
                    selectedModes.remove(SelectMode.B)
                    selectedModes.add(mode)
                }

                SelectMode.B -> {
                    updateIcon(true, mode)
                    updateIcon(false, SelectMode.S)
                    selectedModes.remove(SelectMode.S)
                    selectedModes.add(mode)
                }

                SelectMode.E -> {
                    updateIcon(true, mode)
                    updateIcon(false, SelectMode.O)
                    selectedModes.remove(SelectMode.O)
                    selectedModes.add(mode)
                }

                SelectMode.O -> {
                    updateIcon(true, mode)
                    updateIcon(false, SelectMode.E)
                    selectedModes.remove(SelectMode.E)
                    selectedModes.add(mode)
                }

                else -> {
                    // As above, non-single modes clear the view without reporting.
                    reset()
                    return
                }
            }


            // notifyPair accepts the two entries in either order, which matters after the swaps
            // above.
            notifyPair(sendAdapterEven)
        }
    }

    /**
     * Rebuilds the list from one mode without logging and without onSelectMode; nothing is
     * reported back.
     */
    fun setSelection(
        mode: SelectMode,
        forceCalculate: Boolean
    ) {
        // UN clears icons, list and alpha through reset.
        if (mode == SelectMode.UN) {
            reset()
            return
        }

        // Old icons are turned off from the stored single modes before the list is rebuilt.
        selectedModes.forEach { updateIcon(false, it) }
        selectedModes.clear()
        when (mode) {
            SelectMode.SE -> {
                selectedModes.add(SelectMode.S)
                selectedModes.add(SelectMode.E)
            }

            SelectMode.S -> selectedModes.add(
                SelectMode.S
            )

            SelectMode.B -> selectedModes.add(
                SelectMode.B
            )

            SelectMode.E -> selectedModes.add(
                SelectMode.E
            )

            SelectMode.O -> selectedModes.add(
                SelectMode.O
            )

            SelectMode.BE -> {
                selectedModes.add(SelectMode.B)
                selectedModes.add(SelectMode.E)
            }

            SelectMode.BO -> {
                selectedModes.add(SelectMode.B)
                selectedModes.add(SelectMode.O)
            }

            SelectMode.SO -> {
                selectedModes.add(SelectMode.S)
                selectedModes.add(SelectMode.O)
            }

            else -> {
            }
        }

        // For a combined mode this lights both buttons at once. For example, BO lights b and o
        // while the list becomes [B,O].
        updateIcon(true, mode)
    }

    fun show() {
        visibility = VISIBLE
    }

    override fun onClick(v: View?) {
        var type: SelectMode? = null
        // Only the four button ids map to a mode; any other view leaves type null and the click is
        // dropped.
        when (v?.id) {
            R.id.num_s -> type = SelectMode.S
            R.id.num_b -> type = SelectMode.B
            R.id.num_e -> type = SelectMode.E
            R.id.num_o -> type = SelectMode.O
        }

        if (type == null) {
            return
        }

        // User clicks always request reporting, unlike callers that pass false.
        select(type, true)
    }

    private fun notifyPair(sendAdapterEven: Boolean) {
        // Needs two entries; with fewer there is no pair to report.
        if (selectedModes.size < 2) {
            return
        }

        val mode1 = selectedModes[0]
        val mode2 = selectedModes[1]

        var newMode: SelectMode? = null
        // Maps the unordered pair to its combined name, so [E,B] and [B,E] both give BE. A pair
        // outside the four S/B × E/O combinations leaves newMode null and reports nothing.
        when (mode1) {
            SelectMode.S -> {
                if (mode2 == SelectMode.E) {
                    newMode = SelectMode.SE
                }

                if (mode2 == SelectMode.O) {
                    newMode = SelectMode.SO
                }
            }

            SelectMode.B -> {
                if (mode2 == SelectMode.E) {
                    newMode = SelectMode.BE
                }
                if (mode2 == SelectMode.O) {
                    newMode = SelectMode.BO
                }
            }

            SelectMode.E -> {
                if (mode2 == SelectMode.S) {
                    newMode = SelectMode.SE
                }
                if (mode2 == SelectMode.B) {
                    newMode = SelectMode.BE
                }
            }

            SelectMode.O -> {
                if (mode2 == SelectMode.S) {
                    newMode = SelectMode.SO
                }
                if (mode2 == SelectMode.B) {
                    newMode = SelectMode.BO
                }
            }

            else -> return
        }

        if (newMode == null) {
            return
        }

        if (sendAdapterEven) {
            gameAction?.onSelectMode(newMode)
        }
    }

    private fun updateIcon(isSelect: Boolean, mode: SelectMode) {
        // Combined modes set two backgrounds in one call, which setSelection relies on; UN leaves
        // every icon unchanged.
        when (mode) {
            SelectMode.S -> {
                sView.setBackgroundResource(if (isSelect) R.drawable.icon_number_s_sel else R.drawable.icon_number_s_nor)
            }

            SelectMode.B -> {
                bView.setBackgroundResource(if (isSelect) R.drawable.icon_number_b_sel else R.drawable.icon_number_b_nor)
            }

            SelectMode.E -> {
                eView.setBackgroundResource(if (isSelect) R.drawable.icon_number_e_sel else R.drawable.icon_number_e_nor)
            }

            SelectMode.O -> {
                oView.setBackgroundResource(if (isSelect) R.drawable.icon_number_o_sel else R.drawable.icon_number_o_nor)
            }

            SelectMode.SE -> {
                sView.setBackgroundResource(if (isSelect) R.drawable.icon_number_s_sel else R.drawable.icon_number_s_nor)
                eView.setBackgroundResource(if (isSelect) R.drawable.icon_number_e_sel else R.drawable.icon_number_e_nor)
            }

            SelectMode.SO -> {
                sView.setBackgroundResource(if (isSelect) R.drawable.icon_number_s_sel else R.drawable.icon_number_s_nor)
                oView.setBackgroundResource(if (isSelect) R.drawable.icon_number_o_sel else R.drawable.icon_number_o_nor)
            }

            SelectMode.BE -> {
                bView.setBackgroundResource(if (isSelect) R.drawable.icon_number_b_sel else R.drawable.icon_number_b_nor)
                eView.setBackgroundResource(if (isSelect) R.drawable.icon_number_e_sel else R.drawable.icon_number_e_nor)
            }

            SelectMode.BO -> {
                bView.setBackgroundResource(if (isSelect) R.drawable.icon_number_b_sel else R.drawable.icon_number_b_nor)
                oView.setBackgroundResource(if (isSelect) R.drawable.icon_number_o_sel else R.drawable.icon_number_o_nor)
            }

            SelectMode.UN -> return
            else -> {}
        }
    }

    /**
     * Returning true takes the gesture away from the child buttons, so no clicks reach onClick
     * while the manager is active.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // 管理器忙碌时拦截所有触摸事件
        if (LuckyNumberManager.instance.isActive) {
            return true
        }

        return super.onInterceptTouchEvent(ev)
    }
}

package com.mz.brameren.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.brameren.LuckyNumberManager
import com.mz.brameren.utils.queryDisImg
import com.mz.brameren.utils.queryImgFromNum
import com.mz.brameren.utils.queryWinImgFromNum

/**
 * One key of the number keyboard (a sum 0..27). A tap asks the keyboard to pick or drop it; a
 * picked key shows the coins staked on its number at the chosen level.
 */
class LuckyKeyboardNumberView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    private var numIndex = 0
    private var picked = false
    var selectCallBack: LuckyKeyboardView.SelectCallback? = null
    var coin = 0
        private set

    init {
        gravity = Gravity.CENTER
        setOnClickListener { selectCallBack?.onSelect(!picked, this) }
    }

    fun setNumIndex(index: Int) {
        numIndex = index
        reset()
    }

    /** Adds the number to the pick or takes it out. */
    fun markSelected(select: Boolean) {
        picked = select
        if (select) {
            LuckyNumberManager.instance.addNumber(numIndex)
        } else {
            LuckyNumberManager.instance.removeNumber(numIndex)
        }
    }

    fun showSelected() {
        setBackgroundResource(queryImgFromNum(true, numIndex))
        updateValue()
    }

    fun showUnselected() {
        setBackgroundResource(queryDisImg(LuckyNumberManager.instance.isActive, numIndex))
        updateValue()
    }

    /** Marks the drawn sum: the win image, lit when the user had picked it. */
    fun refresh() {
        setBackgroundResource(queryWinImgFromNum(picked, numIndex))
    }

    fun updateValue() {
        coin = if (picked) LuckyNumberManager.instance.getAmount(numIndex) else 0
        text = if (picked) "$numIndex\n$coin" else "$numIndex"
    }

    fun reset() {
        if (picked) markSelected(false)
        coin = 0
        text = "$numIndex"
        setBackgroundResource(queryImgFromNum(false, numIndex))
    }
}

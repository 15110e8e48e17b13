/*
 * Reads an optional font asset path from the view's XML attributes once, during construction, and
 * applies that asset as the typeface.
 */
package com.mz.brameren.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.brameren.LuckyStyleable

class LuckCustomFontTextView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0
) : AppCompatTextView(context, attributeSet, defStyle) {
    private var fontPath = ""

    init {
        applyFontFromAttributes(context, attributeSet)
    }

    private fun applyFontFromAttributes(context: Context, attributeSet: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(
            attributeSet, LuckyStyleable.LuckCustomFontTextView
        )

        // A missing attribute means no custom font
        fontPath = typedArray.getString(LuckyStyleable.LuckCustomFontTextView_luck_font_path)
            ?: ""

        // The path is already held in fontPath, so the typed array can be released before the font
        // is loaded.
        typedArray.recycle()

        // An empty path leaves the default typeface unchanged.
        if (fontPath.isNotEmpty()) {
            val typeface = Typeface.createFromAsset(context.assets, fontPath)
            setTypeface(typeface)
        }
    }
}

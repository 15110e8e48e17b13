/*
 * a converts dp to pixels with rounding: 10 dp at density 2.5 gives 25.5, which becomes 25. b
 * returns half of centerYIn plus i times the sum of the options' f() and j().
 */
package com.zhpan.indicator.util

import android.content.res.Resources

object a {
    @JvmStatic
    fun a(dp: Float): Int {
        val scale = Resources.getSystem().displayMetrics.density
        return (dp * scale + 0.5f).toInt()
    }

    fun c(f: Float): Float {
        return f / 2
    }

    fun b(indicatorOptions: com.zhpan.indicator.b.a, centerYIn: Float, i: Int): Float {
        return c(centerYIn) + (indicatorOptions.f() + indicatorOptions.j()) * i
    }
}

/*
 * Shared click listener that does nothing, consuming clicks silently.
 */
package com.brivovan.live.love.dynamic.adapter

import android.view.View

object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View) = Unit
}

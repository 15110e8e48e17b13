package com.mz.brameren.view.ui

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * The behaviour of a game sheet; the sheets set its state (3 = expanded).
 */
class RankBottomSheetBehavior<V : View> : BottomSheetBehavior<V>()

package io.agora.vlive.ui.dialogs.fans

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * The fans ranking sheet's dialog, themed by the caller.
 */
class LiveFansRankSheetDialog(context: Context, theme: Int) : BottomSheetDialog(context, theme)

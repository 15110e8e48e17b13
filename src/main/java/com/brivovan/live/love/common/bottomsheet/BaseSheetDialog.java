package com.brivovan.live.love.common.bottomsheet;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/** The bottom-sheet dialog of BaseBottomSheetDialogFragment, themed by the caller. */
public class BaseSheetDialog extends BottomSheetDialog {

    public BaseSheetDialog(Context context, int theme) {
        super(context, theme);
    }
}

package com.brivovan.live.vlive.dialog;

import android.content.Context;

import com.brivovan.live.R;
import com.brivovan.live.base.ui.view.dialog.ConfirmDialog;

/**
 * The tips shown before one's first lives: what a good title and cover do.
 */
public class InviteCallback extends ConfirmDialog {

    public InviteCallback(Context context) {
        super(context);
        setMessage(context.getString(R.string.live_start_tips));
        setPositiveButton(context.getString(R.string.iknow), v -> dismiss());
    }
}

package com.brivovan.live.love.mission.view;

import android.content.Context;

import com.brivovan.live.R;
import com.brivovan.live.base.ui.view.dialog.ConfirmDialog;

/**
 * The female match screen's first-visit tips: how matching works, closed with one button.
 */
public class MatchTipsDialog extends ConfirmDialog {

    public MatchTipsDialog(Context context) {
        super(context);
        setMessage(context.getString(R.string.girl_match_tips));
        setPositiveButton(context.getString(R.string.girl_match_ok), v -> dismiss());
    }
}

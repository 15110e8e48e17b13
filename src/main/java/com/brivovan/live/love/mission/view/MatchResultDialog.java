package com.brivovan.live.love.mission.view;

import android.content.Context;

import com.brivovan.live.R;
import com.brivovan.live.base.ui.view.dialog.ConfirmDialog;
import com.brivovan.live.keep.bean.http.GirlVideoMatchStartResponse;

/**
 * Shown when starting a match ends at once (state 0) instead of starting a push: the match was
 * made without waiting.
 */
public class MatchResultDialog extends ConfirmDialog {

    public MatchResultDialog(Context context, GirlVideoMatchStartResponse.GirlVideoMatchStart data) {
        super(context);
        setMessage(context.getString(R.string.girl_match_result));
        setPositiveButton(context.getString(R.string.girl_match_ok), v -> dismiss());
    }
}

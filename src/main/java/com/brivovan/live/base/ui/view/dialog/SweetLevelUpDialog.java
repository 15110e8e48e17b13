package com.brivovan.live.base.ui.view.dialog;

import android.app.Activity;

import com.brivovan.live.R;
import com.brivovan.live.keep.bean.http.IntimacyResponse;

/** Announces that the sweet level with a chat peer went up. */
public class SweetLevelUpDialog extends ConfirmDialog {
    public SweetLevelUpDialog(Activity activity, IntimacyResponse.Intimacy data) {
        super(activity);
        setMessage(activity.getString(R.string.sweet_level_up, data.getLevel()));
        setPositiveButton(activity.getString(R.string.iknow), v -> dismiss());
    }
}

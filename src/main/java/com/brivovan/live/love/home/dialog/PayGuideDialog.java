package com.brivovan.live.love.home.dialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.brivovan.live.R;
import com.brivovan.live.keep.net.bean.GetNewGuideResponse;
import com.brivovan.live.love.navigation.Navigator;

/** The new-user pay guide: the offer (or a default text) and a button to the recharge sheet. */
public class PayGuideDialog extends AlertDialog {

    public PayGuideDialog(Activity activity) {
        super(activity);
        setButton(BUTTON_POSITIVE, activity.getString(R.string.confirm), (d, w) -> Navigator.openPayDialog());
    }

    /** Null shows the default guide text. */
    public void setGuideData(GetNewGuideResponse.GuideData data) {
        setTitle(data == null ? getContext().getString(R.string.pay_guide_title) : data.getTitle());
        setMessage(data == null ? getContext().getString(R.string.pay_guide_content) : data.getContent() + " " + data.getPrice());
    }
}

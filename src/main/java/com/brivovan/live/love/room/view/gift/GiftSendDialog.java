package com.brivovan.live.love.room.view.gift;

import android.content.Context;

import com.brivovan.live.R;
import com.brivovan.live.base.ui.view.dialog.ConfirmDialog;

/** Asks before a gift is sent: "send N x gift?" (to her or him, by the receiver's sex 2 or 1). */
public class GiftSendDialog extends ConfirmDialog {
    public interface OnGiftOkListener {
        void GiftOkClick();
    }

    public GiftSendDialog(Context context, String giftName, int giftNum, int coin, int sex, OnGiftOkListener listener) {
        super(context);
        setMessage(context.getString(sex == 2 ? R.string.gift_send_confirm_her : R.string.gift_send_confirm, giftNum, giftName));
        setNegativeButton(context.getString(R.string.cancel), v -> dismiss());
        setPositiveButton(context.getString(R.string.send), v -> {
            dismiss();
            if (listener != null) listener.GiftOkClick();
        });
    }
}

/*
 * Fixes the message and both buttons at construction: cancel only dismisses, while the send-gift
 * button dismisses and then calls the optional listener.
 */
package com.brivovan.live.base.ui.view.dialog;

import android.content.Context;

import com.brivovan.live.R;

/** Says that this message needs more intimacy or coins, and offers to send a gift instead. */
public class InsufficientBalanceDialog extends ConfirmDialog {
    public interface OnSendGiftListener {
        void onSendGift();
    }

    /**
     * Read when the button is tapped, so it may be set after construction; while null, the
     * send-gift button only dismisses.
     */
    private OnSendGiftListener listener;

    public InsufficientBalanceDialog(Context context) {
        super(context);
        setMessage(context.getString(R.string.im_limit_send_gift_tips));
        setNegativeButton(context.getString(R.string.cancel), v -> dismiss());
        setPositiveButton(context.getString(R.string.im_limit_send_gift), v -> {
            dismiss();
            if (listener != null) listener.onSendGift();
        });
    }

    public void setOnSendGiftListener(OnSendGiftListener listener) {
        this.listener = listener;
    }
}

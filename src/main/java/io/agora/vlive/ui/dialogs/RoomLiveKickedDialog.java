package io.agora.vlive.ui.dialogs;

import android.content.Context;

import com.brivovan.live.R;
import com.brivovan.live.base.ui.view.dialog.ConfirmDialog;

import io.agora.vlive.listener.OnProxyListener;

/**
 * Tells a user removed from the room why; its button closes the room screen (no exit prompt or
 * swipe guide: the user can't stay).
 */
public class RoomLiveKickedDialog extends ConfirmDialog {

    private OnProxyListener proxyListener;

    public RoomLiveKickedDialog(Context context) {
        super(context);
        setPositiveButton(context.getString(R.string.iknow), v -> {
            dismiss();
            if (proxyListener != null) {
                proxyListener.finishActivity();
            }
        });
    }

    public void setOnProxyListener(OnProxyListener listener) {
        proxyListener = listener;
    }

    public void setMsg(String msg) {
        setMessage(msg);
    }
}

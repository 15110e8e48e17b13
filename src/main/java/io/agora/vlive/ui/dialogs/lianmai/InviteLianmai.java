/*
 * Builds the host's invitation prompt in the constructor, where the parent's setInfo fills the
 * text and both buttons and shows the dialog at once. The handlers read mILianMaiAction only when
 * tapped, so setIRoomDialogAction must run after construction and before a tap; without it either
 * button just dismisses.
 */
package io.agora.vlive.ui.dialogs.lianmai;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.brivovan.live.R;
import com.brivovan.live.love.msg.session.extension.SystemTipsAttachment;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.vlive.ui.dialog.RoomDialogAction;

import io.agora.vlive.RoomInfoCache;

/**
 * The host's invitation to join the mic: accept (audio on, video off) or refuse.
 */
public class InviteLianmai extends DialogLianMai implements ILianmai {
    RoomDialogAction mILianMaiAction;

    public InviteLianmai(Context context, LianMaiState type, SystemTipsAttachment attachment) {
        super(context);
        // Falls back to the string resource when there is no attachment or its message is empty.
        String msg = attachment != null && !TextUtils.isEmpty(attachment.getMsg()) ? attachment.getMsg()
                : CommonUtils.getString(R.string.dialog_invite_party);
        setInfo(msg, CommonUtils.getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mILianMaiAction != null) {
                    // The refusal is addressed to the uid of the room's master as RoomInfoCache
                    // holds it.
                    mILianMaiAction.refuseInvite(RoomInfoCache.getInstance().getMasterInfo().getUid());
                }
                dismiss();
            }
        }, CommonUtils.getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mILianMaiAction != null) {
                    // true, false: accept with audio on and video off.
                    mILianMaiAction.acceptInvite(true, false);
                }
                dismiss();
            }
        });
    }

    @Override
    public void setIRoomDialogAction(RoomDialogAction action) {
        mILianMaiAction = action;
    }
}

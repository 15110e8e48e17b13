/*
 * Shows a non-cancelable, full-width dialog with a single audio option, used either to request a
 * link or to accept an invite, depending on the LianMaiState it is given. The audio button passes
 * the two mute flags to the RoomDialogAction: applyParty for Apply, acceptInvite for Accept. The
 * close button refuses, using the room master's uid. The action is set after construction through
 * setIRoomDialogAction.
 */
package io.agora.vlive.ui.dialogs.lianmai;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brivovan.live.R;
import com.brivovan.live.love.msg.session.extension.SystemTipsAttachment;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.vlive.ui.dialog.RoomDialogAction;

import io.agora.vlive.RoomInfoCache;

public class LianMaiNewAudioDialog extends Dialog implements ILianmai {
    RoomDialogAction mILianMaiAction;
    /**
     * audioMuted is never changed in this class, so every call sends true for audio.
     */
    boolean audioMuted = true;
    boolean videoMuted = false;
    /**
     * Stored after init runs, so it cannot be used during view setup in the constructor.
     */
    SystemTipsAttachment mSystemTipsAttachment;

    public LianMaiNewAudioDialog(Context context, LianMaiState type, SystemTipsAttachment systemTipsAttachment, int sex) {
        super(context, R.style.msDialogTheme);
        init(type, sex);
        mSystemTipsAttachment = systemTipsAttachment;
    }

    private void init(LianMaiState type, int sex) {
        Window window = getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_audio_lianmai_apply);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            initView(type, sex);
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }
    }

    private void initView(final LianMaiState type, int sex) {
        findViewById(R.id.dialog_lianmai_apply_btn_audio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Video is forced to false before each call. For a state other than Apply or
                // Accept, no action method runs and the tap only dismisses.
                videoMuted = false;
                if (mILianMaiAction != null) {
                    if (type == LianMaiState.Apply) {
                        mILianMaiAction.applyParty(audioMuted, videoMuted);
                    } else if (type == LianMaiState.Accept) {
                        mILianMaiAction.acceptInvite(audioMuted, videoMuted);
                    }
                }
                dismiss();
            }
        });

        findViewById(R.id.dialog_lianmai_apply_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mILianMaiAction != null) {
                    // Refuse is sent in every state. The uid comes from the master info in
                    // RoomInfoCache, not from anything stored on the dialog.
                    mILianMaiAction.refuseInvite(RoomInfoCache.getInstance().getMasterInfo().getUid());
                }
                dismiss();
            }
        });

        TextView mTitle = findViewById(R.id.tv_title);
        // Only Apply and Accept set a title; other states keep the layout's text.
        if (type == LianMaiState.Apply) {
            mTitle.setText(CommonUtils.getString(R.string.dialog_request_apply_part));
        } else if (type == LianMaiState.Accept) {
            mTitle.setText(CommonUtils.getString(R.string.dialog_invite_party));
        }


    }

    @Override
    public void setIRoomDialogAction(RoomDialogAction iRoomDialogAction) {
        mILianMaiAction = iRoomDialogAction;
    }
}

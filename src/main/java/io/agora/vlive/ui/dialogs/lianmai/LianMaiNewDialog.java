/*
 * Shows a non-cancelable, full-width dialog for requesting or accepting a link, with a boy or girl
 * layout chosen by sex == 1. Its video and audio buttons both pass mute flags to the
 * RoomDialogAction: applyParty for Apply, acceptInvite for Accept. Its close button refuses with
 * the room master's uid. Settings from RoomInfoCache decide whether video is offered, which video
 * flag is sent and which condition text is shown.
 */
package io.agora.vlive.ui.dialogs.lianmai;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovan.live.R;
import com.brivovan.live.keep.bean.http.pay.ChatConfig;
import com.brivovan.live.love.msg.session.extension.SystemTipsAttachment;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.vlive.ui.dialog.RoomDialogAction;

import io.agora.vlive.RoomInfoCache;

public class LianMaiNewDialog extends Dialog implements ILianmai {
    RoomDialogAction mILianMaiAction;
    boolean audioMuted = true;
    /**
     * Each button overwrites this before sending it, so the initial false is never what the action
     * receives.
     */
    boolean videoMuted = false;
    SystemTipsAttachment mSystemTipsAttachment;

    public LianMaiNewDialog(Context context, LianMaiState type, SystemTipsAttachment systemTipsAttachment, int sex) {
        super(context, R.style.msDialogTheme);
        init(type, sex);
        mSystemTipsAttachment = systemTipsAttachment;
    }

    private void init(LianMaiState type, int sex) {
        Window window = getWindow();
        if (window != null) {
            // sex == 1 picks the boy layout; any other value, such as 0 or 2, picks the girl
            // layout.
            window.setContentView(sex == 1 ? R.layout.dialog_lianmai_apply_boy : R.layout.dialog_lianmai_apply_girl);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            initView(type, sex);
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }
    }

    private void initView(final LianMaiState type, final int sex) {
        LinearLayout mVideo = findViewById(R.id.dialog_lianmai_apply_btn_video);
        // The button is only hidden; its click listener is still attached below.
        if (RoomInfoCache.getInstance().isAudioParty()) {//音频房屏蔽视频连麦
            mVideo.setVisibility(View.GONE);
        }
        mVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This reads as (config present and sex == 1) ? video_limit : true. With a config
                // and sex 1, the flag follows getVideo_limit(). With sex 2, or with no config,
                // video is sent as true.
                videoMuted = RoomInfoCache.getInstance().getChatConfig() != null && sex == 1 ?
                        RoomInfoCache.getInstance().getChatConfig().getVideo_limit() : true;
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

        findViewById(R.id.dialog_lianmai_apply_btn_audio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The audio button always sends false for video and true for audio, since
                // audioMuted is never changed.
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
                    // Refuse is sent in any state, with the master uid read from RoomInfoCache
                    // when the button is tapped.
                    mILianMaiAction.refuseInvite(RoomInfoCache.getInstance().getMasterInfo().getUid());
                }
                dismiss();
            }
        });

        TextView connectRequest = findViewById(R.id.tv_content);
        ChatConfig chatConfig = RoomInfoCache.getInstance().getChatConfig();
        // The layout's default text stays unless sex is 1 and the config has a non-empty apply
        // condition.
        if (chatConfig != null && !TextUtils.isEmpty(chatConfig.getChat_apply_condition()) && sex == 1) {
            connectRequest.setText(chatConfig.getChat_apply_condition());
        }
        TextView mTitle = findViewById(R.id.tv_title);
        // Only Apply and Accept set a title. Other states keep the layout text, and their buttons
        // call no action.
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

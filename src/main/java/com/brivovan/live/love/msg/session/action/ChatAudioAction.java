/*
 * Input panel action that always starts an audio call, gated on the microphone permission with
 * request code 200. On grant it first records an audio-call tracking event tagged with the user's
 * sex, then asks the container proxy to start the call. On denial it makes the a.a(...).f() call
 * with the request code.
 */
package com.brivovan.live.love.msg.session.action;

import android.Manifest;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.support.permission.AndPermissionCheck;
import com.brivovan.live.R;
import com.brivovan.live.agora.avchat.helper.AgoraAVChatType;
import com.brivovan.live.rpc.Constants;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.love.util.track.EventTracker;
import com.yanzhenjie.permission.a;

import java.util.List;

public class ChatAudioAction extends BaseAction {

    public ChatAudioAction() {
        super(R.mipmap.chat_audio, R.string.chat_audio_action);
    }

    @Override
    public void onClick() {
        new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
            @Override
            public void onSucceed(int requestCode, List<String> grantedPermissions) {
                // Concatenating with an empty string sends whatever getSex returns in its string
                // form.
                EventTracker.onEvent(Constants.EVENT_AUDIO_CALL,""+ UserLoginInfo.getInstance().getSex());
                getContainer().proxy.startAudioVideoCall(AgoraAVChatType.AUDIO);
            }

            @Override
            public void onFailed(int requestCode, List<String> deniedPermissions) {
                a.a(getActivity(), requestCode).f();

            }
        }).checkPermission(getActivity(), 200, Manifest.permission.RECORD_AUDIO);
    }
}

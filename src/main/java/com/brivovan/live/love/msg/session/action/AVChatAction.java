/*
 * Chat input panel action that starts an audio or video call after checking runtime permissions.
 * The constructor picks the icon and label from the call type. onClick asks for camera plus
 * microphone when the type is VIDEO, or for the microphone alone otherwise. On grant it hands the
 * stored type to the container's proxy to start the call. On denial it makes the a.a(...).f() call
 * and shows a toast if that call throws.
 */
package com.brivovan.live.love.msg.session.action;

import android.Manifest;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.support.permission.AndPermissionCheck;
import com.brivovan.live.R;
import com.brivovan.live.agora.avchat.helper.AgoraAVChatType;
import com.brivovan.live.love.util.CommonUtils;
import com.yanzhenjie.permission.a;

import java.util.List;

public class AVChatAction extends BaseAction {

    /**
     * Fixed at construction; read by onClick and getAvChatType.
     */
    private AgoraAVChatType avChatType;

    public AVChatAction(AgoraAVChatType avChatType) {
        // Only AUDIO gets the audio icon and label; VIDEO, any other value and null all get the
        // video ones.
        super(avChatType == AgoraAVChatType.AUDIO ? R.drawable.chat_audio : R.drawable.chat_video, avChatType == AgoraAVChatType.AUDIO ? R.string.input_panel_audio_call : R.string.input_panel_video_call);
        this.avChatType = avChatType;
    }


    @Override
    public void onClick() {
        // Any type other than VIDEO, including AUDIO, takes the microphone-only branch below with
        // request code 200.
        if (avChatType == AgoraAVChatType.VIDEO) {
            new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
                @Override
                public void onSucceed(int requestCode, List<String> grantedPermissions) {
                    getContainer().proxy.startAudioVideoCall(avChatType);
                }

                @Override
                public void onFailed(int requestCode, List<String> deniedPermissions) {
                    // If the follow-up call with the denied request code throws, a toast tells the
                    // user to grant the permission by hand instead.
                    try {
                        a.a(getActivity(), requestCode).f();
                    }catch (Exception e){
                        CommonUtils.showToast(R.string.permission_open_by_hand);
                    }
                }
            }).checkPermission(getActivity(), 100, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        } else {
            new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
                @Override
                public void onSucceed(int requestCode, List<String> grantedPermissions) {
                    getContainer().proxy.startAudioVideoCall(avChatType);
                }

                @Override
                public void onFailed(int requestCode, List<String> deniedPermissions) {
                    try {
                        a.a(getActivity(), requestCode).f();
                    }catch (Exception e){
                        CommonUtils.showToast(R.string.permission_open_by_hand);
                    }
                }
            }).checkPermission(getActivity(), 200, Manifest.permission.RECORD_AUDIO);
        }
    }

    public AgoraAVChatType getAvChatType() {
        return avChatType;
    }
}

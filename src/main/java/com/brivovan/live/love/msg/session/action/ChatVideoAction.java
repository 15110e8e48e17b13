/*
 * Input panel action that starts a video call once the camera and microphone permissions are
 * checked, using request code 100. On grant it starts the call through the container proxy and
 * then logs a video-call tracking event tagged with the user's sex as text. On denial it makes the
 * a.a(...).f() call, and if that throws it shows a toast asking the user to enable the permission
 * manually.
 */
package com.brivovan.live.love.msg.session.action;

import android.Manifest;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.support.permission.AndPermissionCheck;
import com.brivovan.live.R;
import com.brivovan.live.agora.avchat.helper.AgoraAVChatType;
import com.brivovan.live.rpc.Constants;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.love.util.track.EventTracker;
import com.yanzhenjie.permission.a;

import java.util.List;

public class ChatVideoAction extends BaseAction {

    public ChatVideoAction() {
        super(R.drawable.selector_video_action, R.string.chat_video_action);

    }

    @Override
    public void onClick() {
        new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
            @Override
            public void onSucceed(int requestCode, List<String> grantedPermissions) {
                getContainer().proxy.startAudioVideoCall(AgoraAVChatType.VIDEO);
                EventTracker.onEvent(Constants.EVENT_VIDEO_CALL,""+UserLoginInfo.getInstance().getSex());
            }

            @Override
            public void onFailed(int requestCode, List<String> deniedPermissions) {
                try {
                    a.a(getActivity(), requestCode).f();
                }catch (Exception e){
                    CommonUtils.showToast(R.string.permission_open_by_hand);
                }
            }
        }).checkPermission(getActivity(), 100, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

}

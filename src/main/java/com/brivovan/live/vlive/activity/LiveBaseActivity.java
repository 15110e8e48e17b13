package com.brivovan.live.vlive.activity;

import android.app.Dialog;
import android.os.Bundle;

import com.brivovan.live.agora.avchat.helper.AgoraManager;
import com.brivovan.live.ui.activitys.BaseActivity;

import io.agora.vlive.agora.AgoraEngine;
import io.agora.vlive.agora.rtc.RtcEventHandler;
import io.agora.vlive.ui.live.view.LiveStyle;

/**
 * Base of the live screens (prepare and room): the room's RTC role, camera and video config
 * through AgoraManager, initRoom once the screen is built, and one action sheet at a time.
 */
public class LiveBaseActivity extends BaseActivity {

    protected LiveStyle liveStyle = LiveStyle.VIDEO;
    /** 1 broadcaster, 2 audience. */
    protected int myRtcRole = 2;
    private Dialog actionSheetDialog;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initRoom();
    }

    protected void initRoom() {
    }

    public AgoraManager.CallType getCallType() {
        return AgoraManager.CallType.PARTY;
    }

    /** Whether closing the screen ends the RTC call it set up. */
    protected boolean isClearAgoResource() {
        return true;
    }

    public void finishActivity() {
        finish();
    }

    protected void initRtcConfig(boolean isMaster) {
        AgoraManager.getInstance().setVideoConfig(isMaster ? AgoraEngine.VideoPlayType.MASTER : AgoraEngine.VideoPlayType.LIVEROOM);
    }

    protected void updateRtcConfig(boolean isMaster, int width, int height) {
        AgoraManager.getInstance().updateVideoConfig(isMaster ? AgoraEngine.VideoPlayType.MASTER : AgoraEngine.VideoPlayType.LIVEROOM, width, height);
    }

    protected void registerRtcHandler(RtcEventHandler handler) {
        AgoraManager.getInstance().setRtcHandler(handler);
    }

    protected void removeRtcHandler(RtcEventHandler handler) {
        AgoraManager.getInstance().removeRtcHandler(handler);
    }

    protected void startCameraCapture() {
        AgoraManager.getInstance().startCameraCapture();
    }

    protected void switchCamera() {
        AgoraManager.getInstance().switchCamera2();
    }

    public void toggleCamera(boolean on) {
        if (on) {
            AgoraManager.getInstance().startCameraCapture();
        } else {
            AgoraManager.getInstance().stopCameraCapture();
        }
    }

    /** Takes the broadcaster or audience role and sends the chosen streams; liveState is the seat's live state. */
    public void toggleAgoRole(boolean broadcaster, boolean video, boolean audio, int liveState) {
        myRtcRole = broadcaster ? 1 : 2;
        AgoraManager.getInstance().setClientRole(myRtcRole);
        AgoraManager.getInstance().sendLocalVideoStream(broadcaster && video);
        AgoraManager.getInstance().sendLocalAudioStream(broadcaster && audio);
    }

    public void asAudience() {
        toggleAgoRole(false, false, false, 0);
        AgoraManager.getInstance().stopCameraCapture();
    }

    public void loadingDark() {
        loading(false);
    }

    public void showActionSheetDialog(Dialog dialog) {
        dismissActionSheetDialog();
        actionSheetDialog = dialog;
        dialog.show();
    }

    public void dismissActionSheetDialog() {
        if (actionSheetDialog != null && actionSheetDialog.isShowing()) {
            actionSheetDialog.dismiss();
        }
        actionSheetDialog = null;
    }

    @Override
    protected void onDestroy() {
        dismissActionSheetDialog();
        // Leaves the channel and frees the camera when the call is still this screen's own.
        if (isClearAgoResource() && AgoraManager.getInstance().getCallType() == getCallType()) {
            AgoraManager.getInstance().reset();
        }
        super.onDestroy();
    }
}

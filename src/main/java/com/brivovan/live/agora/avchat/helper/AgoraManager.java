/*
 * Holds one shared manager for an Agora call: the RTC engine wrapper, the camera capture manager
 * with its beauty preprocessor, and the current call type, media type, client role and call-state
 * listener. switchMediaType or switchCall must run first, because initEngine creates the engine
 * and most engine calls quietly return while it is null. startCall then leaves any current
 * channel, registers the event handler, joins, and sets local audio and video from the media type.
 * Beauty UI events pass through beautyEventHandler to the preprocessor, and reset tears a call
 * down and restores defaults.
 */
package com.brivovan.live.agora.avchat.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.brivovan.live.agora.avchat.beauty.MTSurfaceView;
import com.brivovan.live.core.listener.KeyedListener;
import com.brivovan.live.app.context.AppContextHolder;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.keep.bean.http.RoomPKStartResponse;
import com.brivovan.live.love.LoveClubApplication;
import com.brivovan.live.love.UserSession;
import com.brivovan.live.love.common.utils.AppLogger;
import com.senser.agora.beauty.view.RoomBeautyPopupWindow2;

import app.beauty.core.effect.listener.BeautyFactory;
import app.beauty.listener.BeautyListener;
import app.beauty.core.effect.listener.LiveRoomCallback;
import app.log.KLog;

import app.beauty.core.BeautyPreprocessor;
import app.beauty.core.effect.control.BeautyController;

import io.agora.capture.video.camera.CameraVideoManager;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.mediaio.AgoraTextureView;
import io.agora.rtc.mediaio.MediaIO;
import io.agora.rtc.mediaio.SurfaceTextureHelper;
import io.agora.rtc.video.ChannelMediaInfo;
import io.agora.rtc.video.ChannelMediaRelayConfiguration;
import io.agora.vlive.RoomInfoCache;
import io.agora.vlive.agora.AgoraEngine;
import io.agora.vlive.agora.rtc.RtcEventHandler;

import java.lang.ref.WeakReference;

public class AgoraManager implements KeyedListener {


    public enum LIVE_OBSERVERKEY {
        LIVEFRAGMENT;

    }

    private static AgoraManager instance;

    /**
     * Starts true, but reset and switchCall(PARTY) set it to false; it changes only while an
     * engine exists.
     */
    boolean audioEnabled = true;
    boolean speakerphoneOn = true; // 扬声器

    private BeautyFactory preprocessFactory; // 美颜算法对象
    private CameraVideoManager cameraVideoManager; // 摄像机对象

    private SurfaceView localSurfaceView; // 本地预览
    /**
     * Null until setupCall or switchCall sets it; startCall treats null as NONE.
     */
    CallMediaType callMediaType;
    private AgoraEngine agoraEngine; // 声网engine
    /**
     * Handler last registered by setRtcHandler, kept so reset and switchCall can remove it.
     */
    private RtcEventHandler rtcEventHandler = null;

    /**
     * Only writes the values into the user's settings under fixed keys; nothing in this class
     * reads them back.
     */
    public static void saveRoomVideoConfig(int width, int height, int rateLevel) {
        UserSession.getInstance().getSettings().putInt("live_room_px_width", width);
        UserSession.getInstance().getSettings().putInt("live_room_px_height", height);
        UserSession.getInstance().getSettings().putInt("live_room_rate_level", rateLevel);
    }

    public static void saveLiveVideoConfig(int pxLevel, int rateLevel, int width, int height) {
        UserSession.getInstance().getSettings().putInt("live_px_level", pxLevel);
        UserSession.getInstance().getSettings().putInt("live_rate_level", rateLevel);
        UserSession.getInstance().getSettings().putInt("LIVE_MASTER_PX_WIDTH", width);
        UserSession.getInstance().getSettings().putInt("LIVE_MASTER_PX_HEIGHT", height);
    }

    // 美颜事件接口
    private final BeautyListener beautyEventHandler = new BeautyListener() {
        @Override
        public void onFilterValueChanged(String key, float value) {
            getPreprocessor2().setFilterValue(key, value);
        }

        @Override
        public void onResetValues() {
            getPreprocessor2().resetValues();
        }

        @Override
        public void onStyleSelected(String key) {
            getPreprocessor2().setStyle(key);
        }

        @Override
        public void onFilterSelected(String key) {
            getPreprocessor2().setFilter(key);
        }

        @Override
        public void onItemCleared() {
            getPreprocessor2().setItem(null);
        }

        @Override
        public void onColorChanged(float color, int type, boolean use) {
            getPreprocessor2().setColor(type, color, use);
        }

        @Override
        public void onItemSelected(String key) {
            getPreprocessor2().setItem(key);
        }

        @Override
        public void onStyleCleared() {
            getPreprocessor2().setStyle(null);
        }

        @Override
        public void onAllCleared() {
            getPreprocessor2().clearAll();
        }
    };

    /**
     * -1 means no role has been sent, which lets the next setClientRole through; reset and
     * switchCall(PARTY) set it back to -1.
     */
    int clientRole = -1;

    CallStateListener callStateListener;
    /**
     * Keyed by getKey(), so a listener with an existing key replaces the old entry; weak
     * references let listeners be collected.
     */
    ArrayMap<Integer, WeakReference<KeyedListener>> remoteKeyedListeners = new ArrayMap<>();
    CallType callType = CallType.NONE;

    // 设置本地预览
    private SurfaceView setupLocalVideo(Context context) {
        KLog.debug("AgoraManager", "setupLocalVideo");
        startCameraCapture();
        this.localSurfaceView = new MTSurfaceView(context);
        getCameraVideoManager().setLocalPreview(localSurfaceView);
        return this.localSurfaceView;
    }

    // 创建本地预览view
    public static SurfaceView startLocalPreview() {
        // Without an engine the preview is still created, but no video is sent and no role is set.
        if (AgoraManager.getInstance().getEngine() != null) {
            AgoraManager.getInstance().sendLocalVideoStream(true);
            AgoraManager.getInstance().setClientRole(1);
        }

        return AgoraManager.getInstance().setupLocalVideo(AppContextHolder.getContext());
    }

    /**
     * One texture helper with its EGL context, built on the first remote view and shared by all
     * later ones.
     */
    private static SurfaceTextureHelper remoteTextureHelper;

    // 创建远端视频渲染view
    public static TextureView createRemoteTextureView(int uid) {
        if (remoteTextureHelper == null) {
            remoteTextureHelper = SurfaceTextureHelper.create("TexCamThread", null);
        }
        SurfaceTextureHelper surfaceTextureHelper = remoteTextureHelper;
        if (surfaceTextureHelper == null) {
            return null;
        }

        AgoraTextureView surfaceView = new AgoraTextureView(AppContextHolder.getContext());
        surfaceView.init(surfaceTextureHelper.getEglContext());
        surfaceView.setBufferType(MediaIO.BufferType.BYTE_ARRAY);
        surfaceView.setPixelFormat(MediaIO.PixelFormat.I420);
        AgoraManager.getInstance().getRtcEngineInstance().setRemoteVideoRenderer(uid, surfaceView);
        return surfaceView;
    }

    public static RoomBeautyPopupWindow2 createBeautyPopup(Activity activity) {
        // Returns null for a missing, destroyed or finishing activity, so callers must handle
        // null.
        if (activity == null) {
            return null;
        }

        if (activity.isDestroyed() || activity.isFinishing()) {
            return null;
        }

        return new RoomBeautyPopupWindow2(activity, AgoraManager.getInstance().beautyEventHandler, AgoraManager.getInstance().getPreprocessFactory());
    }

    /**
     * 单例
     */
    public static AgoraManager getInstance() {
        if (instance == null) {
            synchronized (AgoraManager.class) {
                if (instance == null) {
                    instance = new AgoraManager();
                }
            }
        }
        return instance;
    }

    private AgoraManager() {
    }

    /**
     * Called only for its side effect: getCameraVideoManager builds the camera manager and
     * preprocessor when none exists.
     */
    private void ensurePreprocessor() {
        getCameraVideoManager().getPreprocessor();
    }

    private void onPostSetup() {
    }

    public boolean isAudioEnabled() {
        return audioEnabled;
    }

    public boolean isSpeakerphoneOn() {
        return speakerphoneOn;
    }

    /**
     * && binds tighter than ||, so this is true when the user is live in a PARTY call, or whenever
     * a floating window exists whatever the call type.
     */
    public boolean isInCall() {
            // 悬浮标识
        return RoomInfoCache.getInstance().isOnLiveing() && callType == CallType.PARTY || RoomInfoCache.getInstance().getFloatingWindowView()!=null;
    }

    /**
     * 设置当前通话类型
     */
    public void setCallType(CallType callType) {
        this.callType = callType;
        KLog.debug("AgoraManager", "setCallType:" + this.callType);
    }

    public boolean isIdle() {
        return callType == CallType.NONE || callType == null;
    }


    /*
        声网API
     */
    /**
     * 设置客户端角色
     */
    public void setClientRole(int clientRole) {
        KLog.debug("AgoraManager", "setClientRole:" + clientRole);
        // Returns before recording the role when there is no engine, so the role is sent once the
        // engine exists. Example: setClientRole(1) twice reaches the engine only once.
        if (agoraEngine == null) {
            return;
        }

        if (clientRole == this.clientRole) {
            return;
        }
        this.clientRole = clientRole;
        agoraEngine.setClientRole(this.clientRole);
    }


    /* -1:Rtc引擎未初始化 */
    public int joinChannel2(String channelId) {
        if (agoraEngine == null)
            return -1;

        // NONE has no case and keeps the current video config; P2P changes it only for video
        // calls, and PARTY picks master or live-room config from RoomInfoCache.
        switch (this.callType) {
            case P2P:
                if (callMediaType == CallMediaType.VIDEO) {
                    setP2PVideoConfig();
                }
                break;
            case PARTY:
                setVideoConfig(RoomInfoCache.getInstance().isMaster() ? AgoraEngine.VideoPlayType.MASTER : AgoraEngine.VideoPlayType.LIVEROOM);
                break;
            case PREVIEW:// 开启相机
                setVideoConfig(AgoraEngine.VideoPlayType.MASTER);
                break;
        }

        KLog.debug("AgoraManager", "加入 joinAgoChannel:" + channelId);
        // switchChannel is tried first; any non-zero code falls back to joinChannel with the
        // logged-in uid. The result is 0 on success, otherwise the SDK's code.
        int joinChannel = agoraEngine.rtcEngine().switchChannel(UserSession.getInstance().getPayBean().getAgro_token(), channelId);

        if (joinChannel != 0) {
            joinChannel = agoraEngine.rtcEngine().joinChannel(UserSession.getInstance().getPayBean().getAgro_token(), channelId, "", UserLoginInfo.getInstance().getUid());
        }
        // The listener hears the call type whether or not the join succeeded.
        if (this.callStateListener != null) {
            this.callStateListener.onCallTypeChange(callType);
        }
        return joinChannel;
    }

    /**
     * 设置媒体通话类型
     */
    public void startCall(CallType callType, String channelId, RtcEventHandler rtcEventHandler) {
        // An empty or null channel id leaves all state unchanged.
        if (TextUtils.isEmpty(channelId))
            return;

        // The type must be set before joinChannel2 reads it, and the old channel is left before
        // the new handler is registered and the join starts.
        setCallType(callType);
        leaveChannel2();
        setRtcHandler(rtcEventHandler);
        int result = this.joinChannel2(channelId);
        if (result == 0) {
            if (callStateListener != null) {
                this.callStateListener.joinSuccess();
            }

            // Defaulted so the switch below cannot hit null.
            if (this.callMediaType == null) {
                this.callMediaType = CallMediaType.NONE;
            }

            switch (this.callMediaType) {
                case NONE:
                    this.setAudioEnabled(false);
                    this.sendLocalVideoStream(false);
                    break;
                case AUDIO:
                    this.setAudioEnabled(true);
                    this.sendLocalVideoStream(false);
                    break;
                case VIDEO:
                    this.sendLocalVideoStream(true);
                    this.setAudioEnabled(true);
                    break;
            }


            // Remote audio is muted only for the NONE call type.
            if (callType == CallType.NONE) {
                this.receiveAllRemoteAudio(false);
            } else {
                this.receiveAllRemoteAudio(true);
            }
        } else {
            // Only the listener hears of a failure; the call type set above stays.
            if (this.callStateListener != null) {
                this.callStateListener.joinFailed(result);
            }
        }
    }

    /**
     * 离开频道
     */
    public void leaveChannel2() {
        AppLogger.getInstance().debug("handleCustomMessage", "退出频道：");
        if (agoraEngine != null && agoraEngine.rtcEngine() != null) {
            agoraEngine.rtcEngine().leaveChannel();
        }
    }

    /**
     * 更改媒体通话状态
     */
    public void changeCallType(CallType callType) {
        setCallType(callType);
        if (this.callStateListener != null)
            this.callStateListener.onCallTypeChange(callType);
    }

    /**
     * 摄像头切换
     */
    public void switchCamera2() {
        ensurePreprocessor(); // 保证美颜功能
        // Switches only while an engine and a local preview exist and sends role 1 again;
        // ensurePreprocessor still builds the camera manager when the switch is skipped.
        if (agoraEngine != null && agoraEngine.rtcEngine() != null && this.localSurfaceView != null) {
            getCameraVideoManager().switchCamera();
            setClientRole(1);
        }
    }

    /**
     * 此方法用于管理除您以外，频道内所有远端用户音频流的接收
     */
    public void receiveAllRemoteAudio(boolean receive) {
        if (agoraEngine != null)
            agoraEngine.receiveAllRemoteAudioStream(receive);
    }

    public void addKeyedListener(KeyedListener keyedListener) {
        if (keyedListener == null)
            return;
        this.remoteKeyedListeners.put(keyedListener.getKey(), new WeakReference<>(keyedListener));
    }

    // 释放摄像头和预览
    public void releaseCamera() {
        KLog.debug("AgoraManager", "releaseCamera:");
        // Removes every child of the preview's parent, not only the preview.
        if (localSurfaceView != null) {
            final ViewParent parent = localSurfaceView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeAllViews();
            }

        }

        // 媒体通话中不释放
        if (isInCall())
            return;
        // Reached only outside a call; during a call the capture and localSurfaceView are kept.
        // Any failure here discards cameraVideoManager so the next getCameraVideoManager builds a
        // new one.
        try {
            if (cameraVideoManager != null) {
                cameraVideoManager.stopCapture();
            }

            this.releasePreprocessor(true);
        } catch (Throwable throwable) {
            cameraVideoManager = null;
        }

        this.onCameraReleased();
        localSurfaceView = null;
    }

    public void onCameraReleased() {
    }




    /**
     * 移除 SDK 事件回调
     */
    public void removeRtcHandler(RtcEventHandler listener) {
        if (agoraEngine == null)
            return;

        // The stored handler is cleared only if it is the one passed; the engine is asked to
        // remove the given listener either way.
        if (rtcEventHandler == listener)
            rtcEventHandler = null;

        agoraEngine.removeRtcHandler(listener);
    }

    /**
     * 重置当前类型下的媒体通话类型
     */
    public void resetCallTypeIfSame(CallType callType) {
        if (this.callType == callType) {
            this.setCallType(CallType.NONE);
        }
    }

    /**
     * 获取声网 RTC 引擎
     */
    public RtcEngine getRtcEngine() {
        if (agoraEngine == null)
            return null;

        return this.agoraEngine.rtcEngine();
    }

    // 停止/继续推拉本地音频流
    public void sendLocalAudioStream(boolean send) {
        if (agoraEngine != null) {
            KLog.debug("sendLocalAudioStream", "status:" + send);
            agoraEngine.sendLocalAudioStream(send);
        }
    }

    // 开启音频
    public void setAudioEnabled(boolean audioEnabled) {
        if (agoraEngine != null && agoraEngine.rtcEngine() != null) {
            this.audioEnabled = audioEnabled;
            sendLocalAudioStream(audioEnabled);
        }
    }

    // 开启扬声器
    public void setSpeakerphone(boolean speakerphoneOn) {
        if (agoraEngine != null && agoraEngine.rtcEngine() != null) {
            this.speakerphoneOn = speakerphoneOn;
            this.agoraEngine.rtcEngine().setEnableSpeakerphone(this.speakerphoneOn);
        }
    }

    public void setupCall(CallType callType, CallMediaType callMediaType, CallStateListener callStateListener) {
        // A P2P type is not stored here; setCallType in startCall stores it.
        this.callStateListener = callStateListener;
        this.callMediaType = callMediaType;
        if (callType != CallType.P2P) {
            setCallType(callType);
        }
    }

    public enum CallType {
        NONE,
        P2P,
        PARTY,
        PREVIEW
    }

    public enum CallMediaType {
        NONE,
        VIDEO,
        AUDIO
    }

    public void startCameraCapture() {
        KLog.debug("AgoraManager", "startCameraCapture:");
        ensurePreprocessor();
        // Errors from enabling the preprocessor or starting capture are swallowed, so callers get
        // no sign that capture failed.
        try {
            this.setPreprocessorEnabled(true);
            getCameraVideoManager().startCapture();
        } catch (Throwable throwable) {
        }
    }

    public void setRtcHandler(RtcEventHandler listener) {
        // Does nothing before initEngine creates the engine; an earlier handler is not removed
        // here.
        if (agoraEngine == null)
            return;
        this.rtcEventHandler = listener;
        agoraEngine.registerRtcHandler(listener);
    }

    public void setPreprocessorEnabled(boolean enable) {
        if (enable) {
            ensurePreprocessor();
            try {
                // On any failure the camera manager is discarded and rebuilt by
                // ensurePreprocessor; passing false does nothing.
                BeautyPreprocessor preprocessor = (BeautyPreprocessor) cameraVideoManager.getPreprocessor();
                preprocessor.enable();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                cameraVideoManager = null;
                ensurePreprocessor();
            }
        }
    }

    public synchronized void reset() {
        // Runs in order: forget the role, leave the channel, stop capture and mute local streams,
        // drop the event handler, call onClear, then restore defaults and reset the shared state
        // helper. The engine itself is kept.
        clientRole = -1;
        leaveChannel2();
        stopCameraCapture();
        if (agoraEngine != null) {
            setAudioEnabled(false);
            sendLocalVideoStream(false);
        }
        removeRtcHandler(rtcEventHandler);
        if (callStateListener != null) {
            this.callStateListener.onClear();
        }
        callStateListener = null;

        speakerphoneOn = true;
        audioEnabled = false;
        setCallType(CallType.NONE);
        callMediaType = CallMediaType.NONE;
        AgoraAVChatStateHelper.getInstance().reset();
        // 释放
        onCameraReleased();
    }

    public void onCallReset() {
        AgoraAVChatStateHelper.getInstance().init();
    }

    /**
     * 停止通话状态监听
     */
    public void clearCallStateListener() {
        if (this.callStateListener != null) {
            this.callStateListener.onClear();
        }
        this.callStateListener = null;
    }

    // 停止/继续推送本地视频流
    public void sendLocalVideoStream(boolean enable) {
        if (agoraEngine != null) {
            agoraEngine.sendLocalVideoStream(enable);
        }
    }

    /**
     * 离开频道后停止视频源采集
     */
    public void stopCameraCapture() {
        // Stops capture, discarding the camera manager if that throws, then stops engine video and
        // local video sending when an engine exists.
        checkEngine();
        try {
            if (cameraVideoManager != null) {
                cameraVideoManager.stopCapture();
            }
        } catch (Throwable throwable) {
            cameraVideoManager = null;
        }
        KLog.debug("AgoraManager", "stopCameraCapture:");
        if (agoraEngine != null) {
            agoraEngine.stopVideo();
            sendLocalVideoStream(false);
        }
    }

    void checkEngine() {
        if (agoraEngine != null && agoraEngine.rtcEngine() == null) {
        }
    }

    /**
     * 开启跨房PK
     */
    public void startMediaRelay(RoomPKStartResponse.RelayConfig config) {
        // Only the room master starts a relay, and both the local and remote configs are required.
        if (!RoomInfoCache.getInstance().isMaster()) {
            return;
        }

        if (config == null || config.local == null || config.remote == null)
            return;

        // A local uid of 0 is replaced by the logged-in uid, and this uid goes into the
        // destination channel info.
        int uid1 = config.local.uid;
        if (uid1 == 0) {
            uid1 = UserLoginInfo.getInstance().getUid();
        }

        if (config.remote.uid == 0) {
            UserLoginInfo.getInstance().getUid();
        }

        if (agoraEngine == null || agoraEngine.rtcEngine() == null)
            return;

        // The source info carries uid 0, and the destination is keyed by the remote channel name.
        ChannelMediaInfo local = new ChannelMediaInfo(config.local.channelName, null, 0);
        ChannelMediaRelayConfiguration relayConfig = new ChannelMediaRelayConfiguration();
        relayConfig.setSrcChannelInfo(local);

        ChannelMediaInfo remote = new ChannelMediaInfo(config.remote.channelName, null, uid1);
        relayConfig.setDestChannelInfo(config.remote.channelName, remote);
        agoraEngine.rtcEngine().startChannelMediaRelay(relayConfig);
    }

    /**
     * 强制结束派对通话
     */
    public void endPartyCall() {
        // Only PARTY and PREVIEW calls are reset; P2P or idle state is left alone.
        if (callType == CallType.PARTY || callType == CallType.PREVIEW) {
            this.reset();
        }
    }

    /**
     * 停止跨频道媒体流转发
     */
    public void stopMediaRelay() {
        if (agoraEngine != null && agoraEngine.rtcEngine() != null) {
            agoraEngine.rtcEngine().stopChannelMediaRelay();
        }
    }

    /**
     * 更新视频配置
     */
    public void updateVideoConfig(AgoraEngine.VideoPlayType type, int width,int height) {
        if (agoraEngine == null)
            return;
        agoraEngine.updateVideoConfig(type, width, height);
    }

    /**
     * 退出房间
     */
    public void leaveFloatRoom() {
        // Acts only when a floating window exists: logs out of that room, then runs the full
        // reset.
        if (RoomInfoCache.getInstance().getFloatingWindowView()!=null){
            RoomInfoCache.getInstance().logoutFloatRoom();
            reset();
        }
    }


    /*
        美颜API
     */
    public void releasePreprocessor(boolean release) {

        // ensurePreprocessor runs first so cameraVideoManager is non-null, building one if needed;
        // a failure discards it.
        if (release) {
            try {
                ensurePreprocessor();
                BeautyPreprocessor preprocessor = (BeautyPreprocessor) cameraVideoManager.getPreprocessor();
                preprocessor.release();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                cameraVideoManager = null;
            }
        }
    }

    public AgoraEngine getEngine() {
        return agoraEngine;
    }

    public BeautyFactory getPreprocessFactory() {
        // Created once and shared by the camera manager and the beauty popup.
        if (preprocessFactory == null)
            preprocessFactory = new LiveRoomCallback();

        return preprocessFactory;
    }

    /**
     * Synchronized so startPreviewAsync's thread and other callers build one manager. Capture is
     * set to 960x720 at 18 frames per second, then the factory's initial effect, style, filter and
     * filter value are applied; getPreprocessor2 re-enters this method and gets the field, which
     * is assigned first, under the reentrant lock.
     */
    public synchronized CameraVideoManager getCameraVideoManager() {
        if (cameraVideoManager == null) {
            BeautyPreprocessor preprocessor = new BeautyPreprocessor(AppContextHolder.getContext(), getPreprocessFactory());
            cameraVideoManager = new CameraVideoManager(AppContextHolder.getContext(), preprocessor);
            // 相机像素质量
            cameraVideoManager.setPictureSize(960, 720);
            cameraVideoManager.setFrameRate(18);
            // 应用默认美颜参数
            getPreprocessor2().setInitialEffect(getPreprocessFactory().getInitialEffectKey(), getPreprocessFactory().getInitialEffectValue());
            getPreprocessor2().setStyle(getPreprocessFactory().getStyleKey());
            getPreprocessor2().setFilter(getPreprocessFactory().getFilterKey());
            getPreprocessor2().setFilterValue(getPreprocessFactory().getFilterKey(), getPreprocessFactory().getFilterValue());
        }
        return cameraVideoManager;
    }


    protected void onInitEngine(Context context) {

    }

    /**
     * 获取 RtcEngine
     */
    public RtcEngine getRtcEngineInstance() {
        // Throws NullPointerException if called before initEngine has created the engine.
        return agoraEngine.rtcEngine();
    }

    public BeautyController getPreprocessor2() {
        // Casts the preprocessor built in getCameraVideoManager to BeautyController; any other
        // type would throw ClassCastException.
        return (BeautyController) getCameraVideoManager().getPreprocessor();
    }

    @Override
    public int getKey() {
        return -1;
    }

    public void setP2PVideoConfig(){
        KLog.debug("AgoraManager", "setP2PVideoConfig");
        // Does not check for a null engine; joinChannel2 calls it only after its own check.
        agoraEngine.setVideoConfig(AgoraEngine.VideoPlayType.P2P);
    }

    public void setVideoConfig(AgoraEngine.VideoPlayType playType) {
        if (agoraEngine == null)
            return;
        agoraEngine.setVideoConfig(playType);
    }

    // 切换媒体类型
    public void switchMediaType(CallMediaType type) {
        // VIDEO gives initEngine(true, true), AUDIO (true, false) and NONE (false, false).
        switch (type) {
            case VIDEO:
                initEngine(true, true);
                break;
            case AUDIO:
                initEngine(true, false);
                break;
            case NONE:
                initEngine(false, false);
                break;
        }

        // 主动释放
        if (this.callType != CallType.PREVIEW && !isInCall()) {
            this.stopCameraCapture();
        }
    }


    void initEngine(boolean audio, boolean video) {
        // Detaches any earlier preview and, outside a call, stops capture before the engine is set
        // up.
        this.releaseCamera();
        if (agoraEngine == null) {
            agoraEngine = new AgoraEngine(LoveClubApplication.getInstance(), LoveClubApplication.getInstance().getAuthToken());
        }
        this.onInitEngine(LoveClubApplication.getInstance());
        // Local audio changes only during a call when the user is not broadcasting, checked with
        // the uid as a string.
        if (isInCall() && !RoomInfoCache.getInstance().isBroadCast("" + UserLoginInfo.getInstance().getUid())) {
            setAudioEnabled(audio);
        }
        if (video) {
            sendLocalVideoStream(video);
        }

        // The camera manager is built on a new thread, and video sending is set to the requested
        // flag again, so NONE or AUDIO turns local video off.
        startPreviewAsync();
        sendLocalVideoStream(video);
        this.onCallReset();
        this.onPostSetup();
    }

    /**
     * 切换媒体通话模式
     */
    public void switchCall(CallType type, CallMediaType callMediaType, CallStateListener callStateListener) {
        // Example: going from NONE to PREVIEW outside a call, switchMediaType still sees NONE and
        // stops capture, and the PREVIEW case below starts it again.
        switchMediaType(callMediaType);
        // 释放前
        switch (type) {
            case PARTY:
                // Clears role, channel, handler and listener as reset does, but does not itself
                // stop capture or reset the shared state helper.
                this.clientRole = -1;
                leaveChannel2();
                removeRtcHandler(rtcEventHandler);
                if (this.callStateListener != null) {
                    this.callStateListener.onClear();
                }
                speakerphoneOn = true;
                audioEnabled = false;
                break;
            case PREVIEW:
                startCameraCapture();
                break;
        }

        // The new listener replaces the old one after onClear; a P2P type is stored later by
        // startCall.
        this.callStateListener = callStateListener;
        this.callMediaType = callMediaType;
        if (type != CallType.P2P)
            this.setCallType(type);
    }

    public void startPreviewAsync() {
        // Only builds the camera manager off the calling thread; capture is not started here.
        new Thread(() -> ensurePreprocessor()).start();
    }

    public AgoraManager.CallType getCallType() {
        return callType;
    }
}

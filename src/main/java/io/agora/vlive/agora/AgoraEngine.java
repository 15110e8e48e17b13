/*
 * Creates one RTC engine with video enabled and fans each engine callback out to a list of
 * RtcEventHandler objects. Screens register and remove handlers as they come and go, and each
 * callback walks the list in registration order. The control methods turn on/off flags into the
 * engine's mute calls. setVideoConfig reads the stored width and height for a play type from the
 * user's settings file and records them through updateVideoConfig.
 */
package io.agora.vlive.agora;

import android.app.Application;

import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.love.util.PrefStore;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.vlive.agora.rtc.RtcEventHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Owns the RTC engine and hands its events to every registered RtcEventHandler. The video size
 * for each play type comes from what AgoraManager.saveLiveVideoConfig/saveRoomVideoConfig stored.
 */
public class AgoraEngine {

    /**
     * Selects which stored video size applies: MASTER and LIVEROOM read their own settings keys,
     * and P2P uses the default 960 by 720.
     */
    public enum VideoPlayType {
        MASTER,
        LIVEROOM,
        P2P
    }

    private static final int DEFAULT_WIDTH = 960, DEFAULT_HEIGHT = 720;

    /**
     * Copy-on-write, so a handler can register or remove itself while a callback loops without a
     * ConcurrentModificationException; each loop sees the list as it was when the loop began.
     */
    private final List<RtcEventHandler> handlers = new CopyOnWriteArrayList<>();
    private final RtcEngine rtcEngine;
    private VideoPlayType videoPlayType;
    private int videoWidth = DEFAULT_WIDTH, videoHeight = DEFAULT_HEIGHT;

    public AgoraEngine(Application application, String appId) {
        // Each override below passes the same arguments to every handler. Join success, remote
        // video state, audio route, relay, volume and stats events go to methods with an Rtc
        // prefix, while user joined, user offline and remote audio state keep their names.
        rtcEngine = RtcEngine.create(application, appId, new IRtcEngineEventHandler() {
            @Override
            public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
                for (RtcEventHandler h : handlers) h.onRtcJoinChannelSuccess(channel, uid, elapsed);
            }

            @Override
            public void onUserJoined(int uid, int elapsed) {
                for (RtcEventHandler h : handlers) h.onUserJoined(uid, elapsed);
            }

            @Override
            public void onUserOffline(int uid, int reason) {
                for (RtcEventHandler h : handlers) h.onUserOffline(uid, reason);
            }

            @Override
            public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
                for (RtcEventHandler h : handlers) h.onRtcRemoteVideoStateChanged(uid, state, reason, elapsed);
            }

            @Override
            public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
                for (RtcEventHandler h : handlers) h.onRemoteAudioStateChanged(uid, state, reason, elapsed);
            }

            @Override
            public void onAudioRouteChanged(int routing) {
                for (RtcEventHandler h : handlers) h.onRtcAudioRouteChanged(routing);
            }

            @Override
            public void onChannelMediaRelayStateChanged(int state, int code) {
                for (RtcEventHandler h : handlers) h.onRtcChannelMediaRelayStateChanged(state, code);
            }

            @Override
            public void onChannelMediaRelayEvent(int code) {
                for (RtcEventHandler h : handlers) h.onRtcChannelMediaRelayEvent(code);
            }

            @Override
            public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
                for (RtcEventHandler h : handlers) h.onRtcAudioVolumeIndication(speakers, totalVolume);
            }

            @Override
            public void onRtcStats(RtcStats stats) {
                for (RtcEventHandler h : handlers) h.onRtcStats(stats);
            }
        });
        // Video is on from the start; stopVideo turns it off, and sendLocalVideoStream(true) turns
        // it back on.
        rtcEngine.enableVideo();
    }

    public RtcEngine rtcEngine() {
        return rtcEngine;
    }

    public void registerRtcHandler(RtcEventHandler handler) {
        // Null is ignored, and so is a handler already in the list, so registering twice doesn't
        // deliver each event twice.
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public void removeRtcHandler(RtcEventHandler handler) {
        handlers.remove(handler);
    }

    public void setClientRole(int role) {
        rtcEngine.setClientRole(role);
    }

    public void receiveAllRemoteAudioStream(boolean receive) {
        // The flag is inverted for the engine: receive true unmutes all remote audio, and false
        // mutes it.
        rtcEngine.muteAllRemoteAudioStreams(!receive);
    }

    public void sendLocalAudioStream(boolean send) {
        rtcEngine.muteLocalAudioStream(!send);
    }

    public void sendLocalVideoStream(boolean send) {
        // Video is enabled again before unmuting in case stopVideo turned it off; sending false
        // only mutes and leaves video enabled.
        if (send) {
            rtcEngine.enableVideo();
        }
        rtcEngine.muteLocalVideoStream(!send);
    }

    public void stopVideo() {
        rtcEngine.disableVideo();
    }

    /** Uses the stored size of the play type: the host's (MASTER) or the room's (LIVEROOM). */
    public void setVideoConfig(VideoPlayType type) {
        // Settings come from a file named after the logged-in user's uid, so each user has their
        // own sizes; a missing key falls back to 960 by 720.
        PrefStore settings = PrefStore.open("file_settings" + UserLoginInfo.getInstance().getUid());
        switch (type) {
            case MASTER:
                updateVideoConfig(type, settings.getInt("LIVE_MASTER_PX_WIDTH", DEFAULT_WIDTH), settings.getInt("LIVE_MASTER_PX_HEIGHT", DEFAULT_HEIGHT));
                break;
            case LIVEROOM:
                updateVideoConfig(type, settings.getInt("live_room_px_width", DEFAULT_WIDTH), settings.getInt("live_room_px_height", DEFAULT_HEIGHT));
                break;
            default:
                updateVideoConfig(type, DEFAULT_WIDTH, DEFAULT_HEIGHT);
                break;
        }
    }

    /**
     * Stores the type and size as given, so a caller can set a size directly and skip the settings
     * lookup.
     */
    public void updateVideoConfig(VideoPlayType type, int width, int height) {
        videoPlayType = type;
        videoWidth = width;
        videoHeight = height;
    }
}

// Stand-in for the Agora RTC SDK (io.agora.rtc.RtcEngine), which needs native libraries, a camera
// and Agora's cloud. No media flows. Channel membership is kept by the stub server's RTC relay
// (server.RtcRelay) at the address in the system property "loveclub.rtc"
// (else "loveclub.server", else the stub server at http://127.0.0.1:8765): joining and leaving answer through the event handler, and the
// channel's member list is polled so that users of other runners are reported as they join and leave.
package io.agora.rtc;

import android.content.Context;

import io.agora.rtc.mediaio.AgoraTextureView;
import io.agora.rtc.video.ChannelMediaRelayConfiguration;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class RtcEngine {
    private static final long POLL_MS = 500;
    /** Refused (switchChannel outside a channel); join rejected (joinChannel while in one). */
    private static final int ERR_REFUSED = -5, ERR_JOIN_CHANNEL_REJECTED = -17;
    private static final int RELAY_STATE_IDLE = 0, RELAY_STATE_RUNNING = 2;

    private static RtcEngine current;

    private final IRtcEngineEventHandler handler;
    /** Relay calls, polls and callbacks run here, in order. */
    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "RtcEngine");
        t.setDaemon(true);
        return t;
    });
    private String channel;
    private int uid;
    private ScheduledFuture<?> poll;
    private final Set<Integer> seen = new HashSet<>();

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        // Context and appId are ignored here, unlike the Agora SDK, which needs the appId.
        current = new RtcEngine(handler);
        return current;
    }

    public static synchronized void destroy() {
        if (current != null) {
            current.leaveChannel();
            current.worker.shutdown();
            current = null;
        }
    }

    public synchronized int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (channel != null) {
            return ERR_JOIN_CHANNEL_REJECTED;
        }
        final String joining = channelName;
        channel = joining;
        uid = optionalUid;
        worker.execute(() -> {
            int joined = optionalUid;
            try {
                joined = Integer.parseInt(call("join", joining, optionalUid).trim());
            } catch (IOException | NumberFormatException e) {
                // no relay: the channel holds only this user
            }
            synchronized (this) {
                if (!joining.equals(channel)) {
                    return;
                }
                uid = joined;
                seen.clear();
                seen.add(joined);
                // Elapsed is always 0 here, while the Agora SDK gives the milliseconds from
                // joinChannel to this callback.
                handler.onJoinChannelSuccess(joining, joined, 0);
                poll = worker.scheduleWithFixedDelay(() -> pollMembers(joining), 0, POLL_MS, TimeUnit.MILLISECONDS);
            }
        });
        return 0;
    }

    /** Moves to another channel; refused when not in one. */
    public synchronized int switchChannel(String token, String channelName) {
        if (channel == null) {
            return ERR_REFUSED;
        }
        leaveChannel();
        return joinChannel(token, channelName, "", uid);
    }

    public synchronized int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        final String leaving = channel;
        final int leavingUid = uid;
        channel = null;
        if (poll != null) {
            poll.cancel(false);
            poll = null;
        }
        worker.execute(() -> {
            try {
                call("leave", leaving, leavingUid);
            } catch (IOException e) {
                // no relay: nothing to tell
            }
            // Stats are empty here, while the Agora SDK fills them with the session's statistics.
            handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats());
        });
        return 0;
    }

    private void pollMembers(String polled) {
        Set<Integer> members = new LinkedHashSet<>();
        try {
            for (String line : call("members", polled, 0).split("\n")) {
                if (!line.trim().isEmpty()) {
                    members.add(Integer.parseInt(line.trim()));
                }
            }
        } catch (IOException | NumberFormatException e) {
            return;
        }
        synchronized (this) {
            if (!polled.equals(channel)) {
                return;
            }
            members.add(uid);
            for (int m : members) {
                if (seen.add(m)) {
                    handler.onUserJoined(m, 0);
                }
            }
            for (Integer m : new HashSet<>(seen)) {
                if (!members.contains(m)) {
                    seen.remove(m);
                    // Reason is always 0, which Agora reads as the user quitting, so a user who
                    // drops off is never reported as dropped.
                    handler.onUserOffline(m, 0);
                }
            }
        }
    }

    private static String call(String action, String channelName, int uid) throws IOException {
        String base = System.getProperty("loveclub.rtc", System.getProperty("loveclub.server", "http://127.0.0.1:8765"));
        URL url = new URL(base + "/rtc/" + action + "?channel="
                + URLEncoder.encode(channelName, StandardCharsets.UTF_8) + "&uid=" + uid);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(2000);
        conn.setReadTimeout(2000);
        conn.setRequestMethod("members".equals(action) ? "GET" : "POST");
        StringBuilder sb = new StringBuilder();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                sb.append(line).append('\n');
            }
        } finally {
            conn.disconnect();
        }
        return sb.toString();
    }

    /**
     * This call and the video, mute, speaker and render calls below only return 0, while in the
     * Agora SDK they change the engine's state.
     */
    public int setClientRole(int role) {
        return 0;
    }

    public int enableVideo() {
        return 0;
    }

    public int disableVideo() {
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        return 0;
    }

    public int setLocalRenderMode(int renderMode, int mirrorMode) {
        return 0;
    }

    public int setRemoteVideoRenderer(int uid, AgoraTextureView renderer) {
        return 0;
    }

    public int startChannelMediaRelay(ChannelMediaRelayConfiguration config) {
        // Reports RUNNING at once and ignores config, while the Agora SDK reports CONNECTING first
        // and then relays media.
        worker.execute(() -> handler.onChannelMediaRelayStateChanged(RELAY_STATE_RUNNING, 0));
        return 0;
    }

    public int stopChannelMediaRelay() {
        worker.execute(() -> handler.onChannelMediaRelayStateChanged(RELAY_STATE_IDLE, 0));
        return 0;
    }
}

/*
 * Stand-in for the app server's per-minute billing of 1:1 calls (AgoraAVChatActivity's notices):
 * from stored state (the RTC channels RtcRelay keeps, the call records ImRelay kept, the users'
 * coins), on a clock like GameRoutes' rounds. Its notices reach the app as system tips through
 * ImRelay.
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * A call is the RTC channel "avchat_" + rt_id, whose rt_id begins with the caller's uid. Once both
 * sides are in it, the caller pays the peer's price (ImRoutes' voice or video price, by the call
 * record's type) for each minute begun: the first when the peer joins, then one a minute
 * ("loveclub.call.minuteSeconds", 60). A charge that leaves less than the next minute's price
 * sends the caller tip 205 (coins running low); a minute that can't be paid ends the call: both
 * sides get tip 203 with the rt_id.
 */
final class CallBilling {
    private static final String CHANNEL_PREFIX = "avchat_";
    /** The call record's attachment type and its type for an audio call (AgoraAVChatStateHelper). */
    private static final int RECORD = 222;
    private static final int RECORD_AUDIO = 3;
    private static final int TIP_ENDED = 203;
    private static final int TIP_COIN_LESS = 205;

    private final StubServer server;
    private final RtcRelay rtc;
    private final long minuteMs = Integer.getInteger("loveclub.call.minuteSeconds", 60) * 1000L;
    /** Per call channel: when its next minute is due; -1 once it was ended for want of coins. */
    private final Map<String, Long> due = new HashMap<>();

    private CallBilling(StubServer server, RtcRelay rtc) {
        this.server = server;
        this.rtc = rtc;
    }

    static void register(StubServer server, RtcRelay rtc) {
        CallBilling billing = new CallBilling(server, rtc);
        rtc.onJoin = billing::tick;
        ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "call-billing");
            t.setDaemon(true);
            return t;
        });
        clock.scheduleAtFixedRate(billing::tick, 200, 200, TimeUnit.MILLISECONDS);
    }

    /** Charges each call whose minute is due; forgets calls whose channel has gone. */
    void tick() {
        Map<String, List<Integer>> channels = rtc.channels(CHANNEL_PREFIX);
        synchronized (server) {
            long now = System.currentTimeMillis();
            due.keySet().retainAll(channels.keySet());
            for (Map.Entry<String, List<Integer>> c : channels.entrySet()) {
                String rtId = c.getKey().substring(CHANNEL_PREFIX.length());
                StubServer.User payer = user(rtId.contains("_") ? rtId.substring(0, rtId.indexOf('_')) : "");
                StubServer.User peer = null;
                for (int uid : c.getValue()) {
                    if (payer != null && uid != payer.uid) {
                        peer = server.usersByUid.get(uid);
                    }
                }
                long next = due.getOrDefault(c.getKey(), now);
                if (payer == null || peer == null || !c.getValue().contains(payer.uid) || next < 0 || now < next) {
                    continue;
                }
                JSONObject record = ImRelay.attachData(RECORD, "rt_id", rtId);
                int price = record != null && record.getIntValue("type") == RECORD_AUDIO ? ImRoutes.VOICE_PRICE : ImRoutes.VIDEO_PRICE;
                if (payer.coin < price) {
                    due.put(c.getKey(), -1L);
                    RoomRoutes.tip(payer.uid, TIP_ENDED, StubServer.map("tuid", peer.uid, "rt_id", rtId,
                            "msg", "Not enough coins: the call has ended. Top up to call again."));
                    RoomRoutes.tip(peer.uid, TIP_ENDED, StubServer.map("tuid", payer.uid, "rt_id", rtId,
                            "msg", "The call has ended: the caller is out of coins."));
                    continue;
                }
                payer.coin -= price;
                peer.bean += price;
                due.put(c.getKey(), next + minuteMs);
                if (payer.coin < price) {
                    RoomRoutes.tip(payer.uid, TIP_COIN_LESS, StubServer.map("tuid", peer.uid,
                            "msg", "Your coins last for this minute only. Top up to keep talking."));
                }
            }
        }
    }

    private StubServer.User user(String uid) {
        try {
            return server.usersByUid.get(Integer.parseInt(uid));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}

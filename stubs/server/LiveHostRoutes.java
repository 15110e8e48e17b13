/*
 * Stand-in for the app server's own-live endpoints (io/agora/vlive/ui/live): the go-live status and
 * title, starting a live, entering a room and swiping to the next or last one, the host's end
 * figures, the user card on the end view, "guess you like" rooms, the room's audience and fans
 * ranking and the host's hourly treasure box, all from in-memory state.
 */
package server;

import com.brivovan.live.love.core.api.ApiUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A live is a room with the host's uid as roomid, opened by start_live and closed by LIVE_RESULT,
 * which answers its figures: seconds on air, viewers who entered, followers and gold gained. Every
 * full hour on air of a live gives its room one treasure box, which each viewer opens once
 * (ROOM_BOX answers the seconds until the caller's next one in the room they are in); opening one
 * adds {@link #BOX_COINS} coins to the viewer.
 */
class LiveHostRoutes {
    static final int BOX_COINS = 10;
    /** The time on air that gives one box: loveclub.box.seconds (default an hour). */
    private static final long HOUR = Integer.getInteger("loveclub.box.seconds", 3600) * 1000L;

    static class Live {
        final StubServer.User host;
        String roomname;
        int liveType;
        long start;
        boolean on;
        int fansAtStart;
        int goldAtStart;
        final List<Integer> viewers = new ArrayList<>();
        /** Each entry of a viewer while on air, over all lives. */
        final List<Integer> visits = new ArrayList<>();
        long onAir;
        /** Viewer uid -> boxes of this live the viewer opened. */
        final Map<Integer, Integer> opened = new HashMap<>();
        /** Length of the last live, ms. */
        long last;

        Live(StubServer.User host) {
            this.host = host;
        }
    }

    private final StubServer server;
    /** Rooms by roomid (the host's uid), in roomid order for swiping. */
    private final TreeMap<Integer, Live> lives = new TreeMap<>();
    /** uid -> the room the user is in. */
    private final Map<Integer, Integer> inRoom = new HashMap<>();

    /** The hall's lists, which show the lives on air. */
    private final HallRoutes hall;

    private LiveHostRoutes(StubServer server, HallRoutes hall) {
        this.server = server;
        this.hall = hall;
    }

    static LiveHostRoutes register(StubServer server, HallRoutes hall) {
        LiveHostRoutes r = new LiveHostRoutes(server, hall);
        server.on(ApiUrls.LIVE_STATUS, r::status);
        server.on("/live/anchor/change_roomname", r::rename);
        server.on("/live/anchor/start_live", r::start);
        server.on(ApiUrls.ROOM_USER_INFO, p -> r.enter(server.user(p), r.roomOf(p)));
        server.on(ApiUrls.NEXT_ROOM, p -> r.swipe(p, true));
        server.on(ApiUrls.LAST_ROOM, p -> r.swipe(p, false));
        server.on(ApiUrls.LIVE_RESULT, r::result);
        server.on("/live/room/guessYouLike", r::guess);
        server.on(ApiUrls.ROOM_BOX, p -> StubServer.map("round", r.boxLeft(server.user(p))));
        server.on(ApiUrls.ROOM_BOX_GET, r::openBox);
        server.on(ApiUrls.V3_ACCEPT_HOST_HOURLY_REWARD, r::openBox);
        server.on("/live/room/fans_rank", r::fansRank);
        server.on(ApiUrls.ROOM_TOPS, r::tops);
        ImRelay.left = (room, account) -> java.util.concurrent.CompletableFuture.runAsync(() -> r.left(room, account));
        return r;
    }

    private Live live(StubServer.User host) {
        return lives.computeIfAbsent(host.uid, k -> new Live(host));
    }

    private Object status(Map<String, String> p) throws StubServer.Fault {
        Live live = live(server.user(p));
        Map<String, Object> open = StubServer.map("is_lock", 1);
        return StubServer.map("roomname", live.roomname == null ? "" : live.roomname, "cover", live.host.appface,
                "audio_status", open, "video_status", open, "pkroom_status", open);
    }

    private Object rename(Map<String, String> p) throws StubServer.Fault {
        live(server.user(p)).roomname = StubServer.need(p, "roomname");
        return null;
    }

    private Object start(Map<String, String> p) throws StubServer.Fault {
        StubServer.User me = server.user(p);
        Live live = live(me);
        if (p.containsKey("roomname")) {
            live.roomname = p.get("roomname");
        }
        live.liveType = Integer.parseInt(p.getOrDefault("live_type", "1"));
        live.start = System.currentTimeMillis();
        live.on = true;
        ImRelay.openRoom(chatRoom(me.uid));
        hall.open(me, live.roomname, live.liveType);
        live.viewers.clear();
        live.opened.clear();
        live.fansAtStart = fans(me);
        live.goldAtStart = me.gold;
        inRoom.put(me.uid, me.uid);
        return StubServer.map("roomid", "" + me.uid, "appface", me.appface, "nickname", me.nickname,
                "live_type", live.liveType, "chatRoom", StubServer.map("chatRoomid", chatRoom(me.uid)));
    }

    private Live roomOf(Map<String, String> p) throws StubServer.Fault {
        try {
            Live live = lives.get(Integer.parseInt(StubServer.need(p, "roomid")));
            if (live != null) {
                return live;
            }
        } catch (NumberFormatException ignored) {
            // not a room id
        }
        throw new StubServer.Fault(404, "no such room");
    }

    /** Enters the room and answers it as the room screen reads it. */
    private Object enter(StubServer.User me, Live live) {
        inRoom.put(me.uid, live.host.uid);
        if (live.on && me != live.host) {
            live.visits.add(me.uid);
            if (!live.viewers.contains(me.uid)) {
                live.viewers.add(me.uid);
            }
            // The room's chat is told of the viewer (type 25, as from the viewer) and of its audience.
            RoomRoutes.roomMsg(me.uid, live.host.uid, 25, StubServer.map("uid", "" + me.uid,
                    "nickname", me.nickname, "appface", me.appface, "sex", me.sex, "level", 0));
            RoomRoutes.roomMsg(live.host.uid, 14, audience(live, 1));
        }
        StubServer.User host = live.host;
        Map<String, Object> seat = StubServer.map("uid", "" + host.uid, "nickname", host.nickname, "appface", host.appface,
                "sex", host.sex, "setter", 1, "audioMuted", 1, "videoMuted", live.liveType == 2 ? 0 : 1);
        Map<String, Object> room = StubServer.map("roomid", "" + host.uid, "chatRoomid", chatRoom(host.uid),
                "roomname", live.roomname == null ? host.nickname : live.roomname, "masterIcon", host.appface,
                "masterName", host.nickname, "live_type", live.liveType, "islive", live.on ? 1 : 0,
                "follow", me.follows.contains(host.uid) ? 1 : 0, "coin", me.coin, "score_format", "" + host.gold,
                "broadcast_users", live.on ? List.of(seat) : List.of(), "admins", admins(host),
                "fans_rank_list", List.of(StubServer.map("data_title", "This live", "date_type", 1),
                        StubServer.map("data_title", "All time", "date_type", 0)));
        Map<String, Object> pk = server.pk.info(host.uid);
        if (pk != null) {
            room.put("room_state", 1);
            room.put("pkinfo", pk);
            room.put("broadcast_users", server.pk.seats(host.uid));
        }
        room.put("uid", "" + me.uid);
        room.put("nickname", me.nickname);
        room.put("appface", me.appface);
        return room;
    }

    /** The room's managers' uids, as the room reads them. */
    private List<String> admins(StubServer.User host) {
        List<String> admins = new ArrayList<>();
        for (int uid : server.managers.getOrDefault(String.valueOf(host.uid), java.util.Set.of())) {
            admins.add(String.valueOf(uid));
        }
        return admins;
    }

    /** The live room after (or before) the caller's current one in roomid order, wrapping round; the caller's own is skipped. */
    private Object swipe(Map<String, String> p, boolean next) throws StubServer.Fault {
        StubServer.User me = server.user(p);
        int current = inRoom.getOrDefault(me.uid, 0);
        List<Live> on = new ArrayList<>();
        for (Live l : lives.values()) {
            if (l.on && l.host != me) {
                on.add(l);
            }
        }
        if (on.isEmpty()) {
            throw new StubServer.Fault(0, "no other live");
        }
        int after = 0;
        while (after < on.size() && on.get(after).host.uid <= current) {
            after++;
        }
        int before = after - 1;
        if (before >= 0 && on.get(before).host.uid == current) {
            before--;
        }
        return enter(me, on.get(next ? after % on.size() : (before + on.size()) % on.size()));
    }

    /** Ends the caller's live and answers its figures. */
    private Object result(Map<String, String> p) throws StubServer.Fault {
        StubServer.User me = server.user(p);
        Live live = live(me);
        if (live.on) {
            live.on = false;
            hall.close(me.uid);
            ImRelay.closeRoom(chatRoom(me.uid));
            live.last = System.currentTimeMillis() - live.start;
            live.onAir += live.last;
        }
        return StubServer.map("live_time", "" + live.last / 1000, "view_num", live.viewers.size(),
                "fans_num", Math.max(0, fans(me) - live.fansAtStart), "gold_num", me.gold - live.goldAtStart, "cash_num", 0);
    }

    /** Other rooms on air, as hall items (type 0). */
    private Object guess(Map<String, String> p) throws StubServer.Fault {
        StubServer.User me = server.user(p);
        List<Object> list = new ArrayList<>();
        for (Live l : lives.values()) {
            if (l.on && l.host != me && !String.valueOf(l.host.uid).equals(p.get("roomid"))) {
                list.add(StubServer.map("type", 0, "masterData", StubServer.map("roomid", "" + l.host.uid,
                        "chatRoomid", chatRoom(l.host.uid), "appface", l.host.appface, "nickname", l.host.nickname,
                        "roomname", l.roomname, "live_type", l.liveType, "online_num", l.viewers.size())));
            }
        }
        return StubServer.map("list", list);
    }

    /** The audience of the caller's room. */
    private Object tops(Map<String, String> p) throws StubServer.Fault {
        StubServer.User me = server.user(p);
        return audience(lives.get(inRoom.getOrDefault(me.uid, 0)), parse(p.get("page")));
    }

    /** A viewer left the room's chat: out of the room, whose chat is told its audience (type 14). */
    private void left(String room, String account) {
        synchronized (server) {
            Live live = lives.get(parse(room.replace("room_", "")));
            if (live != null && live.on) {
                inRoom.remove(parse(account), live.host.uid);
                RoomRoutes.roomMsg(live.host.uid, 14, audience(live, 1));
            }
        }
    }

    /** The audience of a room while on air: its viewers who are still in it, a page (from 1) of 20. */
    private Map<String, Object> audience(Live live, int page) {
        List<Object> tops = new ArrayList<>();
        for (int uid : live != null && live.on ? live.viewers : List.<Integer>of()) {
            StubServer.User u = server.usersByUid.get(uid);
            if (inRoom.getOrDefault(uid, 0) == live.host.uid) {
                String room = "" + live.host.uid;
                // status as the drawer reads it: 2 applied for the mic, 3 on a seat, else 0
                int status = server.guests.getOrDefault(room, List.of()).contains(uid) ? 3
                        : server.applicants.getOrDefault(room, java.util.Set.of()).contains(uid) ? 2 : 0;
                tops.add(StubServer.map("uid", "" + u.uid, "nickname", u.nickname, "appface", u.appface, "sex", u.sex, "status", status));
            }
        }
        int from = Math.min(tops.size(), (Math.max(1, page) - 1) * 20);
        return StubServer.map("online", tops.size(), "tops", tops.subList(from, Math.min(tops.size(), from + 20)),
                "tops_broadcaster", List.of());
    }

    /**
     * A room's fans by entries while on air: date_type 1 counts the current (or last) live's
     * viewers once each, any other type all entries of all lives. The first row is the podium
     * (type 1, top three), then one row (type 2) per further fan.
     */
    private Object fansRank(Map<String, String> p) throws StubServer.Fault {
        server.user(p);
        Live live = roomOf(p);
        Map<Integer, Integer> score = new HashMap<>();
        for (int uid : "1".equals(p.get("date_type")) ? live.viewers : live.visits) {
            score.merge(uid, 1, Integer::sum);
        }
        List<Integer> fans = new ArrayList<>(score.keySet());
        fans.sort((a, b) -> score.get(b) - score.get(a));
        List<Object> top3 = new ArrayList<>();
        List<Object> list = new ArrayList<>();
        list.add(StubServer.map("type", 1, "top3_list", top3));
        for (int i = 0; i < fans.size(); i++) {
            StubServer.User u = server.usersByUid.get(fans.get(i));
            Map<String, Object> row = StubServer.map("uid", "" + u.uid, "nickname", u.nickname, "appface", u.appface,
                    "sex", u.sex, "level", 0, "rank", i + 1, "score_format", "" + score.get(u.uid));
            if (i < 3) {
                top3.add(row);
            } else {
                list.add(StubServer.map("type", 2, "user_info", row));
            }
        }
        return StubServer.map("list", list);
    }

    /** Seconds until the caller's next box in the room they are in (0 when none is to come there or it is due). */
    private int boxLeft(StubServer.User me) {
        Live live = lives.get(inRoom.getOrDefault(me.uid, 0));
        if (live == null || !live.on) {
            return 0;
        }
        long due = live.start + (live.opened.getOrDefault(me.uid, 0) + 1) * HOUR;
        return (int) Math.max(0, (due - System.currentTimeMillis() + 999) / 1000);
    }

    /** Opens the caller's next box of the room's live once it is due; answers its round. */
    private Object openBox(Map<String, String> p) throws StubServer.Fault {
        StubServer.User me = server.user(p);
        Live live = roomOf(p);
        int round = live.opened.getOrDefault(me.uid, 0) + 1;
        if (!live.on || System.currentTimeMillis() - live.start < round * HOUR) {
            throw new StubServer.Fault(0, "the box is not ready");
        }
        live.opened.put(me.uid, round);
        me.coin += BOX_COINS;
        return StubServer.map("round", round);
    }

    /** The live of the host has been on air ms longer (its start moved back). */
    void startedEarlier(int host, long ms) {
        lives.get(host).start -= ms;
    }

    private int fans(StubServer.User user) {
        int n = 0;
        for (StubServer.User u : server.usersByUid.values()) {
            if (u.follows.contains(user.uid)) {
                n++;
            }
        }
        return n;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException | NullPointerException e) {
            return -1;
        }
    }

    private static String chatRoom(int uid) {
        return "room_" + uid;
    }
}

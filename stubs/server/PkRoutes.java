/*
 * Stand-in for the app server's host-vs-host PK endpoints (io/agora/vlive/pk): invites, their
 * answers, running PKs and each host's record, all from in-memory state. An invite reaches the
 * invited host as the IM system tip 40 (the refusal reaches the inviter as tip 41) from session 911,
 * where the room screen reads tips; a PK's events reach both rooms' chats.
 */
package server;

import com.brivovan.live.love.core.api.ApiUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A host (the room's owner; a room id is its host's uid) invites another with "tuid"; the invite
 * waits {@link #INVITE_SECONDS} seconds for accept or refuse by its "pk_id". An accepted invite is
 * a running PK until either host ends it (off). The lists of /live/pk/pklist give each other host
 * on air in a one-host broadcast (the hosts that can take a PK) a state: 1 invitable, 2 invited by the caller (with the seconds left), 3 in a PK, 4 taking no
 * invites (the PK window's box, message setting 620).
 */
class PkRoutes {
    static final int INVITE_SECONDS = 15;
    /** Seconds of the PK's start countdown and of the PK itself (PK_Start, type 600). */
    static final int READY_SECONDS = 3;
    static final int PK_SECONDS = 300;

    private final StubServer server;
    private final HallRoutes hall;
    private final Map<String, Pk> pks = new HashMap<>();
    /** uid -> PKs the host has finished. */
    private final Map<Integer, Integer> played = new HashMap<>();
    private final Map<Integer, Set<Integer>> recent = new HashMap<>();
    /** Hosts who take no PK invites (message setting type 620, status 1). */
    private final Set<Integer> closed = new HashSet<>();
    private int nextPkId = 1;

    static class Pk {
        String id;
        int from;
        int to;
        long invitedAt;
        long startedAt;
        boolean accepted;
        /** host uid -> (sender uid -> coins given to that host during the PK). */
        final Map<Integer, Map<Integer, Integer>> given = new HashMap<>();
    }

    private PkRoutes(StubServer server, HallRoutes hall) {
        this.server = server;
        this.hall = hall;
    }

    static PkRoutes register(StubServer server, HallRoutes hall) {
        PkRoutes routes = new PkRoutes(server, hall);
        server.on("/live/pk/getPkRecord", p -> routes.record(server.user(p).uid));
        server.on("/live/pk/pklist", routes::list);
        server.on("/live/pk/invite", routes::invite);
        server.on("/live/pk/accept", routes::accept);
        server.on("/live/pk/refuse", routes::refuse);
        server.on("/live/pk/off", routes::off);
        server.on("/live/pk/getPkScoreRank", routes::scoreRank);
        server.on(ApiUrls.MSG_SETTING, routes::setting);
        return routes;
    }

    private String record(int uid) {
        return played.getOrDefault(uid, 0) + " PK";
    }

    private Pk running(int uid) {
        for (Pk pk : pks.values()) {
            if (pk.accepted && (pk.from == uid || pk.to == uid)) return pk;
        }
        return null;
    }

    private Pk waitingInvite(int from, int to) {
        for (Pk pk : pks.values()) {
            if (!pk.accepted && pk.from == from && pk.to == to
                    && System.currentTimeMillis() - pk.invitedAt < INVITE_SECONDS * 1000L) return pk;
        }
        return null;
    }

    private Object list(Map<String, String> p) throws StubServer.Fault {
        StubServer.User me = server.user(p);
        List<Object> all = new ArrayList<>();
        List<Object> notice = new ArrayList<>();
        List<Object> recents = new ArrayList<>();
        for (StubServer.User u : server.usersByUid.values()) {
            if (u.uid == me.uid || !hall.broadcasting(u.uid)) continue;
            Pk invite = waitingInvite(me.uid, u.uid);
            int left = invite == null ? 0 : INVITE_SECONDS - (int) ((System.currentTimeMillis() - invite.invitedAt) / 1000);
            Map<String, Object> item = StubServer.map("uid", String.valueOf(u.uid), "nickname", u.nickname,
                    "appface", u.appface, "sex", u.sex, "record", record(u.uid), "second", left,
                    "state", running(u.uid) != null ? 3 : invite != null ? 2 : closed.contains(u.uid) ? 4 : 1);
            all.add(item);
            if (me.follows.contains(u.uid)) notice.add(item);
            if (recent.getOrDefault(me.uid, new LinkedHashSet<>()).contains(u.uid)) recents.add(item);
        }
        return StubServer.map("all", all, "notice", notice, "recent", recents);
    }

    private Object invite(Map<String, String> p) throws StubServer.Fault {
        StubServer.User me = server.user(p);
        StubServer.User to = server.usersByUid.get(parse(StubServer.need(p, "tuid")));
        if (to == null || to.uid == me.uid) throw new StubServer.Fault(0, "no such host");
        if (running(me.uid) != null || running(to.uid) != null) throw new StubServer.Fault(0, "already in a PK");
        if (closed.contains(to.uid)) throw new StubServer.Fault(0, "this host takes no PK invites");
        Pk pk = new Pk();
        pk.id = String.valueOf(nextPkId++);
        pk.from = me.uid;
        pk.to = to.uid;
        pk.invitedAt = System.currentTimeMillis();
        pks.put(pk.id, pk);
        RoomRoutes.tip(to.uid, 40, StubServer.map("pk_id", pk.id, "uid", String.valueOf(me.uid), "nickname", me.nickname,
                "appface", me.appface, "sex", me.sex, "timeout", INVITE_SECONDS, "msg", me.nickname));
        return StubServer.map("pk_id", pk.id);
    }

    private Pk answered(Map<String, String> p) throws StubServer.Fault {
        StubServer.User me = server.user(p);
        Pk pk = pks.get(StubServer.need(p, "pk_id"));
        if (pk == null || pk.to != me.uid || pk.accepted) throw new StubServer.Fault(0, "no such invite");
        return pk;
    }

    private Object accept(Map<String, String> p) throws StubServer.Fault {
        Pk pk = answered(p);
        if (System.currentTimeMillis() - pk.invitedAt >= INVITE_SECONDS * 1000L) {
            pks.remove(pk.id);
            throw new StubServer.Fault(0, "the invite has expired");
        }
        pk.accepted = true;
        pk.startedAt = System.currentTimeMillis();
        for (int room : new int[]{pk.from, pk.to}) {
            int other = room == pk.from ? pk.to : pk.from;
            RoomRoutes.roomMsg(room, 600, StubServer.map("pk_id", Integer.parseInt(pk.id), "pk_time", PK_SECONDS, "ready_time", READY_SECONDS,
                    "room_score", 0, "room2_score", 0, "pkTimeType", "init", "broadcaster", List.of(seat(room, 1), seat(other, 2)),
                    "relayConfig", StubServer.map("local", channel(room), "remote", channel(other))));
        }
        recent.computeIfAbsent(pk.from, k -> new LinkedHashSet<>()).add(pk.to);
        recent.computeIfAbsent(pk.to, k -> new LinkedHashSet<>()).add(pk.from);
        return new StubServer.Done("PK accepted");
    }

    private Object refuse(Map<String, String> p) throws StubServer.Fault {
        Pk pk = answered(p);
        pks.remove(pk.id);
        StubServer.User me = server.user(p);
        RoomRoutes.tip(pk.from, 41, StubServer.map("pk_id", pk.id, "msg", me.nickname + " refused the PK"));
        return new StubServer.Done("PK refused");
    }

    /** Ends the caller's PK; it counts as played for both hosts, and both rooms are told (type 607). */
    private Object off(Map<String, String> p) throws StubServer.Fault {
        StubServer.User me = server.user(p);
        Pk pk = running(me.uid);
        if (pk == null) throw new StubServer.Fault(0, "not in a PK");
        pks.remove(pk.id);
        played.merge(pk.from, 1, Integer::sum);
        played.merge(pk.to, 1, Integer::sum);
        for (int room : new int[]{pk.from, pk.to}) {
            RoomRoutes.roomMsg(room, 607, StubServer.map("pk_id", Integer.parseInt(pk.id), "tops_broadcaster", List.of(seat(room, 1))));
        }
        return new StubServer.Done("PK ended");
    }

    private Map<String, Object> seat(int uid, int setter) {
        StubServer.User u = server.usersByUid.get(uid);
        return StubServer.map("uid", String.valueOf(uid), "nickname", u.nickname, "appface", u.appface, "sex", u.sex,
                "setter", setter, "audioMuted", 1, "videoMuted", 1);
    }

    private static Map<String, Object> channel(int room) {
        return StubServer.map("channelName", "live_" + room, "uid", room);
    }

    /**
     * A room gift of "cost" coins from "me" to host "to" while the PK named by "pk_id" runs with
     * that host: it counts for the host's side. The gift's data gets the PK's scores from the
     * gift's room (room_score its own), the other room gets them as a PK gift (custom type 4),
     * and both get the contributions (type 611). Other gifts are left as they are.
     */
    void gift(StubServer.User me, StubServer.User to, int cost, String pkId, Map<String, Object> data) {
        Pk pk = pks.get(pkId);
        if (pk == null || !pk.accepted || (pk.from != to.uid && pk.to != to.uid)) return;
        int other = pk.from == to.uid ? pk.to : pk.from;
        pk.given.computeIfAbsent(to.uid, k -> new HashMap<>()).merge(me.uid, cost, Integer::sum);
        data.put("pk_id", Integer.parseInt(pk.id));
        data.put("room_score", score(pk, to.uid));
        data.put("room2_score", score(pk, other));
        Map<String, Object> theirs = new HashMap<>(data);
        theirs.put("type", 4);
        theirs.put("room_score", score(pk, other));
        theirs.put("room2_score", score(pk, to.uid));
        ImRelay.send(StubServer.map("from", String.valueOf(me.uid), "to", "room_" + other, "sessionType", "ChatRoom",
                "msgType", "custom", "remoteExt", theirs));
        for (int room : new int[]{to.uid, other}) {
            RoomRoutes.roomMsg(room, 611, StubServer.map("pk_id", Integer.parseInt(pk.id), "my", ranks(pk, room), "to", ranks(pk, room == to.uid ? other : to.uid)));
        }
    }

    /** The room's running PK as a room entry reads it ("pkinfo", from the room's side), or null. */
    Map<String, Object> info(int room) {
        Pk pk = running(room);
        if (pk == null) return null;
        int other = pk.from == room ? pk.to : pk.from;
        long left = Math.max(0, PK_SECONDS - (System.currentTimeMillis() - pk.startedAt) / 1000);
        return StubServer.map("pk_id", Integer.parseInt(pk.id), "room_score", score(pk, room), "room2_score", score(pk, other),
                "left_time", left, "left_time_status", 1, "pk_time", PK_SECONDS, "my", ranks(pk, room), "to", ranks(pk, other));
    }

    /** Both hosts of the room's running PK, its own host first (setter 1). */
    List<Object> seats(int room) {
        Pk pk = running(room);
        return List.of(seat(room, 1), seat(pk.from == room ? pk.to : pk.from, 2));
    }

    /** The PK window's "accept PK invites" box: type 620, status 0 takes invites, 1 takes none. */
    private Object setting(Map<String, String> p) throws StubServer.Fault {
        StubServer.User me = server.user(p);
        if (!"620".equals(StubServer.need(p, "type"))) throw new StubServer.Fault(0, "no such setting");
        if ("1".equals(StubServer.need(p, "status"))) closed.add(me.uid);
        else closed.remove(me.uid);
        return new StubServer.Done("saved");
    }

    /** The contributions of a PK ("pk_id"): to the side of "my_roomid" (my) and of "to_roomid" (to), most first. */
    private Object scoreRank(Map<String, String> p) throws StubServer.Fault {
        server.user(p);
        Pk pk = pks.get(StubServer.need(p, "pk_id"));
        if (pk == null) throw new StubServer.Fault(0, "no such PK");
        return StubServer.map("pk_id", Integer.parseInt(pk.id), "my", ranks(pk, parse(StubServer.need(p, "my_roomid"))),
                "to", ranks(pk, parse(StubServer.need(p, "to_roomid"))));
    }

    private static int score(Pk pk, int host) {
        int n = 0;
        for (int c : pk.given.getOrDefault(host, Map.of()).values()) n += c;
        return n;
    }

    /** The givers to a host's side, most first. */
    private List<Object> ranks(Pk pk, int host) {
        Map<Integer, Integer> given = pk.given.getOrDefault(host, Map.of());
        List<Integer> uids = new ArrayList<>(given.keySet());
        uids.sort((a, b) -> given.get(b) - given.get(a));
        List<Object> list = new ArrayList<>();
        for (int uid : uids) {
            StubServer.User u = server.usersByUid.get(uid);
            list.add(StubServer.map("uid", String.valueOf(uid), "nickname", u.nickname, "appface", u.appface, "sex", u.sex,
                    "score", given.get(uid)));
        }
        return list;
    }

    private static int parse(String uid) throws StubServer.Fault {
        try {
            return Integer.parseInt(uid);
        } catch (NumberFormatException e) {
            throw new StubServer.Fault(0, "no such host");
        }
    }
}

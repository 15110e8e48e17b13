/*
 * Stand-in for the app server's host-vs-host PK endpoints (io/agora/vlive/pk): invites, their
 * answers, running PKs and each host's record, all from in-memory state. An invite reaches the
 * invited host as the IM system tip 40 (the refusal reaches the inviter as tip 41), as the app's
 * server sends them.
 */
package server;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A host (the room's owner; a room id is its host's uid) invites another with "tuid"; the invite
 * waits {@link #INVITE_SECONDS} seconds for accept or refuse by its "pk_id". An accepted invite is
 * a running PK until either host ends it (off). The lists of /live/pk/pklist give each other host
 * a state: 1 invitable, 2 invited by the caller (with the seconds left), 3 in a PK.
 */
class PkRoutes {
    static final int INVITE_SECONDS = 15;

    private final StubServer server;
    private final Map<String, Pk> pks = new HashMap<>();
    /** uid -> PKs the host has finished. */
    private final Map<Integer, Integer> played = new HashMap<>();
    private final Map<Integer, Set<Integer>> recent = new HashMap<>();
    private int nextPkId = 1;

    static class Pk {
        String id;
        int from;
        int to;
        long invitedAt;
        boolean accepted;
    }

    private PkRoutes(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        PkRoutes routes = new PkRoutes(server);
        server.on("/live/pk/getPkRecord", p -> routes.record(server.user(p).uid));
        server.on("/live/pk/pklist", routes::list);
        server.on("/live/pk/invite", routes::invite);
        server.on("/live/pk/accept", routes::accept);
        server.on("/live/pk/refuse", routes::refuse);
        server.on("/live/pk/off", routes::off);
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
            if (u.uid == me.uid) continue;
            Pk invite = waitingInvite(me.uid, u.uid);
            int left = invite == null ? 0 : INVITE_SECONDS - (int) ((System.currentTimeMillis() - invite.invitedAt) / 1000);
            Map<String, Object> item = StubServer.map("uid", String.valueOf(u.uid), "nickname", u.nickname,
                    "appface", u.appface, "sex", u.sex, "record", record(u.uid), "second", left,
                    "state", running(u.uid) != null ? 3 : invite != null ? 2 : 1);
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
        Pk pk = new Pk();
        pk.id = String.valueOf(nextPkId++);
        pk.from = me.uid;
        pk.to = to.uid;
        pk.invitedAt = System.currentTimeMillis();
        pks.put(pk.id, pk);
        tip(me.uid, to.uid, 40, StubServer.map("pk_id", pk.id, "uid", String.valueOf(me.uid), "nickname", me.nickname,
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
        recent.computeIfAbsent(pk.from, k -> new LinkedHashSet<>()).add(pk.to);
        recent.computeIfAbsent(pk.to, k -> new LinkedHashSet<>()).add(pk.from);
        return new StubServer.Done("PK accepted");
    }

    private Object refuse(Map<String, String> p) throws StubServer.Fault {
        Pk pk = answered(p);
        pks.remove(pk.id);
        StubServer.User me = server.user(p);
        tip(me.uid, pk.from, 41, StubServer.map("pk_id", pk.id, "msg", me.nickname));
        return new StubServer.Done("PK refused");
    }

    /** Ends the caller's PK; it counts as played for both hosts. */
    private Object off(Map<String, String> p) throws StubServer.Fault {
        StubServer.User me = server.user(p);
        Pk pk = running(me.uid);
        if (pk == null) throw new StubServer.Fault(0, "not in a PK");
        pks.remove(pk.id);
        played.merge(pk.from, 1, Integer::sum);
        played.merge(pk.to, 1, Integer::sum);
        return new StubServer.Done("PK ended");
    }

    private static void tip(int from, int to, int type, Map<String, Object> data) {
        ImRelay.send(StubServer.map("from", String.valueOf(from), "to", String.valueOf(to), "msgType", "custom",
                "content", "", "attach", JSON.toJSONString(StubServer.map("type", type, "data", data))));
    }

    private static int parse(String uid) throws StubServer.Fault {
        try {
            return Integer.parseInt(uid);
        } catch (NumberFormatException e) {
            throw new StubServer.Fault(0, "no such host");
        }
    }
}

/*
 * Stand-in for the app server's 1:1 matching endpoints (love/mission): who waits for a match, the
 * pairs made, the match history and the grids of users to match with, all from in-memory state.
 */
package server;

import com.brivovan.live.love.core.api.ApiUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * A match pairs two waiting users. MISSION_APPLY with a "type" puts the caller in the waiting
 * list: with a "tuid", aimed at that user, else at anyone. It pairs at once with a waiting user
 * aimed at the caller or at anyone (and, with a tuid, only with that user). Both get a history
 * entry and the applicant pays {@link #MATCH_PRICE} coins; too few coins answer -10008. A
 * MISSION_APPLY without "type" (the waiting screen leaving unmatched) takes the caller off the
 * list. MISSION_REQUEST and CHAT_REQUEST are the aimed apply of the guide grid and landing page.
 * The user of the pair who applied for it (the one on the waiting screen) is told of the match by
 * system tip {@link #TIP_MATCHED} after the answer, and the app then calls the partner (the match
 * call, under the tip's rt_id, which begins with the applicant's uid: the applicant pays the call).
 */
class MatchRoutes {
    static final int MATCH_PRICE = 10;
    static final int PAGE_SIZE = 20;
    /** The guide grids stop paging after this page. */
    static final int GUIDE_PAGES = 4;
    static final int TIP_MATCHED = 234;
    /** The match's tip follows the apply's answer by this long, as a push follows its request. */
    static final long TIP_DELAY_MS = 1000;
    private static final ScheduledExecutorService TIPS = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "match-tips");
        t.setDaemon(true);
        return t;
    });

    private final StubServer server;
    /** uid of a waiting user -> the uid the user aims at, 0 for anyone. */
    private final Map<Integer, Integer> waiting = new LinkedHashMap<>();
    /** Matched users, each pointing at the other. */
    private final Map<Integer, Integer> partners = new HashMap<>();
    private final Map<Integer, List<Object>> logs = new HashMap<>();
    /** The history type of each waiting user's apply: 2 when aimed at a user, else its "type". */
    private final Map<Integer, String> types = new HashMap<>();

    private MatchRoutes(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        MatchRoutes routes = new MatchRoutes(server);
        server.on(ApiUrls.MISSION_APPLY, routes::apply);
        server.on(ApiUrls.MISSION_REQUEST, routes::apply);
        server.on(ApiUrls.CHAT_REQUEST, routes::apply);
        server.on(ApiUrls.MISSION_LOGS, routes::logs);
        server.on(ApiUrls.DISCOVER_LIST, p -> routes.grid(p, Integer.MAX_VALUE));
        server.on(ApiUrls.GUIDE_VIDEO, p -> routes.grid(p, GUIDE_PAGES));
        server.on("/v1-1/match/guide_chat", p -> routes.grid(p, GUIDE_PAGES));
        server.on("/v1-1/match/guide_trueordare", p -> routes.grid(p, GUIDE_PAGES));
        server.on(ApiUrls.GIRL_MATCH_STATUS, routes::status);
        server.on(ApiUrls.GIRL_MATCH_START, routes::start);
    }

    private Object apply(Map<String, String> p) throws StubServer.Fault {
        StubServer.User me = server.user(p);
        String type = p.get("type");
        if (type == null || type.isEmpty()) {
            waiting.remove(me.uid);
            return new StubServer.Done("match cancelled");
        }
        int target = 0;
        if (p.containsKey("tuid")) {
            target = parseUid(StubServer.need(p, "tuid"));
            if (target == me.uid || !server.usersByUid.containsKey(target)) {
                throw new StubServer.Fault(0, "no such user");
            }
        }
        if (me.coin < MATCH_PRICE) {
            throw new StubServer.Fault(-10008, "not enough coins");
        }
        end(me.uid);
        // An aimed apply is a discover match, mission type 2 on the app's side; the history keeps
        // that type so the landing page's history (type "2") lists them.
        types.put(me.uid, target != 0 ? "2" : type);
        StubServer.User partner = pair(me.uid, target);
        if (partner == null) {
            waiting.put(me.uid, target);
            return StubServer.map("state", 1);
        }
        me.coin -= MATCH_PRICE;
        tellMatched(me, partner);
        return StubServer.map("state", 0, "tuid", partner.uid, "appface", partner.appface);
    }

    /** Pairs the caller with a fitting waiting user, or answers null. */
    private StubServer.User pair(int uid, int target) {
        for (Map.Entry<Integer, Integer> w : waiting.entrySet()) {
            int other = w.getKey();
            boolean fits = (target == 0 || target == other) && (w.getValue() == 0 || w.getValue() == uid);
            if (other != uid && fits) {
                waiting.remove(other);
                partners.put(uid, other);
                partners.put(other, uid);
                StubServer.User a = server.usersByUid.get(uid);
                StubServer.User b = server.usersByUid.get(other);
                log(a, b, types.get(uid));
                log(b, a, types.get(other));
                return b;
            }
        }
        return null;
    }

    /** Tells the applicant of the pair its partner and the match call's id (a video call, from a match: 2). */
    private static void tellMatched(StubServer.User applicant, StubServer.User partner) {
        Map<String, Object> tip = StubServer.map("uid", String.valueOf(partner.uid), "nickname", partner.nickname,
                "appface", partner.appface, "tappface", partner.appface, "type", 2,
                "rt_id", applicant.uid + "_" + System.currentTimeMillis(), "from_type", "2");
        TIPS.schedule(() -> RoomRoutes.tip(applicant.uid, TIP_MATCHED, tip), TIP_DELAY_MS, TimeUnit.MILLISECONDS);
    }

    /** Ends the user's waiting and the pair the user was in. */
    private void end(int uid) {
        waiting.remove(uid);
        Integer partner = partners.remove(uid);
        if (partner != null) {
            partners.remove(partner);
        }
    }

    private void log(StubServer.User owner, StubServer.User other, String type) {
        logs.computeIfAbsent(owner.uid, k -> new ArrayList<>()).add(0, StubServer.map("uid", String.valueOf(other.uid),
                "nickname", other.nickname, "appface", other.appface, "etime", FeedRoutes.time(System.currentTimeMillis()),
                "type", Integer.parseInt(type)));
    }

    /** The caller's history, only entries of the "type" param when one is given. */
    private Object logs(Map<String, String> p) throws StubServer.Fault {
        StubServer.User me = server.user(p);
        String type = p.get("type");
        List<Object> answer = new ArrayList<>();
        for (Object entry : logs.getOrDefault(me.uid, new ArrayList<>())) {
            if (type == null || type.isEmpty() || type.equals(String.valueOf(((Map<?, ?>) entry).get("type")))) {
                answer.add(entry);
            }
        }
        return answer;
    }

    /**
     * A page ("page", from 1) of the other users as match cards; "page" in the answer is the next
     * page, back to 1 after the last page or after lastPage.
     */
    private Object grid(Map<String, String> p, int lastPage) throws StubServer.Fault {
        StubServer.User me = server.user(p);
        int page = Math.max(1, parseUid(p.getOrDefault("page", "1")));
        List<StubServer.User> others = new ArrayList<>();
        for (StubServer.User u : server.usersByUid.values()) {
            if (u != me && !u.deleted) {
                others.add(u);
            }
        }
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < others.size() && i < page * PAGE_SIZE; i++) {
            StubServer.User u = others.get(i);
            boolean paired = partners.containsKey(u.uid);
            list.add(StubServer.map("uid", u.uid, "nick_name", u.nickname, "appface", u.appface,
                    "price", String.valueOf(MATCH_PRICE), "online_tips", waiting.containsKey(u.uid) ? "waiting" : "",
                    "paring", paired ? 1 : 0, "room_id", "", "online_type", 1, "user_age", 0, "img_area", "", "webp_url", ""));
        }
        boolean more = page * PAGE_SIZE < others.size() && page < lastPage;
        return StubServer.map("page", more ? page + 1 : 1, "list", list);
    }

    /** Figures for the female match screen: users logged in, in a pair, waiting (with faces). */
    private Object status(Map<String, String> p) throws StubServer.Fault {
        server.user(p);
        int online = 0;
        for (StubServer.User u : server.usersByUid.values()) {
            if (u.token != null && !u.deleted) {
                online++;
            }
        }
        List<String> faces = new ArrayList<>();
        for (int uid : waiting.keySet()) {
            faces.add(server.usersByUid.get(uid).appface);
        }
        return StubServer.map("onlinenum", online, "chatnum", partners.size(), "recomnum", waiting.size(), "faces", faces);
    }

    /** The female side waits for anyone: state 1 with a stream address, 0 when paired at once. */
    private Object start(Map<String, String> p) throws StubServer.Fault {
        StubServer.User me = server.user(p);
        end(me.uid);
        types.put(me.uid, "4");
        StubServer.User partner = pair(me.uid, 0);
        if (partner != null) {
            tellMatched(partner, me);
            return StubServer.map("state", 0, "tuid", partner.uid);
        }
        waiting.put(me.uid, 0);
        return StubServer.map("state", 1, "rtmp", "rtmp://127.0.0.1:" + server.getPort() + "/match/" + me.uid);
    }

    private static int parseUid(String value) throws StubServer.Fault {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new StubServer.Fault(0, "bad number " + value);
        }
    }
}

/*
 * Stand-in for the app server's chat endpoints (love/msg, the P2P chat): the peer and pricing
 * bean, per-message and per-call charges, chat gifts, intimacy, greetings ("say hi"), recommended
 * strangers and the truth game's fee, from in-memory state. Gifts and greetings reach the peer as
 * IM messages through ImRelay.
 */
package server;

import com.alibaba.fastjson.JSONObject;
import com.brivovan.live.love.core.api.ApiUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every chat message costs {@link #MSG_PRICE} coins (checked by im_check, charged by im_msg_fee),
 * a gift its catalogue price times the count, the truth game {@link #TRUTH_PRICE}; the peer gets
 * the coins as beans and the pair's intimacy grows by the coins spent. The sweet level is
 * intimacy / {@link #LEVEL_POINTS}, at most 10. Too few coins answer -5. The chat's guide banner
 * offers the first recharge to a user who never paid.
 */
class ImRoutes {
    static final int MSG_PRICE = 1;
    static final int TRUTH_PRICE = 10;
    static final int VOICE_PRICE = 20;
    static final int VIDEO_PRICE = 40;
    static final int LEVEL_POINTS = 100;
    static final int MAX_GREETINGS = 5;
    static final int PAGE_SIZE = 20;
    static final int TIP_LEVEL_UP = 202;
    static final int TIP_SENSITIVE_WORDS = 207;
    /** The words a chat text may not hold: sensitive-words.txt beside this file. */
    private static final List<String> SENSITIVE_WORDS = words();
    /** The chat gift catalogue: id, name, coins; the first is the flower. */
    private static final Object[][] GIFTS = {{"293", "Flower", 1}, {"294", "Kiss", 10}, {"295", "Ring", 100}};
    /** The greetings everyone may send. */
    private static final String[] COMMON_GREETINGS = {"Hi, nice to meet you!", "Hello, how is your day?", "Hey, want to chat?"};

    private final StubServer server;
    private final Map<String, Integer> intimacy = new HashMap<>();
    /** The level each user last saw for a peer ("uid:peer"), to tell a rise. */
    private final Map<String, Integer> seenLevel = new HashMap<>();
    private final Map<Integer, List<Object>> greetings = new HashMap<>();
    private int nextGreetingId = COMMON_GREETINGS.length + 1;

    private ImRoutes(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        ImRoutes r = new ImRoutes(server);
        server.on(ApiUrls.ENERGY_QMD, r::energy);
        server.on(ApiUrls.IM_EVENT, p -> StubServer.map("event", new ArrayList<>()));
        server.on(ApiUrls.IM_GIFT_LIST, p -> r.giftList());
        server.on(ApiUrls.IM_SEND_GIFT, r::sendGift);
        server.on(ApiUrls.INTIMACY, r::intimacy);
        server.on("/api/im_check", p -> r.check(p, MSG_PRICE));
        server.on("/api/av_chat_check", p -> r.check(p, Integer.parseInt(StubServer.need(p, "price"))));
        server.on("/api/im_msg_fee", r::msgFee);
        server.on(ApiUrls.TRUTH_APPLY, p -> r.charge(p, TRUTH_PRICE));
        server.on(ApiUrls.GREETING_LIST, r::greetingList);
        server.on(ApiUrls.ADD_GREETING, r::addGreeting);
        server.on(ApiUrls.SEND_HI, r::sendHi);
        server.on(ApiUrls.RECOMMEND_LIST, r::recommendList);
        server.on(ApiUrls.RECOMMEND_CHAT, r::recommendChat);
        server.on(ApiUrls.MSG_TOP, r::msgTop);
        ImRelay.copies = ImRoutes::screen;
    }

    private static List<String> words() {
        List<String> words = new ArrayList<>();
        try (java.io.InputStream in = ImRoutes.class.getResourceAsStream("sensitive-words.txt")) {
            for (String line : new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).split("\n")) {
                if (!line.isBlank() && !line.startsWith("#")) words.add(line.trim().toLowerCase());
            }
        } catch (java.io.IOException | NullPointerException e) {
            throw new IllegalStateException("server stand-in: sensitive-words.txt", e);
        }
        return words;
    }

    /** A chat text holding a listed word brings its sender system tip 207 about the peer (the chat's sensitive-word notice). */
    private static void screen(JSONObject message) {
        String text = message.getString("content");
        if ("text".equals(message.getString("msgType")) && !"ChatRoom".equals(message.getString("sessionType"))
                && text != null && SENSITIVE_WORDS.stream().anyMatch(text.toLowerCase()::contains)) {
            RoomRoutes.tip(Integer.parseInt(message.getString("from")), TIP_SENSITIVE_WORDS, StubServer.map("tuid", Integer.parseInt(message.getString("to"))));
        }
    }

    private StubServer.User peer(Map<String, String> p, String key) throws StubServer.Fault {
        StubServer.User peer = server.usersByUid.get(parse(StubServer.need(p, key)));
        if (peer == null) throw new StubServer.Fault(0, "no such user");
        return peer;
    }

    private static int parse(String uid) throws StubServer.Fault {
        try {
            return Integer.parseInt(uid.trim());
        } catch (NumberFormatException e) {
            throw new StubServer.Fault(0, "bad uid");
        }
    }

    private static String pair(int a, int b) {
        return Math.min(a, b) + ":" + Math.max(a, b);
    }

    private int level(int a, int b) {
        return Math.min(10, intimacy.getOrDefault(pair(a, b), 0) / LEVEL_POINTS);
    }

    /**
     * Moves coins from the payer to the peer (as beans) and adds them to the pair's intimacy; a
     * level that rises is told to both as system tip 202 about the other (the chat's level-up).
     */
    private void pay(StubServer.User me, StubServer.User peer, int coins) throws StubServer.Fault {
        if (me.coin < coins) throw new StubServer.Fault(-5, "not enough coins");
        me.coin -= coins;
        peer.bean += coins;
        int before = level(me.uid, peer.uid);
        intimacy.merge(pair(me.uid, peer.uid), coins, Integer::sum);
        if (level(me.uid, peer.uid) > before) {
            RoomRoutes.tip(me.uid, TIP_LEVEL_UP, StubServer.map("tuid", peer.uid));
            RoomRoutes.tip(peer.uid, TIP_LEVEL_UP, StubServer.map("tuid", me.uid));
        }
    }

    private Object energy(Map<String, String> p) throws StubServer.Fault {
        StubServer.User me = server.user(p);
        StubServer.User peer = peer(p, "tuid");
        return StubServer.map("coin", me.coin, "gold", me.gold, "bean", me.bean,
                "sweetLevel", level(me.uid, peer.uid), "sexLabel", peer.sex, "appface", peer.appface, "realtimeFlg", server.realtime(peer.uid),
                "price_voice", VOICE_PRICE, "price_video", VIDEO_PRICE, "firstpay", me.paid == 0 ? 1 : 0,
                "activity", me.paid == 0 ? List.of(StubServer.map("uri_type", "firstpay", "image", "", "badge", "")) : new ArrayList<>(),
                "gameList", new ArrayList<>());
    }

    /** The flower's counts are the chat flower panel's four buttons (9, 99, 199, 520), which it labels from them. */
    private Object giftList() {
        List<Object> list = new ArrayList<>();
        for (Object[] g : GIFTS) list.add(gift(g));
        return StubServer.map("im_giftlist", list, "off_giftlist", new ArrayList<>(),
                "sweet_giftlist", new ArrayList<>(), "flower", StubServer.map("giftid", GIFTS[0][0], "name", GIFTS[0][1],
                        "coin", GIFTS[0][2], "giftUrl", "", "num", new int[]{9, 99, 199, 520}));
    }

    /** A chat gift in the room catalogue's form (id, type, name, coins); null when there is none. */
    static Object[] catalogueGift(String giftId) {
        for (Object[] g : GIFTS) if (g[0].equals(giftId)) return new Object[]{g[0], 0, g[1], g[2]};
        return null;
    }

    private static Object gift(Object[] g) {
        return StubServer.map("giftid", g[0], "name", g[1], "coin", g[2], "giftUrl", "", "num", new int[]{9, 99, 199, 520});
    }

    private Object sendGift(Map<String, String> p) throws StubServer.Fault {
        StubServer.User me = server.user(p);
        StubServer.User peer = peer(p, "tuid");
        String giftId = StubServer.need(p, "giftId");
        int num = parse(StubServer.need(p, "giftNum"));
        Object[] gift = null;
        for (Object[] g : GIFTS) if (g[0].equals(giftId)) gift = g;
        if (gift == null || num <= 0) throw new StubServer.Fault(0, "no such gift");
        int coins = (Integer) gift[2] * num;
        pay(me, peer, coins);
        JSONObject data = new JSONObject().fluentPut("giftID", giftId).fluentPut("giftNum", num)
                .fluentPut("giftName", gift[1]).fluentPut("t_giftName", gift[1]).fluentPut("bean", coins)
                .fluentPut("sexLabel", me.sex).fluentPut("pic", ApiUrls.getGiftIconUrl(giftId));
        ImRelay.send(StubServer.map("from", "" + me.uid, "to", "" + peer.uid, "msgType", "custom", "sendersync", true, // the sender's chat lists it too
                "attach", new JSONObject().fluentPut("type", 2).fluentPut("data", data).toJSONString()));
        return StubServer.map("_mycoin", me.coin, "id", giftId, "_num", num, "isim", 0, "GiftID", giftId,
                "_price", StubServer.map("coin", coins, "bean", coins));
    }

    private Object intimacy(Map<String, String> p) throws StubServer.Fault {
        StubServer.User me = server.user(p);
        StubServer.User peer = peer(p, "tuid");
        int level = level(me.uid, peer.uid);
        Integer seen = seenLevel.put(me.uid + ":" + peer.uid, level);
        return StubServer.map("level", level, "intimacy", intimacy.getOrDefault(pair(me.uid, peer.uid), 0),
                "sweetPopFlg", level > (seen == null ? 0 : seen) ? 1 : 0);
    }

    private Object check(Map<String, String> p, int price) throws StubServer.Fault {
        StubServer.User me = server.user(p);
        peer(p, "tuid");
        if (me.coin < price) throw new StubServer.Fault(-5, "not enough coins");
        return StubServer.map("_mycoin", me.coin);
    }

    private Object msgFee(Map<String, String> p) throws StubServer.Fault {
        StubServer.User me = server.user(p);
        pay(me, peer(p, "tuid"), MSG_PRICE);
        return StubServer.map("_mycoin", me.coin, "_mybean", me.bean, "_mygold", me.gold);
    }

    private Object charge(Map<String, String> p, int price) throws StubServer.Fault {
        StubServer.User me = server.user(p);
        pay(me, peer(p, "tuid"), price);
        return StubServer.map("_mycoin", me.coin);
    }

    private List<Object> personal(int uid) {
        return greetings.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    private Object greetingList(Map<String, String> p) throws StubServer.Fault {
        StubServer.User me = server.user(p);
        List<Object> common = new ArrayList<>();
        for (int i = 0; i < COMMON_GREETINGS.length; i++) common.add(StubServer.map("id", i + 1, "content", COMMON_GREETINGS[i]));
        return StubServer.map("personalMsgs", personal(me.uid), "commonMsgs", common,
                "customEnabled", personal(me.uid).size() < MAX_GREETINGS ? "1" : "0");
    }

    private Object addGreeting(Map<String, String> p) throws StubServer.Fault {
        StubServer.User me = server.user(p);
        String msg = StubServer.need(p, "msg").trim();
        if (msg.isEmpty() || msg.length() > 80) throw new StubServer.Fault(0, "1 to 80 characters");
        if (personal(me.uid).size() >= MAX_GREETINGS) throw new StubServer.Fault(0, "too many greetings");
        personal(me.uid).add(StubServer.map("id", nextGreetingId++, "content", msg));
        return new StubServer.Done("greeting added");
    }

    /** The text of a greeting id: a common one or one of the user's own. */
    private String greeting(int uid, int id) {
        if (id >= 1 && id <= COMMON_GREETINGS.length) return COMMON_GREETINGS[id - 1];
        for (Object o : personal(uid)) {
            Map<?, ?> m = (Map<?, ?>) o;
            if (Integer.valueOf(id).equals(m.get("id"))) return (String) m.get("content");
        }
        return null;
    }

    private int hi(StubServer.User me, String uids, String text) throws StubServer.Fault {
        int sent = 0;
        for (String uid : uids.split(",")) {
            if (uid.trim().isEmpty()) continue;
            StubServer.User to = server.usersByUid.get(parse(uid));
            if (to == null || to.uid == me.uid) continue;
            ImRelay.send(StubServer.map("from", "" + me.uid, "to", "" + to.uid, "msgType", "text", "content", text));
            sent++;
        }
        return sent;
    }

    private Object sendHi(Map<String, String> p) throws StubServer.Fault {
        StubServer.User me = server.user(p);
        String text = greeting(me.uid, parse(StubServer.need(p, "msg_id")));
        if (text == null) throw new StubServer.Fault(0, "no such greeting");
        if (hi(me, StubServer.need(p, "uids"), text) == 0) throw new StubServer.Fault(0, "nobody to greet");
        return new StubServer.Done("sent");
    }

    private Object recommendChat(Map<String, String> p) throws StubServer.Fault {
        StubServer.User me = server.user(p);
        int sent = hi(me, StubServer.need(p, "uids"), COMMON_GREETINGS[0]);
        return StubServer.map("message", "Said hi to " + sent);
    }

    /**
     * The messages tab's top strip: the match entry (opens matching), then the users related to me
     * (following either way, as "with me" lists them) with our sweet level.
     */
    private Object msgTop(Map<String, String> p) throws StubServer.Fault {
        StubServer.User me = server.user(p);
        List<Object> list = new ArrayList<>();
        list.add(StubServer.map("title", "Video match", "icon", "", "tag", "", "uri_type", "match", "uri_url", ""));
        for (StubServer.User u : server.usersByUid.values()) {
            if (u != me && !u.deleted && (u.follows.contains(me.uid) || me.follows.contains(u.uid))) {
                list.add(StubServer.map("uid", "" + u.uid, "nickname", u.nickname, "appface_webp", u.appface,
                        "online", u.token != null ? 1 : 0, "friendlevel", "" + level(me.uid, u.uid)));
            }
        }
        return list;
    }

    /** Other users, newest first, a page at a time. */
    private Object recommendList(Map<String, String> p) throws StubServer.Fault {
        StubServer.User me = server.user(p);
        int page = p.containsKey("page") ? Math.max(1, parse(p.get("page"))) : 1;
        List<StubServer.User> others = new ArrayList<>();
        for (StubServer.User u : server.usersByUid.values()) if (u.uid != me.uid && !u.deleted) others.add(u);
        others.sort((a, b) -> b.uid - a.uid);
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(others.size(), page * PAGE_SIZE); i++) {
            StubServer.User u = others.get(i);
            list.add(StubServer.map("uid", u.uid, "nickname", u.nickname, "appface", u.appface));
        }
        return StubServer.map("list", list, "islast", page * PAGE_SIZE >= others.size() ? 1 : 0);
    }
}

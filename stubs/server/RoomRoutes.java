/*
 * Stand-in for the app server's live-room moderation and room-layer endpoints: a room's managers
 * and chat bans, likes, room follows, report reasons, the user card, chat lines, room gifts and mic-linking, all from in-memory state.
 */
package server;

import com.brivovan.live.love.core.api.ApiUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Lists are kept per room id ("roomid"); calls that send none (the host's own sheet) act on the
 * caller's room, whose id is the caller's uid. A room has at most {@link #MAX_MANAGERS} managers.
 */
class RoomRoutes {
    static final int MAX_MANAGERS = 5;
    static final int PAGE_SIZE = 10;
    /** Seats for guests beside the host's. */
    static final int MAX_GUESTS = 5;
    /** The reasons a user can be reported for (the report sheet's list), by rid. */
    static final String[] REPORT_REASONS = {"Spam", "Nudity", "Abuse", "Fraud", "Minor", "Other"};

    private final StubServer server;
    private final Map<String, Set<Integer>> managers;
    private final Map<String, Set<Integer>> banned = new HashMap<>();
    private final Map<String, Integer> likes = new HashMap<>();
    private final Map<String, Set<Integer>> likers = new HashMap<>();
    /** Mic-linking per room: who applied, who was invited, and the guests on seats after the host. */
    private final Map<String, Set<Integer>> applicants;
    private final Map<String, Set<Integer>> invited = new HashMap<>();
    private final Map<String, List<Integer>> guests;
    /** "uid:audio|video|invites" -> 1 on, 0 off. */
    private final Map<String, Integer> settings = new HashMap<>();
    /** uid -> the rooms the user follows. */
    private final Map<Integer, Set<String>> roomFollows = new HashMap<>();

    private RoomRoutes(StubServer server) {
        this.server = server;
        this.managers = server.managers;
        this.applicants = server.applicants;
        this.guests = server.guests;
    }

    static void register(StubServer server) {
        RoomRoutes routes = new RoomRoutes(server);
        server.on(ApiUrls.SET_MANAGER, routes::setManager);
        server.on(ApiUrls.CANCEL_MANAGER, p -> routes.managersChanged(p, routes.remove(routes.managers, p, "target_uid")));
        server.on(ApiUrls.MANAGER_LIST, routes::managerList);
        server.on(ApiUrls.BAN_CHAT, routes::ban);
        server.on(ApiUrls.UN_BAN_CHAT, routes::unban);
        server.on(ApiUrls.CANCEL_CHAT, routes::unban);
        server.on(ApiUrls.CHAT_LIST, routes::chatList);
        server.on(ApiUrls.SEND_LIKE, routes::like);
        server.on(ApiUrls.USER_TIPS, routes::userTips);
        server.on(ApiUrls.FOLLOW_ROOM, routes::followRoom);
        server.on(ApiUrls.REPORT_TYPES, p -> routes.reportTypes());
        server.on(ApiUrls.SEND_MSG, routes::sendMsg);
        server.on(ApiUrls.FUNNY_GIFT_LIST, p -> MoneyRoutes.gifts(server.user(p), 2));
        server.on(ApiUrls.SEND_GIFT, routes::sendGift);
        server.on(ApiUrls.PARTY_CONNECT, routes::connect);
        server.on(ApiUrls.APPLY_LIAN_MAI, p -> routes.apply(server.user(p), routes.room(p)));
        server.on(ApiUrls.CANCEL_LIANMAI, p -> routes.remove(routes.applicants, p, null));
        server.on(ApiUrls.ACCEPT_INVITE, routes::acceptInvite);
        server.on(ApiUrls.DOWN_BROADCAST, routes::down);
        server.on(ApiUrls.REMOVE_HONOR, routes::removeFromSeat);
        server.on(ApiUrls.BROADCAST_LIST, routes::broadcastList);
        server.on(ApiUrls.AUDIO_SET, p -> routes.set(p, "audio"));
        server.on(ApiUrls.VIDEO_SET, p -> routes.set(p, "video"));
        server.on(ApiUrls.EXCLUSIVE_SET, p -> routes.set(p, "invites"));
    }

    /** A seat setting of the caller (mic, camera, accepting invites): "status" 1 on, 0 off. */
    private Object set(Map<String, String> p, String what) throws StubServer.Fault {
        StubServer.User me = server.user(p);
        int status = parse(StubServer.need(p, "status"));
        settings.put(me.uid + ":" + what, status);
        return new StubServer.Done(what + (status > 0 ? " on" : " off"));
    }

    /**
     * Mic-linking. From a viewer, party_connect applies to the room's host (a room's id is its
     * host's uid); from the host, it invites the "tuid" user (system tip 32).
     */
    private Object connect(Map<String, String> p) throws StubServer.Fault {
        StubServer.User me = server.user(p);
        String room = room(p);
        if (!room.equals(String.valueOf(me.uid))) {
            return apply(me, room);
        }
        StubServer.User user = target(p, "tuid");
        list(invited, p).add(user.uid);
        tip(user.uid, 32, StubServer.map("uid", String.valueOf(me.uid), "nickname", me.nickname, "appface", me.appface, "msg", me.nickname));
        return new StubServer.Done("invited");
    }

    private Object apply(StubServer.User me, String room) throws StubServer.Fault {
        if (guests.computeIfAbsent(room, k -> new ArrayList<>()).contains(me.uid)) {
            throw new StubServer.Fault(0, "you are already on a seat");
        }
        if (!applicants.computeIfAbsent(room, k -> new LinkedHashSet<>()).add(me.uid)) {
            throw new StubServer.Fault(0, "you have applied already");
        }
        return new StubServer.Done("applied: waiting for the host");
    }

    /**
     * From the host: accepts the "tuid" user's application (the user takes the next seat and is
     * told with tip 225). From an invited user: takes the invite, and the next seat.
     */
    private Object acceptInvite(Map<String, String> p) throws StubServer.Fault {
        StubServer.User me = server.user(p);
        String room = room(p);
        if (room.equals(String.valueOf(me.uid))) {
            StubServer.User user = target(p, "tuid");
            if (!list(applicants, p).remove(user.uid)) {
                throw new StubServer.Fault(0, "no application from this user");
            }
            seat(room, user.uid);
            tip(user.uid, 225, StubServer.map("roomid", room, "roomtoken", "live_" + room, "msg", me.nickname));
            return new StubServer.Done("linked");
        }
        if (!list(invited, p).remove(me.uid)) {
            throw new StubServer.Fault(0, "no invite to accept");
        }
        seat(room, me.uid);
        return new StubServer.Done("linked");
    }

    /** The caller leaves the seat it holds in any room. */
    private Object down(Map<String, String> p) throws StubServer.Fault {
        StubServer.User me = server.user(p);
        for (Map.Entry<String, List<Integer>> room : guests.entrySet()) {
            if (room.getValue().remove((Integer) me.uid)) {
                seatsChanged(room.getKey());
            }
        }
        return null;
    }

    private void seat(String room, int uid) {
        List<Integer> seated = guests.computeIfAbsent(room, k -> new ArrayList<>());
        if (!seated.contains(uid)) {
            seated.add(uid);
        }
        seatsChanged(room);
    }

    /** Tells the room's chat its seats (type 46): the host in seat 1, guests after. */
    private void seatsChanged(String room) {
        List<Integer> uids = new ArrayList<>();
        uids.add(Integer.parseInt(room));
        uids.addAll(guests.getOrDefault(room, new ArrayList<>()));
        List<Object> seats = new ArrayList<>();
        for (int i = 0; i < uids.size(); i++) {
            StubServer.User u = server.usersByUid.get(uids.get(i));
            if (u != null) {
                seats.add(StubServer.map("uid", String.valueOf(u.uid), "nickname", u.nickname, "appface", u.appface, "sex", u.sex,
                        "setter", i + 1, "audioMuted", 1, "videoMuted", 1));
            }
        }
        roomMsg(room, 46, StubServer.map("broadcaster", seats));
    }

    /** A server event to a room's chat (a text message whose extension carries type and data), as the room reads them. */
    static void roomMsg(Object room, int type, Map<String, Object> data) {
        roomMsg("911", room, type, data);
    }

    /** The same as from the given account (a viewer's own notice). */
    static void roomMsg(Object from, Object room, int type, Map<String, Object> data) {
        ImRelay.send(StubServer.map("from", "" + from, "to", "room_" + room, "sessionType", "ChatRoom", "msgType", "text",
                "content", "", "remoteExt", StubServer.map("type", type, "data", data)));
    }

    /** A system tip from the system account (session 911), as the room screen reads them. */
    static void tip(int to, int type, Map<String, Object> data) {
        ImRelay.send(StubServer.map("from", "911", "to", String.valueOf(to), "msgType", "custom",
                "content", "", "attach", com.alibaba.fastjson.JSON.toJSONString(StubServer.map("type", type, "data", data))));
    }

    /**
     * A room gift to "tuid" (the host or a seat user): its catalogue price times giftNum is taken
     * from the sender's coins (-5 when short) and given to the target as gold; the room's chat
     * gets it as custom type 2, a call's peer as a chat gift.
     */
    private Object sendGift(Map<String, String> p) throws StubServer.Fault {
        StubServer.User me = server.user(p);
        // A room names the receiver by tuid, a call by target_id, the close-friend prompt by user_id.
        StubServer.User to = target(p, p.containsKey("tuid") ? "tuid" : p.containsKey("target_id") ? "target_id" : "user_id");
        int num = parse(StubServer.need(p, "giftNum"));
        Object[] gift = null;
        for (Object[] g : MoneyRoutes.GIFTS) {
            if (String.valueOf(g[0]).equals(p.get("giftId"))) {
                gift = g;
            }
        }
        if (gift == null) {
            gift = ImRoutes.catalogueGift(p.get("giftId")); // the call's gift sheet lists the chat's gifts
        }
        if (gift == null || num <= 0) {
            throw new StubServer.Fault(0, "no such gift");
        }
        int cost = (int) gift[3] * num;
        if (me.coin < cost) {
            throw new StubServer.Fault(-5, "not enough coins");
        }
        me.coin -= cost;
        to.gold += cost;
        // score_format: the earnings of the room's host (its top bar shows them), of the peer in a call
        StubServer.User host = p.get("chatRoomid") == null ? to : server.usersByUid.getOrDefault(parse(p.get("chatRoomid").replace("room_", "")), to);
        Map<String, Object> data = StubServer.map("id", gift[0], "giftId", gift[0], "giftName", gift[2], "giftNum", num, "_num", num, "score_format", "" + host.gold,
                "uid", String.valueOf(me.uid), "nickname", me.nickname, "sex", me.sex, "coin", me.coin, "_mycoin", me.coin, "GiftID", gift[0], "gold", me.gold, "show", 1,
                "repeatNum", List.of(StubServer.map("tuid", String.valueOf(to.uid), "nickname", to.nickname, "num", num)));
        if (p.containsKey("target_id")) { // a call's gift reaches the peer as a chat gift (custom type 2)
            ImRelay.send(StubServer.map("from", String.valueOf(me.uid), "to", String.valueOf(to.uid), "msgType", "custom",
                    "attach", com.alibaba.fastjson.JSON.toJSONString(StubServer.map("type", 2, "data", StubServer.map("giftID",
                            String.valueOf(gift[0]), "giftNum", num, "giftName", gift[2], "t_giftName", gift[2])))));
        }
        server.pk.gift(me, to, cost, p.get("pk_id"), data);
        if (p.get("chatRoomid") != null) {
            Map<String, Object> ext = new HashMap<>(data);
            ext.put("type", 2);
            ImRelay.send(StubServer.map("from", String.valueOf(me.uid), "to", p.get("chatRoomid"), "sessionType", "ChatRoom",
                    "msgType", "custom", "remoteExt", ext));
        }
        return data;
    }

    /** A chat line: refused to a user banned in the room, else relayed to the chat room (text type 5) and answered as the sender's line. */
    private Object sendMsg(Map<String, String> p) throws StubServer.Fault {
        StubServer.User me = server.user(p);
        if (list(banned, p).contains(me.uid)) {
            throw new StubServer.Fault(0, "you are banned from this room's chat");
        }
        Map<String, Object> line = StubServer.map("nickname", me.nickname, "appface", me.appface, "sex", me.sex, "level", 0);
        ImRelay.send(StubServer.map("from", String.valueOf(me.uid), "to", StubServer.need(p, "chatRoomid"), "sessionType", "ChatRoom",
                "msgType", "text", "content", StubServer.need(p, "msg"), "remoteExt", StubServer.map("type", 5, "sex", me.sex, "level", 0,
                        "nickname", me.nickname, "appface", me.appface)));
        line.put("coin", me.coin);
        return line;
    }

    private String room(Map<String, String> p) throws StubServer.Fault {
        String room = p.get("roomid");
        return room == null || room.isEmpty() || "null".equals(room) ? String.valueOf(server.user(p).uid) : room;
    }

    private Set<Integer> list(Map<String, Set<Integer>> lists, Map<String, String> p) throws StubServer.Fault {
        return lists.computeIfAbsent(room(p), k -> new LinkedHashSet<>());
    }

    private StubServer.User target(Map<String, String> p, String key) throws StubServer.Fault {
        StubServer.User user = server.usersByUid.get(parse(StubServer.need(p, key)));
        if (user == null) {
            throw new StubServer.Fault(0, "no such user");
        }
        return user;
    }

    private Object setManager(Map<String, String> p) throws StubServer.Fault {
        Set<Integer> list = list(managers, p);
        StubServer.User user = target(p, "target_uid");
        if (!list.contains(user.uid) && list.size() >= MAX_MANAGERS) {
            throw new StubServer.Fault(0, "managers full");
        }
        list.add(user.uid);
        return managersChanged(p, null);
    }

    /** Tells the room's chat its managers (type 15). */
    private Object managersChanged(Map<String, String> p, Object answer) throws StubServer.Fault {
        List<String> admins = new ArrayList<>();
        for (int uid : list(managers, p)) {
            admins.add(String.valueOf(uid));
        }
        roomMsg(room(p), 15, StubServer.map("admins", admins));
        return answer;
    }

    /** A chat ban ("type" 1: 15 minutes, 2: for ever); one for ever also puts the user on the room chat's blacklist (kicked out). */
    private Object ban(Map<String, String> p) throws StubServer.Fault {
        int uid = target(p, "uid").uid;
        list(banned, p).add(uid);
        ImRelay.blacklist("room_" + room(p), String.valueOf(uid), "2".equals(p.get("type")));
        return null;
    }

    private Object unban(Map<String, String> p) throws StubServer.Fault {
        ImRelay.blacklist("room_" + room(p), StubServer.need(p, "uid"), false);
        return remove(banned, p, "uid");
    }

    /** The host takes the "tuid" guest off its seat. */
    private Object removeFromSeat(Map<String, String> p) throws StubServer.Fault {
        if (guests.computeIfAbsent(room(p), k -> new ArrayList<>()).remove((Integer) target(p, "tuid").uid)) {
            seatsChanged(room(p));
        }
        return null;
    }

    /** The guests on the room's seats after the host, of the {@link #MAX_GUESTS} seats. */
    private Object broadcastList(Map<String, String> p) throws StubServer.Fault {
        server.user(p);
        List<Integer> seated = guests.getOrDefault(room(p), new ArrayList<>());
        return StubServer.map("list", rows(seated), "used", seated.size(), "max", MAX_GUESTS);
    }

    private Object remove(Map<String, Set<Integer>> lists, Map<String, String> p, String key) throws StubServer.Fault {
        StubServer.User me = server.user(p);
        list(lists, p).remove(key == null ? me.uid : parse(StubServer.need(p, key)));
        return null;
    }

    private Object managerList(Map<String, String> p) throws StubServer.Fault {
        server.user(p);
        Set<Integer> list = list(managers, p);
        return StubServer.map("list", rows(new ArrayList<>(list)), "used", list.size(), "max", MAX_MANAGERS);
    }

    /** A page ("page", from 1) of the room's banned users. */
    private Object chatList(Map<String, String> p) throws StubServer.Fault {
        server.user(p);
        List<Integer> all = new ArrayList<>(list(banned, p));
        int page = Math.max(1, parse(p.getOrDefault("page", "1")));
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        return StubServer.map("list", rows(all.subList(from, Math.min(all.size(), from + PAGE_SIZE))));
    }

    private List<Object> rows(List<Integer> uids) {
        List<Object> rows = new ArrayList<>();
        for (int uid : uids) {
            StubServer.User u = server.usersByUid.get(uid);
            if (u != null) {
                rows.add(StubServer.map("uid", u.uid, "nickname", u.nickname, "appface", u.appface, "mystery", 0));
            }
        }
        return rows;
    }

    /**
     * Counts the like and answers the liker, as the room shows it. A user's first like in a room
     * is a real one (realLike 1), told to the room's chat (custom type 3); later ones are hearts only (0).
     */
    private Object like(Map<String, String> p) throws StubServer.Fault {
        StubServer.User me = server.user(p);
        likes.merge(room(p), 1, Integer::sum);
        int real = likers.computeIfAbsent(room(p), k -> new LinkedHashSet<>()).add(me.uid) ? 1 : 0;
        if (real == 1 && p.get("chatRoomid") != null) {
            ImRelay.send(StubServer.map("from", String.valueOf(me.uid), "to", p.get("chatRoomid"), "sessionType", "ChatRoom",
                    "msgType", "custom", "remoteExt", StubServer.map("type", 3, "realLike", 1, "level", 0, "sex", me.sex, "nickname", me.nickname)));
        }
        return StubServer.map("nickname", me.nickname, "appface", me.appface, "sex", me.sex, "realLike", real);
    }

    /** Following a room follows its host too (a room's id is its host's uid), as the room and the card then show. */
    private Object followRoom(Map<String, String> p) throws StubServer.Fault {
        StubServer.User me = server.user(p);
        StubServer.User host = target(p, "roomid");
        roomFollows.computeIfAbsent(me.uid, k -> new LinkedHashSet<>()).add(String.valueOf(host.uid));
        if (host != me) {
            me.follows.add(host.uid);
        }
        return null;
    }

    private Object reportTypes() {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < REPORT_REASONS.length; i++) {
            list.add(StubServer.map("rid", i + 1, "name", REPORT_REASONS[i]));
        }
        return StubServer.map("list", list);
    }

    /** The card of "tuid" as the caller sees it in the room: follow state, fans, manager role. */
    private Object userTips(Map<String, String> p) throws StubServer.Fault {
        StubServer.User me = server.user(p);
        // Without tuid (the end-of-live screen) the card is the room's host: a room's id is its host's uid.
        StubServer.User u = target(p, p.containsKey("tuid") ? "tuid" : "roomid");
        int fans = 0;
        for (StubServer.User other : server.usersByUid.values()) {
            if (other.follows.contains(u.uid)) {
                fans++;
            }
        }
        boolean manager = list(managers, p).contains(u.uid);
        return StubServer.map("userinfo", StubServer.map("uid", String.valueOf(u.uid), "nickname", u.nickname,
                "appface", u.appface, "sex", u.sex, "location", u.country, "fansCount", fans, "follow", me.follows.contains(u.uid) ? 1 : 0,
                "role_type", manager ? 1 : 0, "video_price", "" + ImRoutes.VIDEO_PRICE));
    }

    private static int parse(String value) throws StubServer.Fault {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new StubServer.Fault(0, "bad number " + value);
        }
    }
}

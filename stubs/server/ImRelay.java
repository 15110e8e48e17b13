// Stands in for the NetEase IM server: the relay the IM SDK stand-in (com.netease.nimlib) talks to.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * IM relay with in-memory state, under "/im/" (JSON in and out, "code" 200 when done):
 * POST login {account, token}; POST send {a message: uuid, from, to, sessionType P2P|ChatRoom,
 * msgType, content, attach, remoteExt, subtype, config, sendersync (the sender's account gets it too)}; GET poll?account=&since= (the account's
 * deliveries after seq "since", or after the last polled one when since is -1); POST enter
 * {roomId, account, nick, avatar, notifyExtension}; POST leave {roomId, account};
 * GET members?roomId=; GET recent?account=; POST read {account, peer} (the open chat, null when
 * none); GET history?account=&peer=&before=&limit= or history?account=&uuids=a,b;
 * GET users?accounts=a,b (their profiles: account, name, avatar, as the app's server registered them);
 * POST clearUnread {account, peer} (the peer's conversation's unread count to 0, every one's without a peer); POST deleteRecent {account, peer}
 * (the conversation off the account's list); POST update {account, uuid, attach} (the account's kept message takes a new
 * attachment; one copy serves both sides). Each message a client sends is copied to {@link #copies}.
 * The app's server stand-in sends its own notices with {@link #send} and ends rooms with
 * {@link #closeRoom}.
 */
public final class ImRelay {
    private static final int BAD_REQUEST = 414;
    private static final int ROOM_CLOSED = 13002;
    private static final int IN_BLACKLIST = 13003;
    /** A client that polled within this long is connected (online); it polls every 200 ms. */
    private static final long ONLINE_MS = 5000;

    /** Every delivery: a copy of a message (or a kick) with its seq and the account it is for. */
    private static final List<JSONObject> deliveries = new ArrayList<>();
    /** P2P messages kept for history (config.enableHistory). */
    private static final List<JSONObject> history = new ArrayList<>();
    private static final Map<String, Long> polled = new HashMap<>();
    /** When each account last polled. */
    private static final Map<String, Long> seen = new HashMap<>();
    private static final Map<String, Map<String, JSONObject>> recents = new HashMap<>();
    private static final Map<String, String> chatting = new HashMap<>();
    private static final Map<String, Map<String, JSONObject>> rooms = new HashMap<>();
    private static final Set<String> closedRooms = new HashSet<>();
    /** "roomId:account" of the members a room's blacklist holds. */
    private static final Set<String> blacklist = new HashSet<>();
    private static long seq;
    /** An account's profile ({account, name, avatar}) or null: the app's server (StubServer) hands its users in. */
    public static volatile Function<String, JSONObject> profiles = account -> null;
    /** Told (roomId, account) when a member leaves a room: the app's server (StubServer) recounts its audience. */
    public static volatile java.util.function.BiConsumer<String, String> left = (roomId, account) -> { };
    /** Takes a copy of each message a client sends (the app's server reads them, as NetEase copies them to it). */
    public static volatile Consumer<JSONObject> copies = message -> { };

    private ImRelay() {
    }

    public static void register(HttpServer server) {
        server.createContext("/im/", ImRelay::handle);
    }

    private static void handle(HttpExchange ex) throws IOException {
        JSONObject answer;
        try {
            String op = ex.getRequestURI().getPath().substring("/im/".length());
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            JSONObject body = "POST".equals(ex.getRequestMethod())
                    ? JSON.parseObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)) : null;
            answer = answer(op, q, body == null ? new JSONObject() : body);
        } catch (RuntimeException e) {
            answer = code(BAD_REQUEST);
        }
        byte[] out = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(answer.getIntValue("code") == 404 ? 404 : 200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static synchronized JSONObject answer(String op, Map<String, String> q, JSONObject body) {
        switch (op) {
            case "login":
                return empty(body.getString("account")) || empty(body.getString("token")) ? code(302) : code(200);
            case "send":
                JSONObject sent = send(body);
                copies.accept(body);
                return sent;
            case "poll":
                return poll(q.get("account"), Long.parseLong(q.getOrDefault("since", "-1")));
            case "enter":
                return enter(body);
            case "leave":
                leave(body.getString("roomId"), body.getString("account"));
                return code(200);
            case "members":
                return code(200).fluentPut("members", members(q.get("roomId")));
            case "recent":
                return recent(q.get("account"));
            case "read":
                read(body.getString("account"), body.getString("peer"));
                return code(200);
            case "clearUnread":
                recents.getOrDefault(body.getString("account"), new HashMap<>()).values().stream()
                        .filter(r -> empty(body.getString("peer")) || body.getString("peer").equals(r.getString("contactId"))).forEach(r -> r.put("unreadCount", 0));
                return code(200);
            case "deleteRecent":
                recents.getOrDefault(body.getString("account"), new HashMap<>()).remove(body.getString("peer"));
                return code(200);
            case "update":
                history.stream().filter(m -> m.getString("uuid").equals(body.getString("uuid"))
                        && (body.getString("account").equals(m.getString("from")) || body.getString("account").equals(m.getString("to"))))
                        .forEach(m -> m.put("attach", body.getString("attach")));
                return code(200);
            case "history":
                return history(q);
            case "users":
                JSONArray users = new JSONArray();
                for (String account : q.get("accounts").split(",")) {
                    JSONObject profile = profiles.apply(account);
                    if (profile != null) {
                        users.add(profile);
                    }
                }
                return code(200).fluentPut("users", users);
            default:
                return code(404);
        }
    }

    /**
     * Stores a message and delivers it: a P2P one to its target account (and its sender with sendersync), a room one to every
     * member of the room but the sender. Also the way the app's server sends its notices.
     */
    public static synchronized JSONObject send(Map<String, Object> message) {
        JSONObject m = new JSONObject(new LinkedHashMap<>(message));
        String from = m.getString("from");
        String to = m.getString("to");
        if (empty(from) || empty(to) || empty(m.getString("msgType"))) {
            return code(BAD_REQUEST);
        }
        if (empty(m.getString("uuid"))) {
            m.put("uuid", java.util.UUID.randomUUID().toString());
        }
        if (m.getLongValue("time") == 0) {
            m.put("time", System.currentTimeMillis());
        }
        if (!"ChatRoom".equals(m.getString("sessionType"))) {
            m.put("sessionType", "P2P");
            JSONObject config = m.getJSONObject("config");
            if (config == null || config.getBooleanValue("enableHistory")) {
                history.add(m);
            }
            boolean unread = (config == null || config.getBooleanValue("enableUnreadCount"))
                    && !from.equals(chatting.get(to));
            remember(from, to, m, false);
            remember(to, from, m, unread);
            deliver(to, m);
            if (m.getBooleanValue("sendersync")) {
                deliver(from, m);
            }
        } else {
            Map<String, JSONObject> members = rooms.get(to);
            if (members == null) {
                return code(closedRooms.contains(to) ? ROOM_CLOSED : 404);
            }
            for (String member : members.keySet()) {
                if (!member.equals(from)) {
                    deliver(member, m);
                }
            }
        }
        return code(200).fluentPut("time", m.getLongValue("time"));
    }

    /**
     * The data of the first kept P2P message whose custom attachment is of attachType with
     * data[key] equal to value (a call record by its rt_id); null when there is none.
     */
    static synchronized JSONObject attachData(int attachType, String key, String value) {
        for (JSONObject m : history) {
            String attach = m.getString("attach");
            JSONObject a = attach == null || !attach.startsWith("{") ? null : JSON.parseObject(attach);
            JSONObject data = a == null || a.getIntValue("type") != attachType ? null : a.getJSONObject("data");
            if (data != null && value.equals(data.getString(key))) {
                return data;
            }
        }
        return null;
    }

    /** Ends a room: each member is put out with CHAT_ROOM_INVALID, and the room can't be entered again. */
    public static synchronized void closeRoom(String roomId) {
        Map<String, JSONObject> members = rooms.remove(roomId);
        closedRooms.add(roomId);
        for (String member : members == null ? new HashSet<String>() : members.keySet()) {
            kick(member, roomId, "CHAT_ROOM_INVALID");
        }
    }

    /** Puts the account out of a room's chat for the reason given. */
    private static void kick(String account, String roomId, String reason) {
        deliver(account, new JSONObject().fluentPut("kind", "kick").fluentPut("to", roomId).fluentPut("reason", reason));
    }

    /** Opens a room again (a new live of the same host). */
    public static synchronized void openRoom(String roomId) {
        closedRooms.remove(roomId);
    }

    /**
     * Puts an account on a room's blacklist (it is put out with BE_BLACKLISTED, and entering answers
     * 13003) or takes it off.
     */
    public static synchronized void blacklist(String roomId, String account, boolean on) {
        if (!on) {
            blacklist.remove(roomId + ":" + account);
            return;
        }
        blacklist.add(roomId + ":" + account);
        Map<String, JSONObject> members = rooms.get(roomId);
        if (members != null && members.remove(account) != null) {
            kick(account, roomId, "BE_BLACKLISTED");
            notice(roomId, account, "ChatRoomMemberExit", null);
        }
    }

    /** Whether the account's client is connected: it polled within the last {@link #ONLINE_MS}. */
    public static synchronized boolean online(String account) {
        return System.currentTimeMillis() - seen.getOrDefault(account, 0L) < ONLINE_MS;
    }

    /** The members of a room in the order they entered: account, nick, avatar, extension. */
    public static synchronized JSONArray members(String roomId) {
        Map<String, JSONObject> members = rooms.get(roomId);
        return members == null ? new JSONArray() : new JSONArray(new ArrayList<>(members.values()));
    }

    private static void deliver(String account, JSONObject message) {
        JSONObject d = new JSONObject(new LinkedHashMap<>(message));
        d.put("seq", ++seq);
        d.put("for", account);
        deliveries.add(d);
    }

    private static void remember(String account, String contact, JSONObject m, boolean unread) {
        Map<String, JSONObject> mine = recents.computeIfAbsent(account, a -> new HashMap<>());
        JSONObject r = mine.computeIfAbsent(contact, c -> new JSONObject().fluentPut("contactId", c).fluentPut("unreadCount", 0));
        r.put("message", m);
        if (unread) {
            r.put("unreadCount", r.getIntValue("unreadCount") + 1);
        }
    }

    private static JSONObject poll(String account, long since) {
        if (empty(account)) {
            return code(BAD_REQUEST);
        }
        long from = since < 0 ? polled.getOrDefault(account, 0L) : since;
        long last = from;
        JSONArray list = new JSONArray();
        for (JSONObject d : deliveries) {
            if (d.getLongValue("seq") > from && account.equals(d.getString("for"))) {
                list.add(d);
                last = d.getLongValue("seq");
            }
        }
        polled.put(account, Math.max(last, polled.getOrDefault(account, 0L)));
        seen.put(account, System.currentTimeMillis());
        return code(200).fluentPut("seq", last).fluentPut("messages", list);
    }

    private static JSONObject enter(JSONObject body) {
        String roomId = body.getString("roomId");
        String account = body.getString("account");
        if (empty(roomId) || empty(account)) {
            return code(BAD_REQUEST);
        }
        if (closedRooms.contains(roomId)) {
            return code(ROOM_CLOSED);
        }
        if (blacklist.contains(roomId + ":" + account)) {
            return code(IN_BLACKLIST);
        }
        JSONObject member = new JSONObject().fluentPut("account", account).fluentPut("nick", body.getString("nick"))
                .fluentPut("avatar", body.getString("avatar")).fluentPut("extension", body.getJSONObject("notifyExtension"));
        rooms.computeIfAbsent(roomId, r -> new LinkedHashMap<>()).put(account, member);
        notice(roomId, account, "ChatRoomMemberIn", member.getJSONObject("extension"));
        return code(200).fluentPut("roomId", roomId).fluentPut("member", member);
    }

    private static void leave(String roomId, String account) {
        Map<String, JSONObject> members = rooms.get(roomId);
        if (members != null && members.remove(account) != null) {
            notice(roomId, account, "ChatRoomMemberExit", null);
            left.accept(roomId, account);
        }
    }

    /** A room notification about one member, sent to the other members. */
    private static void notice(String roomId, String account, String type, JSONObject extension) {
        JSONObject attach = new JSONObject().fluentPut("type", type)
                .fluentPut("targets", Arrays.asList(account)).fluentPut("extension", extension);
        send(new JSONObject().fluentPut("from", account).fluentPut("to", roomId).fluentPut("sessionType", "ChatRoom")
                .fluentPut("msgType", "notification").fluentPut("attach", attach.toJSONString()));
    }

    private static JSONObject recent(String account) {
        List<JSONObject> list = new ArrayList<>(recents.getOrDefault(account, new HashMap<>()).values());
        list.sort(Comparator.comparingLong((JSONObject r) -> r.getJSONObject("message").getLongValue("time")).reversed());
        return code(200).fluentPut("recents", new JSONArray(new ArrayList<>(list)));
    }

    private static void read(String account, String peer) {
        if (empty(peer)) {
            chatting.remove(account);
            return;
        }
        chatting.put(account, peer);
        JSONObject r = recents.getOrDefault(account, new HashMap<>()).get(peer);
        if (r != null) {
            r.put("unreadCount", 0);
        }
    }

    private static JSONObject history(Map<String, String> q) {
        String account = q.get("account");
        String peer = q.get("peer");
        List<String> uuids = q.containsKey("uuids") ? Arrays.asList(q.get("uuids").split(",")) : null;
        long before = Long.parseLong(q.getOrDefault("before", String.valueOf(Long.MAX_VALUE)));
        int limit = Integer.parseInt(q.getOrDefault("limit", "100"));
        JSONArray list = new JSONArray();
        for (int i = history.size() - 1; i >= 0 && list.size() < limit; i--) {
            JSONObject m = history.get(i);
            String from = m.getString("from");
            String to = m.getString("to");
            if (!account.equals(from) && !account.equals(to)) {
                continue;
            }
            boolean wanted = uuids != null ? uuids.contains(m.getString("uuid"))
                    : (peer.equals(from) || peer.equals(to)) && m.getLongValue("time") < before;
            if (wanted) {
                list.add(m);
            }
        }
        return code(200).fluentPut("messages", list);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static JSONObject code(int code) {
        return new JSONObject().fluentPut("code", code);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}

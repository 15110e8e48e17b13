// Stands in for the NetEase IM SDK (com.netease.nimlib), which cannot run here: only the members the app calls.
package com.netease.nimlib;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The client half of the stand-in: talks to the relay (server.ImRelay) over HTTP on loopback,
 * polls the logged-in account's new messages and hands them to the registered observers on the
 * main looper. The relay's base address is the system property "loveclub.im", else
 * "loveclub.server", else http://127.0.0.1:8765 (the stub server).
 */
public final class RelayClient {
    /** A relay answer whose code is not 200. */
    public static class Failure extends IOException {
        public final int code;

        Failure(int code) {
            super("relay code " + code);
            this.code = code;
        }
    }

    public static final ExecutorService WORKER = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "nim-relay");
        t.setDaemon(true);
        return t;
    });
    private static final long POLL_MS = 200;

    public static final List<Observer<List<IMMessage>>> messageObservers = new CopyOnWriteArrayList<>();
    public static final List<Observer<List<MessageReceipt>>> receiptObservers = new CopyOnWriteArrayList<>();
    public static final List<Observer<List<ChatRoomMessage>>> roomMessageObservers = new CopyOnWriteArrayList<>();
    public static final List<Observer<ChatRoomStatusChangeData>> roomStatusObservers = new CopyOnWriteArrayList<>();
    public static final List<Observer<ChatRoomKickOutEvent>> kickOutObservers = new CopyOnWriteArrayList<>();
    /** Rooms this client is in; messages of other rooms are dropped. */
    public static final Set<String> rooms = ConcurrentHashMap.newKeySet();

    public static volatile String account;
    public static volatile StatusCode status = StatusCode.UNLOGIN;
    public static volatile MsgAttachmentParser parser;
    /** The profiles known on this device (UserService): the own one from login, the others as they write or are listed. */
    public static final Map<String, NimUserInfo> users = new ConcurrentHashMap<>();
    private static Thread poller;
    private static Handler main;

    private RelayClient() {
    }

    public static String base() {
        String base = System.getProperty("loveclub.im", System.getProperty("loveclub.server", "http://127.0.0.1:8765"));
        return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }

    public static <T> void observe(List<Observer<T>> list, Observer<T> observer, boolean register) {
        list.remove(observer);
        if (register) {
            list.add(observer);
        }
    }

    public static synchronized void onMain(Runnable r) {
        if (main == null || main.getLooper() != Looper.getMainLooper()) {
            main = new Handler(Looper.getMainLooper());
        }
        main.post(r);
    }

    public static <T> void notify(List<Observer<T>> list, T event) {
        onMain(() -> {
            for (Observer<T> o : list) {
                o.onEvent(event);
            }
        });
    }

    public static JSONObject post(String path, JSONObject body) throws IOException {
        return call(path, body.toJSONString());
    }

    public static JSONObject get(String path, String... params) throws IOException {
        StringBuilder q = new StringBuilder(path);
        for (int i = 0; i + 1 < params.length; i += 2) {
            q.append(i == 0 ? '?' : '&').append(params[i]).append('=')
                    .append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8"));
        }
        return call(q.toString(), null);
    }

    private static JSONObject call(String path, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(base() + "/im/" + path).openConnection();
        c.setConnectTimeout(5000);
        c.setReadTimeout(10000);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            if (in != null) {
                in.transferTo(buf);
            }
        } finally {
            c.disconnect();
        }
        JSONObject answer = JSON.parseObject(buf.toString("UTF-8"));
        int code = answer == null ? c.getResponseCode() : answer.getIntValue("code");
        if (code != 200) {
            throw new Failure(code);
        }
        return answer;
    }

    /** Rebuilds a relayed message, its attachment read back through the registered parser. */
    public static IMMessage decode(JSONObject o) {
        String attach = o.getString("attach");
        MsgAttachment attachment = null;
        if (attach != null) {
            switch (o.getString("msgType")) {
                case "custom":
                    attachment = parser == null ? null : parser.parse(attach);
                    break;
                case "notification":
                    attachment = new ChatRoomNotificationAttachment(attach);
                    break;
                default:
                    attachment = new FileAttachment(attach);
            }
        }
        if ("ChatRoom".equals(o.getString("sessionType"))) {
            return new ChatRoomMessage(o, account, attachment);
        }
        return new IMMessage(o, account, attachment);
    }

    public static List<IMMessage> decodeAll(JSONArray array) {
        List<IMMessage> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.size(); i++) {
            list.add(decode(array.getJSONObject(i)));
        }
        return list;
    }

    /** Logs the account in at the relay and starts polling its messages. */
    public static void login(String who, String token) throws IOException {
        status = StatusCode.LOGINING;
        JSONObject body = new JSONObject();
        body.put("account", who);
        body.put("token", token);
        try {
            post("login", body);
        } catch (IOException e) {
            status = StatusCode.UNLOGIN;
            throw e;
        }
        users.clear(); // the profiles known are the logged-in account's own store
        learn(java.util.Collections.singletonList(who));
        synchronized (RelayClient.class) {
            account = who;
            status = StatusCode.LOGINED;
            if (poller == null) {
                poller = new Thread(RelayClient::pollLoop, "nim-poll");
                poller.setDaemon(true);
                poller.start();
            }
        }
    }

    /**
     * In this stub, new messages arrive by polling the relay every 200 ms, or after a 1 s pause
     * when a request fails, instead of being pushed to the client over the SDK's own server
     * connection.
     */
    private static void pollLoop() {
        long since = -1;
        String polled = null;
        while (true) {
            String who = account;
            try {
                if (!who.equals(polled)) {
                    since = -1;
                    polled = who;
                }
                JSONObject answer = get("poll", "account", who, "since", String.valueOf(since));
                since = answer.getLongValue("seq");
                deliver(answer.getJSONArray("messages"));
                Thread.sleep(POLL_MS);
            } catch (InterruptedException e) {
                return;
            } catch (IOException e) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException stop) {
                    return;
                }
            }
        }
    }

    private static void deliver(JSONArray array) {
        List<IMMessage> p2p = new ArrayList<>();
        List<ChatRoomMessage> room = new ArrayList<>();
        for (int i = 0; array != null && i < array.size(); i++) {
            JSONObject o = array.getJSONObject(i);
            String roomId = o.getString("to");
            if ("kick".equals(o.getString("kind"))) {
                if (rooms.remove(roomId)) {
                    notify(kickOutObservers, new ChatRoomKickOutEvent(roomId,
                            ChatRoomKickOutEvent.ChatRoomKickOutReason.valueOf(o.getString("reason"))));
                }
            } else if (!"ChatRoom".equals(o.getString("sessionType"))) {
                p2p.add(decode(o));
            } else if (rooms.contains(roomId)) {
                room.add((ChatRoomMessage) decode(o));
            }
        }
        if (!p2p.isEmpty()) {
            List<String> senders = new ArrayList<>();
            for (IMMessage m : p2p) {
                senders.add(m.getFromAccount());
            }
            learn(senders);
            notify(messageObservers, p2p);
        }
        if (!room.isEmpty()) {
            notify(roomMessageObservers, room);
        }
    }

    /** Fetches the accounts' current profiles from the relay, on the calling (worker) thread; a failure keeps what is known. */
    public static void learn(Collection<String> accounts) {
        if (accounts.isEmpty()) {
            return;
        }
        try {
            JSONArray list = get("users", "accounts", String.join(",", accounts)).getJSONArray("users");
            for (int i = 0; list != null && i < list.size(); i++) {
                NimUserInfo info = new NimUserInfo(list.getJSONObject(i));
                users.put(info.getAccount(), info);
            }
        } catch (IOException e) {
            // the profiles stay as they were
        }
    }
}

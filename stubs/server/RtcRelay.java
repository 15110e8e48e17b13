// Stand-in for the Agora RTC cloud's channel membership (io.agora.rtc stand-in, stubs/io/agora/rtc):
// the stub server keeps who is in which channel so that two runners see each other join and leave.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Endpoints (parameters in the query string, plain-text answers):
 * /rtc/join?channel=C&uid=U answers the uid joined under (a new one when U is 0);
 * /rtc/leave?channel=C&uid=U; /rtc/members?channel=C answers the uids in C, one a line.
 */
public class RtcRelay {
    private final Map<String, Set<Integer>> channels = new HashMap<>();
    private int nextUid = 1_000_000;
    /** Told after each join, before the answer (CallBilling's first minute). */
    Runnable onJoin;

    public static RtcRelay register(HttpServer server) {
        RtcRelay relay = new RtcRelay();
        server.createContext("/rtc/join", ex -> {
            String uid = relay.join(query(ex));
            if (relay.onJoin != null) {
                relay.onJoin.run();
            }
            relay.answer(ex, uid);
        });
        server.createContext("/rtc/leave", ex -> relay.answer(ex, relay.leave(query(ex))));
        server.createContext("/rtc/members", ex -> relay.answer(ex, relay.members(query(ex).get("channel"))));
        return relay;
    }

    /** The channels whose names start with prefix, each with its members. */
    synchronized Map<String, List<Integer>> channels(String prefix) {
        Map<String, List<Integer>> found = new HashMap<>();
        for (Map.Entry<String, Set<Integer>> c : channels.entrySet()) {
            if (c.getKey() != null && c.getKey().startsWith(prefix)) {
                found.put(c.getKey(), new ArrayList<>(c.getValue()));
            }
        }
        return found;
    }

    private synchronized String join(Map<String, String> q) {
        int uid = Integer.parseInt(q.getOrDefault("uid", "0"));
        Set<Integer> members = channels.computeIfAbsent(q.get("channel"), k -> new LinkedHashSet<>());
        if (uid == 0) {
            do {
                uid = nextUid++;
            } while (members.contains(uid));
        }
        members.add(uid);
        return String.valueOf(uid);
    }

    private synchronized String leave(Map<String, String> q) {
        Set<Integer> members = channels.get(q.get("channel"));
        if (members != null) {
            members.remove(Integer.parseInt(q.getOrDefault("uid", "0")));
            if (members.isEmpty()) {
                channels.remove(q.get("channel"));
            }
        }
        return "";
    }

    private synchronized String members(String channel) {
        StringBuilder sb = new StringBuilder();
        for (int uid : channels.getOrDefault(channel, new LinkedHashSet<>())) {
            sb.append(uid).append('\n');
        }
        return sb.toString();
    }

    private void answer(HttpExchange ex, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }
}

/*
 * Stand-in for the app's server (which can't be had): a small HTTP server on loopback with its
 * state in memory, answering the endpoints the app posts (paths from ApiUrls) with the JSON the
 * app's response beans read, computed from what was posted before.
 *
 * Requests are read as HttpRestClient sends them: a form body (application/x-www-form-urlencoded)
 * with the common params, "_timestamp" and "sign" = md5(urlencode(sorted "k=v&..." + signKey)),
 * checked against AppKeys.signKey (result -2 when it doesn't match). Bodies go plain: the app runs
 * with a non-production ApiUrls env (setting loveclub.env, default 1), so HttpRestClient sends no
 * AES body; an encrypted body (header Encryption-Type other than 0) is refused with result -3.
 * An upload (multipart/form-data, as ImageUploader sends it) carries its form fields as parts and
 * no sign; its file parts reach the endpoint as ISO-8859-1 strings under their field names.
 * The user is the owner of the "token" param (result -1 when a call needs one and it is unknown).
 *
 * Start: StubServer.start(0) (a free port) in tests and the runner; standalone:
 *   mvn -q compile exec:exec@server -Dstub.port=8765
 * The IM relay (ImRelay) and the RTC channel relay (RtcRelay) answer on the same port.
 */
package server;

import com.brivovan.live.keys.AppKeys;
import com.brivovan.live.love.core.api.ApiUrls;
import com.google.gson.Gson;
import com.mt.http.util.Utils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;

public class StubServer {
    /** Coins a new account starts with. */
    public static final int START_COINS = 100;

    private final HttpServer http;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();

    // state
    private final Map<String, User> usersByAccount = new HashMap<>();
    final Map<Integer, User> usersByUid = new HashMap<>();
    /** Room id -> its managers' uids (set in RoomRoutes, answered on entering a room). */
    final Map<String, Set<Integer>> managers = new HashMap<>();
    /** Room id -> who applied for its mic, and the guests on its seats after the host (RoomRoutes; the audience list shows them). */
    final Map<String, Set<Integer>> applicants = new HashMap<>();
    final Map<String, List<Integer>> guests = new HashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final Map<String, String> codesByPhone = new HashMap<>();
    private final Map<String, String> buvidsByDevice = new HashMap<>();
    private final List<Map<String, String>> reports = new ArrayList<>();
    /** Uploaded profile photos and posts' pictures and videos by their path under /appface/ or /dynamic/. */
    private final Map<String, byte[]> photos = new HashMap<>();
    private int nextUid = 10001;
    private final GameRoutes game;
    /** The running PKs, which count room gifts to their hosts. */
    final PkRoutes pk;
    private final LiveHostRoutes lives;
    private final RtcRelay rtc;

    static class User {
        int uid;
        int numid;
        String account;
        String phone;
        String nickname = "";
        String appface = "";
        int sex;
        int regModel;
        String token;
        String neteaseToken;
        String country = "";
        String lang = "";
        String intro = "";
        int coin = START_COINS;
        int gold;
        int bean;
        int paid;
        boolean deleted;
        final Set<Integer> follows = new LinkedHashSet<>();
    }

    interface Endpoint {
        Object answer(Map<String, String> p) throws Fault;
    }

    /** An error answer: {"result": code, "msg": msg}. */
    static class Fault extends Exception {
        final int result;
        final Object data;

        Fault(int result, String msg) {
            this(result, msg, null);
        }

        Fault(int result, String msg, Object data) {
            super(msg);
            this.result = result;
            this.data = data;
        }
    }

    /** A success that answers only a message. */
    static class Done {
        final String msg;

        Done(String msg) {
            this.msg = msg;
        }
    }

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        on(ApiUrls.buvidPath, this::buvid);
        on(ApiUrls.SEND_CODE, this::sendCode);
        on(ApiUrls.LOGIN, this::phoneLogin);
        on(ApiUrls.CODE_LOGIN, this::phoneLogin);
        on(ApiUrls.AUTH_LOGIN, p -> login("auth:" + need(p, "auth_id"), p.get("auth_name"), p.get("auth_token"), p));
        on(ApiUrls.THIRD_PARTY_LOGIN, p -> login(need(p, "driver") + ":" + need(p, "code"), null, null, p));
        on(ApiUrls.REVOKE_LOGOUT, this::revokeLogout);
        on(ApiUrls.PAY_PROPORTION, this::payProportion);
        on(ApiUrls.PERFECT_DATA, this::perfectData);
        on(ApiUrls.UPLOAD_APPFACE, p -> upload(p, "/appface/"));
        on(ApiUrls.UPLOAD_DYNAMIC, p -> upload(p, "/dynamic/"));
        http.createContext("/appface/", this::photo);
        http.createContext("/dynamic/", this::photo);
        http.createContext("/page/", this::page);
        on(ApiUrls.USER_CONFIG, this::userConfig);
        on(ApiUrls.USER_ROOM_INFO, this::userRoomInfo);
        on(ApiUrls.USER_COIN, this::coin);
        on(ApiUrls.COIN_NUM, this::coin);
        on(ApiUrls.COIN_INFO, this::coin);
        on(ApiUrls.FOLLOW, this::follow);
        on(ApiUrls.REPORT, this::report);
        on(ApiUrls.VERIFY_STATUS, p -> verifyState(user(p)));
        on(ApiUrls.HOMEPAGE_VIDEO, p -> {
            throw new Fault(400041, "no profile video yet: verify first", verifyState(user(p)));
        });
        on(ApiUrls.CUSTOM_SERVICE, p -> map("url", "http://127.0.0.1:" + getPort() + "/page/service?uid=" + user(p).uid));
        on(ApiUrls.NIM_LOGIN_ERROR, this::report);
        on(ApiUrls.NETEASE_FAIL_TRACE, this::report);
        ImRelay.register(http);
        ImRelay.profiles = account -> {
            User u = account.matches("\\d{1,9}") ? usersByUid.get(Integer.parseInt(account)) : null;
            return u == null ? null : new com.alibaba.fastjson.JSONObject().fluentPut("account", account)
                    .fluentPut("name", u.nickname).fluentPut("avatar", u.appface);
        };
        rtc = RtcRelay.register(http);
        game = GameRoutes.register(this);
        FeedRoutes.register(this);
        MatchRoutes.register(this);
        ImRoutes.register(this);
        CallBilling.register(this, rtc);
        MoneyRoutes.register(this);
        HallRoutes hall = HallRoutes.register(this);
        pk = PkRoutes.register(this, hall);
        lives = LiveHostRoutes.register(this, hall);
        RoomRoutes.register(this);
        FindMyRoutes.register(this);
        ShopRoutes.register(this);
        http.start();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stub server: port " + port, e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The underlying server, for modules that add their own contexts. */
    public HttpServer http() {
        return http;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("StubServer listening on http://127.0.0.1:" + server.getPort());
        try {
            FeedRoutes.of(server).console(System.in);
            Thread.currentThread().join();
        } catch (IOException | InterruptedException e) {
            server.stop();
        }
    }

    // --- transport -------------------------------------------------------------------------

    void on(String path, Endpoint endpoint) {
        http.createContext(path, exchange -> {
            Map<String, Object> answer;
            try {
                Map<String, String> params = read(exchange);
                Object data;
                synchronized (this) {
                    data = endpoint.answer(params);
                }
                answer = data instanceof Done ? result(1, ((Done) data).msg, null) : result(1, "ok", data);
            } catch (Fault f) {
                answer = result(f.result, f.getMessage(), f.data);
            }
            byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    /** The answer head carries the outcome as "result" and, for the readers of "code", as "code". */
    private static Map<String, Object> result(int result, String msg, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", result);
        answer.put("code", result);
        answer.put("msg", msg);
        if (data != null) {
            answer.put("data", data);
        }
        return answer;
    }

    private static Map<String, String> read(HttpExchange exchange) throws IOException, Fault {
        String encryption = exchange.getRequestHeaders().getFirst("Encryption-Type");
        if (encryption != null && !"0".equals(encryption)) {
            throw new Fault(-3, "encrypted bodies are not read here; run the app with loveclub.env=1");
        }
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            parseForm(query, params);
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        if (type != null && type.startsWith("multipart/form-data")) {
            return readParts(new String(body, StandardCharsets.ISO_8859_1), type.substring(type.indexOf("boundary=") + 9), params);
        }
        parseForm(new String(body, StandardCharsets.UTF_8), params);
        String sign = params.remove("sign");
        if (sign == null || !sign.equals(Utils.md5(Utils.encode(Utils.buildOrderParam(new TreeMap<>(params)) + AppKeys.signKey)))) {
            throw new Fault(-2, "sign error");
        }
        return params;
    }

    /** The parts of a multipart body (read as ISO-8859-1): text fields as UTF-8, files as they are. */
    private static Map<String, String> readParts(String body, String boundary, Map<String, String> into) {
        for (String part : body.split(java.util.regex.Pattern.quote("--" + boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) {
                continue;
            }
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            String value = part.substring(head + 4, part.length() - 2);
            into.put(key, part.substring(0, head).contains("filename=") ? value
                    : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return into;
    }

    private static void parseForm(String form, Map<String, String> into) throws UnsupportedEncodingException {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(key, value);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static String need(Map<String, String> p, String key) throws Fault {
        String value = p.get(key);
        if (value == null || value.isEmpty()) {
            throw new Fault(0, "missing " + key);
        }
        return value;
    }

    User user(Map<String, String> p) throws Fault {
        User user = usersByToken.get(p.get("token"));
        if (user == null) {
            throw new Fault(-1, "login expired");
        }
        return user;
    }

    /**
     * 1 when the user takes calls: connected to the IM (online) and neither in a call (an RTC
     * channel "avchat_...") nor on air (in the own room's channel "live_" + uid); else 0.
     */
    int realtime(int uid) {
        for (Map.Entry<String, List<Integer>> c : rtc.channels("").entrySet()) {
            if (c.getValue().contains(uid) && (c.getKey().startsWith("avchat_") || c.getKey().equals("live_" + uid))) {
                return 0;
            }
        }
        return ImRelay.online("" + uid) ? 1 : 0;
    }

    /** Real-person verification: no account here has sent one, so each stays unverified (0). */
    private static Map<String, Object> verifyState(User user) {
        return map("realpersonverify", 0, "realpersoncomplete", 0);
    }

    private String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // --- endpoints -------------------------------------------------------------------------

    /** One buvid per device (android_id), new devices get a fresh one. */
    private Object buvid(Map<String, String> p) {
        String device = p.getOrDefault("android_id", "");
        String buvid = device.isEmpty() ? null : buvidsByDevice.get(device);
        if (buvid == null) {
            buvid = newToken();
            if (!device.isEmpty()) {
                buvidsByDevice.put(device, buvid);
            }
        }
        return map("buvid", buvid);
    }

    /**
     * Makes a 6-digit login code for the phone. No SMS can be sent from here, so the answer
     * carries the code, as a test server's does.
     */
    private Object sendCode(Map<String, String> p) throws Fault {
        String phone = need(p, "phone");
        String code = String.format("%06d", random.nextInt(1000000));
        codesByPhone.put(phone, code);
        return map("phone", phone, "code", code);
    }

    /** Phone + code (auth_id/auth_code, or phone/code): the code must be the last one sent. */
    private Object phoneLogin(Map<String, String> p) throws Fault {
        String phone = p.containsKey("auth_id") ? p.get("auth_id") : need(p, "phone");
        String code = p.containsKey("auth_code") ? p.get("auth_code") : need(p, "code");
        if (phone == null || phone.isEmpty() || code == null || !code.equals(codesByPhone.get(phone))) {
            throw new Fault(0, "wrong phone or code");
        }
        codesByPhone.remove(phone);
        Object data = login("phone:" + phone, null, null, p);
        usersByAccount.get("phone:" + phone).phone = phone;
        return data;
    }

    /**
     * Logs in to the account, creating it on first use (type "reg", else "login"). A deleted
     * account answers 400010 with its uid and token, for the revoke dialog.
     */
    private Object login(String account, String name, String face, Map<String, String> p) throws Fault {
        User user = usersByAccount.get(account);
        String type = "login";
        if (user == null) {
            type = "reg";
            user = new User();
            user.uid = nextUid++;
            user.numid = user.uid;
            user.account = account;
            user.nickname = name == null ? "" : name;
            user.appface = face == null ? "" : face;
            user.regModel = name == null ? 0 : 1;
            user.neteaseToken = newToken();
            usersByAccount.put(account, user);
            usersByUid.put(user.uid, user);
        }
        if (user.token != null) {
            usersByToken.remove(user.token);
        }
        user.token = newToken();
        usersByToken.put(user.token, user);
        user.country = p.getOrDefault("country", user.country);
        user.lang = p.getOrDefault("language", user.lang);
        Map<String, Object> data = map("uid", user.uid, "numid", user.numid, "sex", user.sex,
                "token", user.token, "appface", user.appface, "nickname", user.nickname,
                "netease_token", user.neteaseToken, "type", type, "reg_model", user.regModel);
        if (user.deleted) {
            throw new Fault(400010, "this account is being deleted", data);
        }
        return data;
    }

    /** The host's live on air has run ms longer than it has (its start, which its time on air is counted from, moved back). */
    public void startedEarlier(int host, long ms) {
        lives.startedEarlier(host, ms);
    }

    /**
     * The uid's account asks to be deleted (the server's own deletion page does this): its logins
     * answer 400010 until the deletion is revoked.
     */
    public synchronized void requestDeletion(int uid) {
        usersByUid.get(uid).deleted = true;
    }

    /** Takes back a pending deletion of the uid's account (its token from the 400010 answer). */
    private Object revokeLogout(Map<String, String> p) throws Fault {
        User user = user(p);
        if (!String.valueOf(user.uid).equals(p.get("uid"))) {
            throw new Fault(0, "not your account");
        }
        user.deleted = false;
        return new Done("account restored");
    }

    /** A new account's profile: nickname and sex. */
    private Object perfectData(Map<String, String> p) throws Fault {
        User user = user(p);
        user.nickname = need(p, "nickname");
        user.sex = Integer.parseInt(need(p, "sex"));
        user.appface = p.getOrDefault("appface", user.appface);
        return null;
    }

    /** Keeps an uploaded profile photo or post's picture or video (part "file", an MP4 by its "ftyp" box) and answers where it is served. */
    private Object upload(Map<String, String> p, String dir) throws Fault {
        User user = user(p);
        String file = need(p, "file");
        String path = dir + user.uid + "-" + (photos.size() + 1) + (file.startsWith("ftyp", 4) ? ".mp4" : ".jpg");
        photos.put(path, file.getBytes(StandardCharsets.ISO_8859_1));
        return map("url", "http://127.0.0.1:" + getPort() + path);
    }

    /** Serves an uploaded photo. */
    private void photo(HttpExchange exchange) throws IOException {
        byte[] bytes;
        synchronized (this) {
            bytes = photos.get(exchange.getRequestURI().getPath());
        }
        if (bytes == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", exchange.getRequestURI().getPath().endsWith(".mp4") ? "video/mp4" : "image/jpeg");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A web page of the app's (tasks, invite, customer service, help...): a plain page titled by its path. */
    private void page(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/page/".length()).replaceAll("[/_]", " ").trim();
        String title = name.isEmpty() ? "Page" : Character.toUpperCase(name.charAt(0)) + name.substring(1);
        byte[] body = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The app and pay configuration, with the discover tabs from the users' countries. */
    private Object payProportion(Map<String, String> p) throws Fault {
        User user = user(p);
        Map<String, Object> conf = map("random_stranger_friend_num", 20, "max_enter_backgroud_seconds", 300,
                "is_monitor_net", false, "min_post_size", 30, "reportPurchaseFactor", 1.0);
        Set<String> countries = new LinkedHashSet<>();
        for (User u : usersByUid.values()) {
            if (!u.country.isEmpty()) {
                countries.add(u.country);
            }
        }
        List<Object> tabs = new ArrayList<>();
        for (String c : countries) {
            tabs.add(map("sid", c, "name", c.toUpperCase()));
        }
        String base = "http://127.0.0.1:" + getPort();
        return map("app_conf", conf, "xiaona", "", "invite_url", base + "/page/invite?uid=" + user.uid,
                "invite_tips", "", "make_url", base + ApiUrls.MAKE_URL, "novideo", 0, "nobar", 0,
                "noimvideo", 0, "noyueliao", 0, "country", tabs, "lang", user.lang, "agro_token", "",
                "newer_send_button", user.paid == 0 ? 1 : 0, "luck_cfg", game.luckCfg(),
                "myicon", MoneyRoutes.myIcons(user, base));
    }

    /** The user's level and the uids the user follows. */
    private Object userConfig(Map<String, String> p) throws Fault {
        User user = user(p);
        return map("user_level", user.paid > 0 ? 1 : 0, "id_list", new ArrayList<>(user.follows));
    }

    /** A user's profile and figures: the "tuid", "user_id" or "uid" param's user, or the caller's. */
    private Object userRoomInfo(Map<String, String> p) throws Fault {
        User me = user(p);
        User user = me;
        try {
            User other = usersByUid.get(Integer.parseInt(p.getOrDefault("tuid", p.getOrDefault("user_id", p.getOrDefault("uid", "")))));
            if (other != null) {
                user = other;
            }
        } catch (NumberFormatException ignored) {
            // no target: the caller
        }
        int fans = 0;
        int friends = 0;
        for (User u : usersByUid.values()) {
            if (u.follows.contains(user.uid)) {
                fans++;
                if (user.follows.contains(u.uid)) {
                    friends++;
                }
            }
        }
        boolean complete = !user.nickname.isEmpty() && user.sex != 0;
        return map("uid", user.uid, "sex", user.sex, "nickname", user.nickname, "appface", user.appface,
                "is_complete_info", complete ? 1 : 0, "bindphone", user.phone == null ? 0 : 1, "appuser", 1,
                "realpersoncomplete", 0, "verifyLevel", 0, "followCount", user.follows.size(),
                "fansCount", fans, "friendCount", friends, "coin", user.coin, "gold", user.gold,
                "bean", user.bean, "firstpay", user.paid == 0 ? 1 : 0, "intro", user.intro,
                "realtime", new ArrayList<String>(), "dynamic_num", FeedRoutes.of(this).count(user.uid));
    }

    private Object coin(Map<String, String> p) throws Fault {
        User user = user(p);
        return map("coin", user.coin, "gold", user.gold);
    }

    /** The caller follows the "uid" param's user. */
    private Object follow(Map<String, String> p) throws Fault {
        User me = user(p);
        User other;
        try {
            // The live screens name the host by follow_id (a room's id is its host's uid).
            other = usersByUid.get(Integer.parseInt(need(p, p.containsKey("uid") ? "uid" : "follow_id")));
        } catch (NumberFormatException e) {
            other = null;
        }
        if (other == null || other == me) {
            throw new Fault(0, "no such user");
        }
        me.follows.add(other.uid);
        return null;
    }

    /** Stores a client report (IM login failures, user reports). */
    private Object report(Map<String, String> p) {
        reports.add(new HashMap<>(p));
        return null;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}

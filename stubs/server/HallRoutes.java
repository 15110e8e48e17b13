/*
 * Stand-in for the app server's live-hall and go-live application endpoints (vlive/fragment,
 * LiveRequestActivity, LiveRequestNewActivity): the room grids and the application state, all
 * computed from in-memory state.
 */
package server;

import com.brivovan.live.love.core.api.ApiUrls;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * The open rooms, by host uid (the room id), in opening order. The live-room routes call
 * {@link #open} when a host starts a live and {@link #close} when it ends. Grids page by "page"
 * (from 1, {@link #PAGE_SIZE} rooms each) and filter by "tag" ("" all, "new" opened in the last
 * {@link #NEW_MILLIS}, "follow" hosts the caller follows) and "regions" (a host country).
 * A user may go live once the profile has a photo, a nickname and a sex.
 */
class HallRoutes {
    static final int PAGE_SIZE = 20;
    static final long NEW_MILLIS = 30 * 60 * 1000L;
    /** The live_type of a one-host broadcast; other types are party rooms. */
    static final int BROADCAST = 4;

    private final StubServer server;
    private final Map<Integer, Room> rooms = new LinkedHashMap<>();

    static class Room {
        StubServer.User host;
        String name;
        int liveType;
        long opened;
    }

    private HallRoutes(StubServer server) {
        this.server = server;
    }

    static HallRoutes register(StubServer server) {
        HallRoutes routes = new HallRoutes(server);
        server.on(ApiUrls.FOLLOW_LIVE_LIST, p -> routes.grid(p, "follow", -1));
        server.on("/live/Home/explore_list_by_page", p -> routes.grid(p, p.get("tag"), -1));
        server.on("/live/Home/recommend_list_by_page", p -> routes.grid(p, p.get("tag"), -1));
        server.on("/live/home/broadcast_list_by_page", p -> routes.grid(p, p.get("tag"), BROADCAST));
        server.on(ApiUrls.REQUEST_LIVE, routes::liveState);
        server.on(ApiUrls.LIVE_REQUEST, routes::liveState);
        server.on("/live/Anchor/applyLive", routes::apply);
        return routes;
    }

    synchronized void open(StubServer.User host, String name, int liveType) {
        Room room = new Room();
        room.host = host;
        room.name = name == null || name.isEmpty() ? host.nickname : name;
        room.liveType = liveType;
        room.opened = System.currentTimeMillis();
        rooms.remove(host.uid);
        rooms.put(host.uid, room);
    }

    /** Whether the user's live on air is a one-host broadcast (the room kind a PK is played in). */
    synchronized boolean broadcasting(int uid) {
        return rooms.containsKey(uid) && rooms.get(uid).liveType == BROADCAST;
    }

    synchronized void close(int uid) {
        rooms.remove(uid);
    }

    private synchronized Object grid(Map<String, String> p, String tag, int liveType) throws StubServer.Fault {
        StubServer.User me = server.user(p);
        String region = p.getOrDefault("regions", "");
        List<Object> list = new ArrayList<>();
        List<Room> newest = new ArrayList<>(rooms.values());
        Collections.reverse(newest);
        for (Room room : newest) {
            boolean keep = (liveType < 0 || room.liveType == liveType)
                    && (region.isEmpty() || region.equals(room.host.country))
                    && (!"follow".equals(tag) || me.follows.contains(room.host.uid))
                    && (!"new".equals(tag) || System.currentTimeMillis() - room.opened < NEW_MILLIS);
            if (keep) {
                list.add(item(room, me));
            }
        }
        int page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
        List<Object> tags = new ArrayList<>();
        for (String[] t : new String[][]{{"All", ""}, {"New", "new"}, {"Following", "follow"}}) {
            tags.add(StubServer.map("title", t[0], "value", t[1], "selected", t[1].equals(tag == null ? "" : tag) ? 1 : 0));
        }
        List<Object> regions = new ArrayList<>();
        regions.add(StubServer.map("title", "All", "value", "", "tag", "", "flag", "", "selected", region.isEmpty() ? 1 : 0));
        for (String c : new TreeSet<>(countries())) {
            regions.add(StubServer.map("title", c.toUpperCase(), "value", c, "tag", "", "flag", "", "selected", c.equals(region) ? 1 : 0));
        }
        int from = Math.min(list.size(), (page - 1) * PAGE_SIZE);
        return StubServer.map("list", list.subList(from, Math.min(list.size(), from + PAGE_SIZE)),
                "tags", tags, "regions", regions);
    }

    private List<String> countries() {
        List<String> countries = new ArrayList<>();
        for (Room room : rooms.values()) {
            if (!room.host.country.isEmpty()) {
                countries.add(room.host.country);
            }
        }
        return countries;
    }

    private static Map<String, Object> item(Room room, StubServer.User me) {
        StubServer.User host = room.host;
        Map<String, Object> master = StubServer.map("roomid", String.valueOf(host.uid),
                "chatRoomid", String.valueOf(host.uid), "appface", host.appface, "nickname", host.nickname,
                "roombg", host.appface, "roomname", room.name, "pull_stream", "", "flag", "",
                "follow", me.follows.contains(host.uid) ? 1 : 0, "live_type", room.liveType);
        return StubServer.map("type", 0, "title", room.name, "masterData", master);
    }

    private static boolean hasPhoto(StubServer.User user) {
        return !user.appface.isEmpty();
    }

    private static boolean hasProfile(StubServer.User user) {
        return !user.nickname.isEmpty() && user.sex != 0;
    }

    /** Whether the caller may go live, with the video settings the host side uses. */
    private Object liveState(Map<String, String> p) throws StubServer.Fault {
        StubServer.User me = server.user(p);
        boolean ready = hasPhoto(me) && hasProfile(me);
        return StubServer.map("state", ready ? 1 : 0, "superior", hasPhoto(me) ? 1 : 0,
                "level", hasProfile(me) ? 1 : 0, "live_type", ready ? "" : "request_live",
                "high_px", 1, "rate_level", 1, "px_width", 540, "px_height", 960);
    }

    /** The application page: one task per missing profile part, then the go-live button. */
    private Object apply(Map<String, String> p) throws StubServer.Fault {
        StubServer.User me = server.user(p);
        String profile = "com.brivovan.live.ui.activitys.login.PerfectDataActivity";
        List<Object> tasks = new ArrayList<>();
        tasks.add(task("Profile photo", "Upload a clear photo of yourself", hasPhoto(me), profile));
        tasks.add(task("Nickname and sex", "Fill in your nickname and sex", hasProfile(me), profile));
        boolean ready = hasPhoto(me) && hasProfile(me);
        return StubServer.map("banner_list", MoneyRoutes.hallBanners(), "banner_desc", "Complete the tasks to go live",
                "title", "Apply to go live", "task_list", tasks, "btn_title", "Go live",
                "status", ready ? 1 : 0, "uri_type", "app_live", "uri_param", "");
    }

    private static Map<String, Object> task(String content, String tips, boolean done, String page) {
        return StubServer.map("content", content, "tips", tips, "btn_title", done ? "Done" : "Go",
                "status", done ? 1 : 0, "uri_type", "jump_activity", "uri_param", page);
    }
}

/*
 * Stand-in for the app server's discover and me-tab endpoints (love/find, love/my): match entry
 * counts and pay prompts, the discover card, the filter, the user grids, search, related users,
 * contacts, income and task badges, all computed from the users the server holds.
 */
package server;

import com.brivovan.live.common.keys.IntentKeys;
import com.brivovan.live.love.core.api.ApiUrls;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

class FindMyRoutes {
    static final int PAGE_SIZE = 20;
    /** The new-user pay guide lasts this many seconds from the user's first discover visit. */
    static final long GUIDE_SECONDS = 24 * 3600;
    /** Seconds the discover card stays up. */
    static final int CARD_SECONDS = 15;
    static final List<String> FILTERS = Arrays.asList("All", "Online", "Same country");

    private final StubServer server;
    private final Map<Integer, Long> guideStart = new HashMap<>();
    private final Map<Integer, Integer> filters = new HashMap<>();

    private FindMyRoutes(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        FindMyRoutes r = new FindMyRoutes(server);
        server.on(ApiUrls.FIND_MATCH, r::findMatch);
        server.on("/v1-1/match/payguide", r::payGuide);
        server.on(ApiUrls.DISCOVER, r::card);
        server.on(ApiUrls.FILTER, r::filter);
        server.on(ApiUrls.RECOMMEND_USERS, r::recommend);
        server.on(ApiUrls.SEARCH_USER, r::search);
        server.on(ApiUrls.MY_RELEVANT, r::relevant);
        server.on("/api/contact_list", r::contacts);
        server.on(ApiUrls.MY_CASH_URL, r::cash);
        server.on(ApiUrls.TASK_GET_ALL, r::tasks);
    }

    private List<StubServer.User> others(StubServer.User me, Predicate<StubServer.User> keep) {
        List<StubServer.User> list = new ArrayList<>();
        for (StubServer.User u : server.usersByUid.values()) {
            if (u != me && !u.deleted && keep.test(u)) {
                list.add(u);
            }
        }
        return list;
    }

    private static Object row(StubServer.User u) {
        return StubServer.map("type", 0, "uid", String.valueOf(u.uid), "nickname", u.nickname, "appface", u.appface,
                "appface_webp", u.appface, "sex", u.sex, "age", "0", "intro", u.intro, "online", u.token != null ? 1 : 0);
    }

    private static List<Object> rows(List<StubServer.User> users, int page) {
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < users.size() && i < page * PAGE_SIZE; i++) {
            list.add(row(users.get(i)));
        }
        return list;
    }

    private static int page(Map<String, String> p) {
        try {
            return Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private long guideLeft(StubServer.User me) {
        long start = guideStart.computeIfAbsent(me.uid, k -> System.currentTimeMillis());
        return me.paid > 0 ? 0 : Math.max(0, GUIDE_SECONDS - (System.currentTimeMillis() - start) / 1000);
    }

    /** Counts of users of the other sex (all, logged in) and the first three faces; the pay prompts of an unpaid user. */
    private Object findMatch(Map<String, String> p) throws StubServer.Fault {
        StubServer.User me = server.user(p);
        List<StubServer.User> all = others(me, u -> u.sex != me.sex);
        List<StubServer.User> online = others(me, u -> u.sex != me.sex && u.token != null);
        List<String> faces = new ArrayList<>();
        for (int i = 0; i < all.size() && i < 3; i++) {
            faces.add(all.get(i).appface);
        }
        long left = guideLeft(me);
        return StubServer.map("video_count", online.size(), "audio_count", online.size(), "suliao_count", all.size(),
                "suliao_face", faces, "firstpay", me.paid > 0 ? 0 : 1, "isNewGuide", left > 0 ? 1 : 0,
                "guideTime", left, "free_num", 0);
    }

    private Object payGuide(Map<String, String> p) throws StubServer.Fault {
        long left = guideLeft(server.user(p));
        if (left == 0) {
            throw new StubServer.Fault(0, "no guide");
        }
        return StubServer.map("title", "New user offer", "content", "Ends in " + left / 60 + " min", "price", "");
    }

    /** One user of the other sex per page, in turn. */
    private Object card(Map<String, String> p) throws StubServer.Fault {
        StubServer.User me = server.user(p);
        List<StubServer.User> all = others(me, u -> u.sex != me.sex);
        List<Object> list = new ArrayList<>();
        int page = page(p);
        if (!all.isEmpty()) {
            StubServer.User u = all.get((page - 1) % all.size());
            list.add(StubServer.map("uid", u.uid, "nick_name", u.nickname, "appface", u.appface, "webp_url", u.appface));
        }
        return StubServer.map("page", page + 1, "list", list, "timeout", CARD_SECONDS);
    }

    /** The filter choices and the user's choice; with "filter" it stores the choice. */
    private Object filter(Map<String, String> p) throws StubServer.Fault {
        StubServer.User me = server.user(p);
        if (p.containsKey("filter")) {
            int choice = Integer.parseInt(p.get("filter"));
            if (choice < 0 || choice >= FILTERS.size()) {
                throw new StubServer.Fault(0, "no such filter");
            }
            filters.put(me.uid, choice);
        }
        return StubServer.map("options", FILTERS, "selected", filters.getOrDefault(me.uid, 0));
    }

    /** A country tab's grid ("sid", a country; none lists all), narrowed by the user's filter. */
    private Object recommend(Map<String, String> p) throws StubServer.Fault {
        StubServer.User me = server.user(p);
        String sid = p.getOrDefault("sid", "");
        int filter = filters.getOrDefault(me.uid, 0);
        return rows(others(me, u -> (sid.isEmpty() || sid.equalsIgnoreCase(u.country))
                && (filter != 1 || u.token != null) && (filter != 2 || u.country.equals(me.country))), page(p));
    }

    /** Users whose nickname holds the keyword, or whose id is it; none: no data. */
    private Object search(Map<String, String> p) throws StubServer.Fault {
        StubServer.User me = server.user(p);
        String key = StubServer.need(p, IntentKeys.SEARCH_KEYWORD).trim().toLowerCase();
        List<Object> found = rows(others(me, u -> u.nickname.toLowerCase().contains(key) || String.valueOf(u.uid).equals(key)), 1);
        return found.isEmpty() ? null : found; // no match: an answer without data, which the search page shows as "No users found"
    }

    /** Users related to me: those who follow me or whom I follow. */
    private Object relevant(Map<String, String> p) throws StubServer.Fault {
        StubServer.User me = server.user(p);
        return StubServer.map("list", rows(others(me, u -> u.follows.contains(me.uid) || me.follows.contains(u.uid)), page(p)));
    }

    /** "fans" 1: whom I follow, 2: who follows me, 0: both ways. */
    private Object contacts(Map<String, String> p) throws StubServer.Fault {
        StubServer.User me = server.user(p);
        String which = p.getOrDefault("fans", "0");
        return rows(others(me, u -> {
            boolean mine = me.follows.contains(u.uid);
            boolean theirs = u.follows.contains(me.uid);
            return "1".equals(which) ? mine : "2".equals(which) ? theirs : mine && theirs;
        }), 1);
    }

    /** Income figures: the user's gold and beans so far, in gold/bean form. */
    private Object cash(Map<String, String> p) throws StubServer.Fault {
        StubServer.User me = server.user(p);
        return StubServer.map("yuan", 0, "today_gold", me.gold, "yesterday_gold", 0, "month_gold", me.gold,
                "today_bean", me.bean, "yesterday_bean", 0, "month_bean", me.bean);
    }

    /** Task badges: no tasks are kept here, so all counts are zero. */
    private Object tasks(Map<String, String> p) throws StubServer.Fault {
        server.user(p);
        return StubServer.map("icon", new ArrayList<>(), "task_point", 0, "ivite_point", 0);
    }
}

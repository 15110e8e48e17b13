// Stand-in for the app server's shop endpoints (part of StubServer): the goods catalogue by tab,
// purchases paid in the stored user's coins, the goods each user owns and the one worn per tab.
package server;

import com.brivovan.live.love.core.api.ApiUrls;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Buy-button states (buy_entity.status, an index into buy_status): 0 buy, 5 owned (opens "my
 * goods"), 7 worn (a tap takes it off), 8 owned and not worn (a tap wears it).
 */
public final class ShopRoutes {
    private static final long DAY = 24L * 3600 * 1000;
    private static final String[] TABS = {"Avatar frames", "User cards", "Party bubbles", "Message bubbles"};
    private static final List<String> BUY_STATUS = java.util.Arrays.asList(
            "Buy", "Renew", "Renew", "Get", "Unavailable", "Owned", "Owned", "Take off", "Wear");
    /** Goods: id, tab (category), name, bubble text; each sells 7 days for price and 30 for 3 * price. */
    private static final Object[][] GOODS = {
            {101, 1, "Golden frame", "", 50}, {102, 1, "Flower frame", "", 30},
            {201, 2, "Night card", "", 40}, {202, 2, "Ocean card", "", 60},
            {301, 3, "Pink party bubble", "Hello party!", 20},
            {401, 4, "Blue message bubble", "Hi there", 10},
    };
    private static final int[] SKU_DAYS = {7, 30};

    private final StubServer server;
    /** uid → goods id → owned until (ms). */
    private final Map<Integer, Map<Integer, Long>> owned = new HashMap<>();
    /** uid → tab → worn goods id. */
    private final Map<Integer, Map<Integer, Integer>> worn = new HashMap<>();

    private ShopRoutes(StubServer server) {
        this.server = server;
    }

    public static ShopRoutes register(StubServer server) {
        ShopRoutes shop = new ShopRoutes(server);
        server.on(ApiUrls.SHOP_TITLE, p -> shop.titles(server.user(p)));
        server.on(ApiUrls.SHOP_GOODS_LIST, p -> shop.list(server.user(p), p, false));
        server.on(ApiUrls.SHOP_OWNED_LIST, p -> shop.list(server.user(p), p, true));
        server.on(ApiUrls.BUY_GOODS, p -> shop.buy(server.user(p), p));
        server.on(ApiUrls.SELECT_HONOUR, p -> shop.wear(server.user(p), p, true));
        server.on(ApiUrls.CANCEL_HONOUR, p -> shop.wear(server.user(p), p, false));
        return shop;
    }

    private Object titles(StubServer.User user) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < TABS.length; i++) {
            list.add(StubServer.map("id", i + 1, "title", TABS[i], "icon", ""));
        }
        return StubServer.map("list", list);
    }

    private Map<Integer, Long> owned(StubServer.User user) {
        Map<Integer, Long> mine = owned.computeIfAbsent(user.uid, k -> new LinkedHashMap<>());
        mine.values().removeIf(until -> until < System.currentTimeMillis());
        return mine;
    }

    private Object list(StubServer.User user, Map<String, String> p, boolean ownedOnly) throws StubServer.Fault {
        int type = Integer.parseInt(StubServer.need(p, "type"));
        Map<Integer, Long> mine = owned(user);
        Integer wornId = worn.computeIfAbsent(user.uid, k -> new HashMap<>()).get(type);
        List<Object> list = new ArrayList<>();
        for (Object[] g : GOODS) {
            int id = (Integer) g[0];
            Long until = mine.get(id);
            if ((Integer) g[1] != type || ownedOnly && until == null) {
                continue;
            }
            int status = ownedOnly ? (Integer.valueOf(id).equals(wornId) ? 7 : 8) : until != null ? 5 : 0;
            list.add(info(user, g, status, until));
        }
        return StubServer.map("list", list);
    }

    private Map<String, Object> info(StubServer.User user, Object[] g, int status, Long until) {
        int price = (Integer) g[4];
        List<Object> sku = new ArrayList<>();
        for (int i = 0; i < SKU_DAYS.length; i++) {
            int days = SKU_DAYS[i];
            sku.add(StubServer.map("id", (Integer) g[0] * 10 + i, "name", days + " days", "title", i == 1 ? "Best value" : "",
                    "price_des", String.valueOf(skuPrice(price, i)), "ori_price_des", String.valueOf(price * days / 7),
                    "coin_url", "", "select", i == 0 ? 1 : 0));
        }
        String date = until == null ? "7 days"
                : "Until " + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(until));
        return StubServer.map("id", g[0], "category_id", g[1], "name", g[2], "des", "Wear it in rooms and chats",
                "preview", "", "bubble_text", g[3], "show_tag", (Integer) g[0] % 100 == 1 ? 1 : 0,
                "price_info", StubServer.map("price_des", price + " coins", "ori_price_des", "", "format_date", date),
                "buy_status", BUY_STATUS, "buy_entity", StubServer.map("status", status),
                "sku", sku, "user_info", StubServer.map("uid", String.valueOf(user.uid), "nickname", user.nickname, "appface", user.appface));
    }

    private static int skuPrice(int price, int index) {
        return index == 0 ? price : price * 3;
    }

    private static Object[] goods(String id) throws StubServer.Fault {
        for (Object[] g : GOODS) {
            if (String.valueOf(g[0]).equals(id)) {
                return g;
            }
        }
        throw new StubServer.Fault(0, "no such goods");
    }

    private Object buy(StubServer.User user, Map<String, String> p) throws StubServer.Fault {
        Object[] g = goods(StubServer.need(p, "honour_id"));
        int skuIndex = Integer.parseInt(StubServer.need(p, "sku_id")) - (Integer) g[0] * 10;
        if (skuIndex < 0 || skuIndex >= SKU_DAYS.length) {
            throw new StubServer.Fault(0, "no such sku");
        }
        int cost = skuPrice((Integer) g[4], skuIndex);
        if (user.coin < cost) {
            throw new StubServer.Fault(-5, "not enough coins");
        }
        user.coin -= cost;
        Map<Integer, Long> mine = owned(user);
        long from = Math.max(System.currentTimeMillis(), mine.getOrDefault((Integer) g[0], 0L));
        mine.put((Integer) g[0], from + SKU_DAYS[skuIndex] * DAY);
        return StubServer.map("title", TABS[(Integer) g[1] - 1], "product_name", g[2], "sku_name", SKU_DAYS[skuIndex] + " days",
                "preview", "", "user_avatar", user.appface, "user_nickname", user.nickname, "bubble_text", g[3], "category_id", g[1]);
    }

    private Object wear(StubServer.User user, Map<String, String> p, boolean on) throws StubServer.Fault {
        Object[] g = goods(StubServer.need(p, "honour_id"));
        Map<Integer, Integer> mine = worn.computeIfAbsent(user.uid, k -> new HashMap<>());
        if (on) {
            if (!owned(user).containsKey((Integer) g[0])) {
                throw new StubServer.Fault(0, "you don't own this item");
            }
            mine.put((Integer) g[1], (Integer) g[0]);
        } else if (g[0].equals(mine.get((Integer) g[1]))) {
            mine.remove((Integer) g[1]);
        }
        return new StubServer.Done(on ? "worn" : "taken off");
    }
}

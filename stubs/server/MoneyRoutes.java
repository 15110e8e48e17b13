// Stand-in for the app server's money endpoints (part of StubServer): the recharge list, orders,
// purchase verification and the recharge history, kept in memory per user; the gift lists; the
// close-friend gift.
package server;

import com.brivovan.live.love.core.api.ApiUrls;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A purchase is verified like the real server does it: its data must be signed by the store's
 * key (the stub.play.key property, base64; none by default, so no purchase passes), it must name
 * an open order of the caller (obfuscatedProfileId {"charge_no":...}) for the same product. Then
 * the order is paid, the product's coins are added and the recharge is listed.
 */
public final class MoneyRoutes {
    private static final int PAGE_SIZE = 10;
    /** Sellable coin items: product id → coins. */
    private static final Map<String, Integer> PRODUCTS = new LinkedHashMap<>();

    static {
        PRODUCTS.put("coin_60", 60);
        PRODUCTS.put("coin_300", 300);
        PRODUCTS.put("coin_980", 980);
    }

    /** The gift catalogue: id, category (2 live, 3 luck, 5 spice), name, coins. */
    static final Object[][] GIFTS = {
            {1001, 2, "Rose", 1}, {1002, 2, "Heart", 10}, {1003, 2, "Crown", 100},
            {2001, 3, "Lucky clover", 5}, {2002, 3, "Lucky star", 20},
            {3001, 5, "Pepper", 2}, {3002, 5, "Fire", 50},
            {50014, 0, "Close friend", 10}, // SweetTipsDialog's gift, in no list
    };

    static class Order {
        String chargeNo;
        int uid;
        String productId;
        String currency;
        long amount;
        long created;
        boolean paid;
    }

    private final StubServer server;
    private final Map<String, Order> orders = new HashMap<>();
    private final List<Order> paidOrders = new ArrayList<>();

    /** Each user's backpack items (id, giftid, name, coin, lock); empty until something is put there. */
    private final Map<Integer, List<Map<String, Object>>> backpacks = new HashMap<>();

    private MoneyRoutes(StubServer server) {
        this.server = server;
    }

    public static MoneyRoutes register(StubServer server) {
        MoneyRoutes money = new MoneyRoutes(server);
        server.on(ApiUrls.PAY_LIST, p -> money.payList(server.user(p)));
        server.on(ApiUrls.PAY_PKG_LIST, p -> StubServer.map("list", new ArrayList<>()));
        server.on(ApiUrls.PAY_CREATE, p -> money.create(server.user(p), p));
        server.on(ApiUrls.VERIFY_PURCHASE, p -> money.verify(server.user(p), p));
        server.on(ApiUrls.RECHARGE_DETAIL, p -> money.detail(server.user(p), p));
        server.on(ApiUrls.ROOM_GIFT_LIST, p -> gifts(server.user(p), 2));
        server.on(ApiUrls.REAL_GIFT_LIST, p -> gifts(server.user(p), 3));
        server.on(ApiUrls.PACKAGE_GIFT_LIST, p -> gifts(server.user(p), 5));
        server.on(ApiUrls.BACKPACK_LIST, p -> money.backpack(server.user(p).uid));
        server.on("/u/bag/unlock", p -> money.unlock(server.user(p), p));
        server.on(ApiUrls.INVITATION_SHARE, p -> StubServer.map("shareCfg", StubServer.map("title", "Invite friends",
                "content", "Join me, my id is " + server.user(p).numid, "url", "")));
        return money;
    }

    /**
     * The me tab's entries ("myicon" of the pay config, the form MyIcons reads): the same list for
     * both sexes (a man's with the match hub too), each with the page type Navigator.openPage opens, and the task and invite
     * shortcuts. base is the server's address, for its pages.
     */
    static Object myIcons(StubServer.User user, String base) {
        String invite = base + "/page/invite?uid=" + user.uid;
        Object task = icon("Tasks", "task", "", base + ApiUrls.TASK);
        List<Object> list = java.util.Arrays.asList(icon("Shop", "", "magic_mall", ""), icon("My goods", "", "my_shops", ""),
                icon("Recharge", "", "pay", ""), icon("Recharge history", "", "walletrecord", ""), task,
                icon("Invite friends", "", "invite", invite));
        List<Object> boy = new ArrayList<>(list);
        boy.add(icon("Match", "", "match", "")); // a man's way to the match hub (MatchActivity)
        return StubServer.map("boy", boy, "girl", list, "task", task,
                "invite", icon("Invite friends", "invite", "invite", invite));
    }

    private static Object icon(String title, String pageType, String uriType, String uriParam) {
        return StubServer.map("title", title, "icon", "", "page_type", pageType, "uri_type", uriType,
                "uri_param", uriParam, "uri_page", title.startsWith("Invite") ? "Join me on the app: " + uriParam : "");
    }

    /** Banners pointing at app pages: title and the page type Navigator.openPage opens. */
    private static final String[][] BANNERS = {{"Shop", "magic_mall"}, {"Recharge", "pay"}};

    /** The banners in the form the feed's banner header reads (Banner: type 4, ctype 4 opens an app page). */
    static List<Object> feedBanners() {
        List<Object> list = new ArrayList<>();
        for (String[] b : BANNERS) {
            list.add(StubServer.map("title", b[0], "imgUrl", "", "type", 4, "ctype", 4,
                    "roominfo", StubServer.map("url", b[1], "param", "", "tuid", "")));
        }
        return list;
    }

    /** The banners in the form the go-live application page reads (img_url, room_info). */
    static List<Object> hallBanners() {
        List<Object> list = new ArrayList<>();
        for (String[] b : BANNERS) {
            list.add(StubServer.map("img_url", "", "room_info", StubServer.map("uri_type", b[1], "uri_param", "")));
        }
        return list;
    }

    private Object payList(StubServer.User user) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Integer> e : PRODUCTS.entrySet()) {
            list.add(StubServer.map("product_id", e.getKey(), "coin", e.getValue(),
                    "tips", user.paid == 0 ? "first" : ""));
        }
        return StubServer.map("list", list, "pay_config", StubServer.map("is_support_official_p", true,
                "daily_show_times", 1, "discount", "+35%"));
    }

    private Object create(StubServer.User user, Map<String, String> p) throws StubServer.Fault {
        String product = StubServer.need(p, "product_id");
        if (!PRODUCTS.containsKey(product)) {
            throw new StubServer.Fault(0, "no such product");
        }
        Order order = new Order();
        order.chargeNo = UUID.randomUUID().toString().replace("-", "");
        order.uid = user.uid;
        order.productId = product;
        order.currency = p.getOrDefault("currency", "");
        try {
            order.amount = Long.parseLong(p.getOrDefault("amount", "0"));
        } catch (NumberFormatException e) {
            order.amount = 0;
        }
        order.created = System.currentTimeMillis();
        orders.put(order.chargeNo, order);
        return StubServer.map("charge_no", order.chargeNo, "meta", StubServer.map("product_id", product));
    }

    private Object verify(StubServer.User user, Map<String, String> p) throws StubServer.Fault {
        String data = StubServer.need(p, "inapp_purchase_data");
        if (!signedByStore(data, p.get("inapp_data_signature"))) {
            throw new StubServer.Fault(0, "invalid purchase signature");
        }
        Order order;
        String product;
        try {
            JSONObject purchase = new JSONObject(data);
            product = purchase.optString("productId");
            order = orders.get(new JSONObject(purchase.optString("obfuscatedProfileId", "{}")).optString("charge_no"));
        } catch (JSONException e) {
            throw new StubServer.Fault(0, "bad purchase data");
        }
        if (order == null || order.uid != user.uid || order.paid || !order.productId.equals(product)) {
            throw new StubServer.Fault(0, "no open order for this purchase");
        }
        order.paid = true;
        user.coin += PRODUCTS.get(product);
        user.paid++;
        paidOrders.add(0, order);
        return null;
    }

    private static boolean signedByStore(String data, String signature) {
        String key = System.getProperty("stub.play.key", "");
        if (key.isEmpty() || signature == null || signature.isEmpty()) {
            return false;
        }
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.getDecoder().decode(key))));
            verifier.update(data.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.getDecoder().decode(signature));
        } catch (Exception e) {
            return false;
        }
    }

    /** The gifts of one category ({"real_gift": [...]}, the form GetGiftListResponse reads). */
    static Object gifts(StubServer.User user, int type) {
        List<Object> list = new ArrayList<>();
        for (Object[] g : GIFTS) {
            if ((int) g[1] == type) {
                list.add(StubServer.map("giftid", g[0], "type", type, "name", g[2], "coin", g[3], "lock", 0));
            }
        }
        return StubServer.map("real_gift", list);
    }

    /** The caller's paid orders, newest first, PAGE_SIZE a page ("page" from 1). */
    private Object detail(StubServer.User user, Map<String, String> p) {
        int page;
        try {
            page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
        } catch (NumberFormatException e) {
            page = 1;
        }
        List<Object> list = new ArrayList<>();
        int skip = (page - 1) * PAGE_SIZE;
        for (Order order : paidOrders) {
            if (order.uid != user.uid || skip-- > 0) {
                continue;
            }
            if (list.size() == PAGE_SIZE) {
                break;
            }
            list.add(StubServer.map("charge_no", order.chargeNo, "coin", PRODUCTS.get(order.productId),
                    "money", order.amount / 1000000.0 + " " + order.currency, "time", order.created / 1000));
        }
        return StubServer.map("list", list);
    }

    private List<Map<String, Object>> backpack(int uid) {
        return backpacks.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    /** Unlocks a locked backpack item for its coins; too few coins answer -5 (the app opens top-up). */
    private Object unlock(StubServer.User user, Map<String, String> p) throws StubServer.Fault {
        String id = StubServer.need(p, "giftId");
        for (Map<String, Object> item : backpack(user.uid)) {
            if (String.valueOf(item.get("id")).equals(id) && Integer.valueOf(1).equals(item.get("lock"))) {
                int cost = (int) item.get("coin");
                if (user.coin < cost) {
                    throw new StubServer.Fault(-5, "not enough coins");
                }
                user.coin -= cost;
                item.put("lock", 0);
                return item;
            }
        }
        throw new StubServer.Fault(0, "no such locked item");
    }
}

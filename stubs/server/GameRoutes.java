/*
 * Stands in for the lucky-number game's server (which can't be had): the /NumGame/* endpoints of
 * the app's stub server. Rounds follow each other on a clock: a betting phase, then a drawing
 * phase with three drawn digits whose sum (0..27) is the lucky number. Bets are stored with the
 * round and taken from the user's stored coins; when the betting ends each bet on the drawn sum is
 * paid out. History, the round detail, the day's ranking and the statistics are computed from the
 * stored rounds and bets. Each phase change and each new bet is announced in the game's IM chat
 * room (remote extension type 800, "data" = the round as JSON) through ImRelay.
 *
 * Phase lengths come from the system properties loveclub.game.betSeconds (default 30),
 * loveclub.game.openSeconds (10) and loveclub.game.clearSeconds (5, the part of the drawing that
 * shows the result); loveclub.game.seed, when set, makes the draws repeatable.
 */
package server;

import com.google.gson.Gson;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class GameRoutes {
    /** The IM chat room the rounds are announced in (luck_cfg.game_room_id). */
    public static final String ROOM = "luck_game_room";
    /** The game's id in the game lists (GameManager.GameID.LuckNum). */
    static final int LUCK_NUM = 4;
    static final int PAGE_SIZE = 20;
    static final int TOP_BET_LIMIT = 100000;
    static final int BETING = 0;
    static final int OPENING = 1;
    /** How many of the 1000 digit triples give each sum: a sum's weight, and its cost per level. */
    static final int[] WEIGHTS = {1, 3, 6, 10, 15, 21, 28, 36, 45, 55, 63, 69, 73, 75, 75, 73, 69, 63, 55, 45, 36, 28,
            21, 15, 10, 6, 3, 1};

    private final StubServer server;
    private final Gson gson = new Gson();
    private final Random random = Long.getLong("loveclub.game.seed") == null ? new SecureRandom()
            : new Random(Long.getLong("loveclub.game.seed"));
    private final int betSeconds = Integer.getInteger("loveclub.game.betSeconds", 30);
    private final int openSeconds = Integer.getInteger("loveclub.game.openSeconds", 10);
    private final int clearSeconds = Integer.getInteger("loveclub.game.clearSeconds", 5);
    private final List<Round> rounds = new ArrayList<>();
    private long nextBout = 1;

    static class Round {
        long bout;
        long startAt;
        int[] digits;
        final List<Bet> bets = new ArrayList<>();

        int sum() {
            return digits[0] + digits[1] + digits[2];
        }
    }

    static class Bet {
        StubServer.User user;
        List<Integer> nums;
        int lv;
        int coins;
        int win;
        /** Coins staked on each picked sum. */
        Map<Integer, Integer> stakes = new LinkedHashMap<>();
    }

    private GameRoutes(StubServer server) {
        this.server = server;
    }

    /** Adds the game's endpoints to the server and starts the first round. */
    public static GameRoutes register(StubServer server) {
        GameRoutes game = new GameRoutes(server);
        server.on("/NumGame/getGamePolicy", p -> game.policy());
        server.on("/NumGame/getGameStatus", p -> game.status(server.user(p)));
        server.on("/NumGame/bet", p -> game.bet(server.user(p), p));
        server.on("/NumGame/getHistory", p -> game.history(null, page(p)));
        server.on("/NumGame/getMyHistory", p -> game.history(server.user(p), page(p)));
        server.on("/NumGame/gameRankDetail", p -> game.detail(p));
        server.on("/NumGame/getGameRank", p -> game.rank(StubServer.need(p, "ymd")));
        server.on("/NumGame/getGameStat", p -> game.statistics(page(p)));
        synchronized (server) {
            game.open(System.currentTimeMillis());
        }
        ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "game-rounds");
            t.setDaemon(true);
            return t;
        });
        clock.scheduleAtFixedRate(game::tick, 200, 200, TimeUnit.MILLISECONDS);
        return game;
    }

    /** The game setup the app reads from the pay config (luck_cfg). */
    Map<String, Object> luckCfg() {
        List<Object> nums = new ArrayList<>();
        for (int n = 0; n < WEIGHTS.length; n++) {
            nums.add(StubServer.map("num", n, "cost_coin", WEIGHTS[n], "award_rate", awardRate(n)));
        }
        return StubServer.map("game_room_id", ROOM, "num_cfg", nums, "top_bet_limit", TOP_BET_LIMIT,
                "game_time_cfg", StubServer.map("bet_seconds", betSeconds, "open_seconds", openSeconds,
                        "clear_seconds", clearSeconds),
                "game_rule", "Three digits 0-9 are drawn each round; their sum (0-27) is the lucky number. "
                        + "Pick sums, choose a level and bet; a bet on the drawn sum pays its stake times the rate.");
    }

    /** The payout rate of a sum: the inverse of its chance, less 5%. */
    static double awardRate(int num) {
        return Math.floor(1000.0 / WEIGHTS[num] * 95) / 100;
    }

    // --- rounds ------------------------------------------------------------------------------

    private Round current() {
        return rounds.get(rounds.size() - 1);
    }

    private void open(long now) {
        Round round = new Round();
        round.bout = nextBout++;
        round.startAt = now;
        rounds.add(round);
        announce(round, now);
    }

    /** Draws the current round when its betting ends, and opens the next one when its drawing ends. */
    void tick() {
        synchronized (server) {
            long now = System.currentTimeMillis();
            Round round = current();
            if (round.digits == null && now >= round.startAt + betSeconds * 1000L) {
                draw(round);
                announce(round, now);
            } else if (round.digits != null && now >= round.startAt + (betSeconds + openSeconds) * 1000L) {
                open(now);
            }
        }
    }

    private void draw(Round round) {
        round.digits = new int[]{random.nextInt(10), random.nextInt(10), random.nextInt(10)};
        for (Bet bet : round.bets) {
            Integer stake = bet.stakes.get(round.sum());
            if (stake != null) {
                bet.win = (int) (stake * awardRate(round.sum()));
                bet.user.coin += bet.win;
            }
        }
    }

    private int status(Round round) {
        return round.digits == null ? BETING : OPENING;
    }

    private long leftSeconds(Round round, long now) {
        long end = round.startAt + (round.digits == null ? betSeconds : betSeconds + openSeconds) * 1000L;
        return Math.max(0, (end - now + 999) / 1000);
    }

    /** The round as the app's GameRoundInfo, for the given user (null: nobody's bet). */
    private Map<String, Object> roundInfo(Round round, StubServer.User user, long now) {
        Bet mine = user == null ? null : betOf(round, user);
        int total = 0;
        for (Bet bet : round.bets) {
            total += bet.coins;
        }
        Map<String, Object> info = StubServer.map("bout", round.bout, "status", status(round),
                "left_seconds", leftSeconds(round, now), "is_bet", mine == null ? 0 : 1,
                "all_bet_coins", total, "all_bet_count", round.bets.size(), "is_socket_sync", user == null);
        if (round.digits != null) {
            info.put("lucky_num", Arrays.asList(round.digits[0], round.digits[1], round.digits[2]));
        }
        if (mine != null) {
            info.put("chose_num", mine.nums);
            info.put("chose_lv", mine.lv);
            info.put("bet_coins", mine.coins);
            info.put("win_coin", round.digits == null ? 0 : mine.win);
        }
        return info;
    }

    private void announce(Round round, long now) {
        Map<String, Object> ext = StubServer.map("type", 800, "data", gson.toJson(roundInfo(round, null, now)));
        ImRelay.send(StubServer.map("from", "game_server", "to", ROOM, "sessionType", "ChatRoom",
                "msgType", "text", "content", "", "remoteExt", ext));
    }

    private static Bet betOf(Round round, StubServer.User user) {
        for (Bet bet : round.bets) {
            if (bet.user == user) {
                return bet;
            }
        }
        return null;
    }

    private Round round(long bout) throws StubServer.Fault {
        for (Round round : rounds) {
            if (round.bout == bout) {
                return round;
            }
        }
        throw new StubServer.Fault(0, "no round " + bout);
    }

    // --- endpoints ---------------------------------------------------------------------------

    private Object policy() {
        List<Object> games = new ArrayList<>();
        games.add(StubServer.map("id", LUCK_NUM, "title", "Lucky number", "img", "", "is_valid", true));
        return StubServer.map("p2p", games, "party", games);
    }

    private Object status(StubServer.User user) {
        return roundInfo(current(), user, System.currentTimeMillis());
    }

    /**
     * Places the user's bet on the current round: num is the picked sums as the app sends them
     * ("[3, 5]"), rate the level's multiplier; each sum costs rate times its weight. Too few coins
     * answer status -5 with the coins left; a closed or other round, or a second bet, is refused.
     */
    private Object bet(StubServer.User user, Map<String, String> p) throws StubServer.Fault {
        Round round = current();
        if (round.bout != Long.parseLong(StubServer.need(p, "bout")) || round.digits != null) {
            throw new StubServer.Fault(0, "betting is closed for this round");
        }
        if (betOf(round, user) != null) {
            throw new StubServer.Fault(0, "you have bet in this round");
        }
        double rate = Double.parseDouble(StubServer.need(p, "rate"));
        Bet bet = new Bet();
        bet.user = user;
        bet.lv = Integer.parseInt(p.getOrDefault("lv", "0"));
        bet.nums = new ArrayList<>();
        for (String n : StubServer.need(p, "num").replaceAll("[\\[\\] ]", "").split(",")) {
            int num = Integer.parseInt(n);
            if (num < 0 || num >= WEIGHTS.length || bet.stakes.containsKey(num)) {
                throw new StubServer.Fault(0, "bad number " + n);
            }
            int stake = (int) (rate * WEIGHTS[num]);
            bet.nums.add(num);
            bet.stakes.put(num, stake);
            bet.coins += stake;
        }
        Map<String, Object> answer = StubServer.map("bout", round.bout, "coin", user.coin, "lv", bet.lv,
                "lucky_num", bet.nums, "levelVal", rate);
        if (bet.coins <= 0 || bet.coins > TOP_BET_LIMIT) {
            throw new StubServer.Fault(0, "bad stake " + bet.coins);
        }
        if (bet.coins > user.coin) {
            answer.put("status", -5);
            return answer;
        }
        user.coin -= bet.coins;
        round.bets.add(bet);
        answer.put("coin", user.coin);
        answer.put("status", 0);
        announce(round, System.currentTimeMillis());
        return answer;
    }

    private static int page(Map<String, String> p) {
        return Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
    }

    /** Drawn rounds, newest first, a page at a time; with a user, only the rounds he bet in. */
    private List<Round> drawn(StubServer.User user, int page, int size) {
        List<Round> all = new ArrayList<>();
        for (int i = rounds.size() - 1; i >= 0; i--) {
            Round round = rounds.get(i);
            if (round.digits != null && (user == null || betOf(round, user) != null)) {
                all.add(round);
            }
        }
        int from = Math.min(all.size(), (page - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private static String sumText(Round round) {
        return round.digits[0] + "+" + round.digits[1] + "+" + round.digits[2] + "=" + round.sum();
    }

    private Object history(StubServer.User user, int page) {
        SimpleDateFormat time = new SimpleDateFormat("MM-dd HH:mm:ss");
        List<Object> list = new ArrayList<>();
        for (Round round : drawn(user, page, PAGE_SIZE)) {
            int winners = 0;
            int coins = 0;
            for (Bet bet : round.bets) {
                if (bet.win > 0 && (user == null || bet.user == user)) {
                    winners++;
                    coins += bet.win;
                }
            }
            list.add(StubServer.map("bout", String.valueOf(round.bout), "bet_start_at", time.format(new Date(round.startAt)),
                    "lucky_num", sumText(round), "win_count", String.valueOf(winners), "win_coins", String.valueOf(coins)));
        }
        return StubServer.map("list", list);
    }

    /** One drawn round with its winners, biggest win first. */
    private Object detail(Map<String, String> p) throws StubServer.Fault {
        Round round = round(Long.parseLong(StubServer.need(p, "bout")));
        if (round.digits == null) {
            throw new StubServer.Fault(0, "round " + round.bout + " is not drawn yet");
        }
        List<Bet> winners = new ArrayList<>();
        int coins = 0;
        for (Bet bet : round.bets) {
            if (bet.win > 0) {
                winners.add(bet);
                coins += bet.win;
            }
        }
        winners.sort((a, b) -> b.win - a.win);
        int size = Integer.parseInt(p.getOrDefault("pagesize", String.valueOf(PAGE_SIZE)));
        int from = Math.min(winners.size(), (page(p) - 1) * size);
        List<Object> list = new ArrayList<>();
        for (Bet bet : winners.subList(from, Math.min(winners.size(), from + size))) {
            list.add(StubServer.map("appface", bet.user.appface, "nickname", bet.user.nickname, "flag", "",
                    "sex", bet.user.sex, "lv", 0, "bet_coins", String.valueOf(bet.coins),
                    "num_bet_coins", String.valueOf(bet.stakes.get(round.sum())), "win_coins", String.valueOf(bet.win)));
        }
        Map<String, Object> info = StubServer.map("bout", String.valueOf(round.bout), "win_count", String.valueOf(winners.size()),
                "win_coins", String.valueOf(coins), "lucky_num", String.valueOf(round.sum()),
                "lucky_num_str", Arrays.asList(round.digits[0], round.digits[1], round.digits[2]));
        return StubServer.map("game_info", info, "list", list);
    }

    /** The users who won on the day ymd (yyyyMMdd), by their total win. */
    private Object rank(String ymd) {
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        Map<StubServer.User, Integer> wins = new LinkedHashMap<>();
        for (Round round : rounds) {
            if (round.digits != null && ymd.equals(day.format(new Date(round.startAt)))) {
                for (Bet bet : round.bets) {
                    if (bet.win > 0) {
                        wins.merge(bet.user, bet.win, Integer::sum);
                    }
                }
            }
        }
        List<Map.Entry<StubServer.User, Integer>> sorted = new ArrayList<>(wins.entrySet());
        sorted.sort((a, b) -> b.getValue() - a.getValue());
        List<Object> list = new ArrayList<>();
        for (Map.Entry<StubServer.User, Integer> e : sorted) {
            StubServer.User u = e.getKey();
            list.add(StubServer.map("rank", list.size() + 1, "uid", String.valueOf(u.uid), "nickname", u.nickname,
                    "sex", u.sex, "age", 0, "lv", 0, "flag", "", "appface", u.appface, "coin", e.getValue()));
        }
        return StubServer.map("list", list);
    }

    /** Drawn rounds, newest first: the sum, big (14 and up) or small, even or odd. */
    private Object statistics(int page) {
        List<Object> list = new ArrayList<>();
        for (Round round : drawn(null, page, PAGE_SIZE)) {
            list.add(StubServer.map("bout", String.valueOf(round.bout), "lucky_num", String.valueOf(round.sum()),
                    "bs", round.sum() >= 14 ? "B" : "S", "oe", round.sum() % 2 == 0 ? "E" : "O"));
        }
        return StubServer.map("list", list);
    }
}

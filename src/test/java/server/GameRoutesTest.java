package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.brivovan.live.game.bean.GameBetResponse;
import com.brivovan.live.game.bean.GameHistoryDetailResponse;
import com.brivovan.live.game.bean.GameHistoryResponse;
import com.brivovan.live.game.bean.GameRankResponse;
import com.brivovan.live.game.bean.GameStatisticsResponse;
import com.brivovan.live.game.bean.GameStatusResponse;
import com.brivovan.live.keep.bean.http.CoinResponse;
import com.brivovan.live.keep.bean.http.login.LoginResponse;
import com.brivovan.live.keys.AppKeys;
import com.brivovan.live.love.core.api.ApiUrls;
import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.iface.IHttpCallback;
import com.mt.http.net.HttpRestClient;
import com.mt.http.net.JSONHttpResponseHandler;
import com.mz.brameren.model.GameRoundInfo;
import com.mz.brameren.model.HistoryDetail;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The game server stand-in's /NumGame/* endpoints, posted through the app's HTTP client and read
 * into the app's response beans. Short rounds (2 s betting, 1 s drawing) and a fixed seed make the
 * draw known: new Random(SEED) gives the first round's three digits.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRoutesTest {
    private static final long SEED = 7;
    private StubServer server;
    private int sum;
    private String digits;

    @BeforeClass
    public static void shortRounds() {
        System.setProperty("loveclub.game.betSeconds", "2");
        System.setProperty("loveclub.game.openSeconds", "1");
        System.setProperty("loveclub.game.seed", "" + SEED);
    }

    @AfterClass
    public static void defaultRounds() {
        System.clearProperty("loveclub.game.betSeconds");
        System.clearProperty("loveclub.game.openSeconds");
        System.clearProperty("loveclub.game.seed");
    }

    @Before
    public void setUp() {
        server = StubServer.start(0);
        System.setProperty(ApiUrls.SERVER_PROPERTY, "http://127.0.0.1:" + server.getPort());
        Application app = RuntimeEnvironment.getApplication();
        ApiUrls.updateDomains(app);
        HttpRestClient.setUp(app, new HttpRestClient.HttpConfig.Builder()
                .setApiSecrityKey("test-key").setApiSecrityIV("test-iv").setSecurityKey("test")
                .setApplicationId("com.brivovan.live").setChannel("gp").setSignKey(AppKeys.signKey)
                .setVersionCode(23).isEncryption(0).build(), new IHttpCallback() {
            @Override
            public HttpEnv currentEnv() {
                return HttpEnv.DEV;
            }

            @Override
            public boolean filterUrl(String url) {
                return false;
            }

            @Override
            public RequestParams setParams(RequestParams params) {
                return params;
            }

            @Override
            public boolean isCachedRequest(String url) {
                return false;
            }

            @Override
            public String getLoginChanel() {
                return "phone";
            }

            @Override
            public String getBuvid() {
                return "";
            }
        });
        Random draw = new Random(SEED);
        int a = draw.nextInt(10), b = draw.nextInt(10), c = draw.nextInt(10);
        sum = a + b + c;
        digits = a + "+" + b + "+" + c + "=" + sum;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void betTakesTheStakeFromTheCoinsAndTooBigAStakeAsksForTopUp() throws Exception {
        String token = login("5550200");
        GameRoundInfo round = ((GameStatusResponse) post("/NumGame/getGameStatus", GameStatusResponse.class, "token", token)).getData();
        assertEquals(0, round.getStatus());

        GameBetResponse bet = bet(token, round.getBout(), "[13]", "1.0");
        assertEquals(0, bet.getData().getStatus());
        assertEquals(StubServer.START_COINS - 75, bet.getData().getCoin());

        GameBetResponse tooBig = bet(login("5550201"), round.getBout(), "[13, 14]", "1.0");
        assertEquals(-5, tooBig.getData().getStatus());
        assertEquals(StubServer.START_COINS, tooBig.getData().getCoin());
    }

    @Test
    public void drawnRoundPaysTheWinnerAndShowsInHistoryAndDetail() throws Exception {
        String token = betOnTheDrawnSumAndWait();
        int win = (int) (GameRoutes.WEIGHTS[sum] * GameRoutes.awardRate(sum));

        GameHistoryResponse history = (GameHistoryResponse) post("/NumGame/getMyHistory", GameHistoryResponse.class, "token", token, "page", "1");
        assertEquals(digits, history.getData().getList().get(0).getLucky_num());
        assertEquals("" + win, history.getData().getList().get(0).getWin_coins());

        HistoryDetail detail = ((GameHistoryDetailResponse) post("/NumGame/gameRankDetail", GameHistoryDetailResponse.class,
                "token", token, "bout", "1", "page", "1", "pagesize", "30")).getData();
        assertEquals("1", detail.getGame_info().getWin_count());
        assertEquals("" + win, detail.getList().get(0).getWin_coins());

        CoinResponse coins = (CoinResponse) post(ApiUrls.USER_COIN, CoinResponse.class, "token", token);
        assertEquals(StubServer.START_COINS - GameRoutes.WEIGHTS[sum] + win, coins.getData().getCoin());
    }

    @Test
    public void todaysRankingListsTheWinner() throws Exception {
        String token = betOnTheDrawnSumAndWait();
        GameRankResponse rank = (GameRankResponse) post("/NumGame/getGameRank", GameRankResponse.class,
                "token", token, "ymd", new SimpleDateFormat("yyyyMMdd").format(new Date()));
        assertEquals(1, rank.getData().getList().size());
        assertEquals(1, rank.getData().getList().get(0).getRank());
        assertEquals((int) (GameRoutes.WEIGHTS[sum] * GameRoutes.awardRate(sum)), rank.getData().getList().get(0).getCoin());
    }

    @Test
    public void statisticsTellBigOrSmallAndEvenOrOdd() throws Exception {
        String token = betOnTheDrawnSumAndWait();
        GameStatisticsResponse stats = (GameStatisticsResponse) post("/NumGame/getGameStat", GameStatisticsResponse.class, "token", token, "page", "1");
        assertEquals("" + sum, stats.getData().getList().get(0).getLucky_num());
        assertEquals(sum >= 14 ? "B" : "S", stats.getData().getList().get(0).getBs());
        assertEquals(sum % 2 == 0 ? "E" : "O", stats.getData().getList().get(0).getOe());
    }

    private String betOnTheDrawnSumAndWait() throws Exception {
        String token = login("5550202");
        assertEquals(0, bet(token, 1, "[" + sum + "]", "1.0").getData().getStatus());
        long end = System.currentTimeMillis() + 6000;
        GameRoundInfo round;
        do {
            Thread.sleep(200);
            round = ((GameStatusResponse) post("/NumGame/getGameStatus", GameStatusResponse.class, "token", token)).getData();
        } while (round.getBout() == 1 && round.getStatus() == 0 && System.currentTimeMillis() < end);
        return token;
    }

    private GameBetResponse bet(String token, long bout, String nums, String rate) throws Exception {
        return (GameBetResponse) post("/NumGame/bet", GameBetResponse.class, "token", token, "bout", "" + bout,
                "num", nums, "lv", "0", "rate", rate, "from", "1", "data_id", "room1");
    }

    private String login(String phone) throws Exception {
        String code = ((JSONObject) post(ApiUrls.SEND_CODE, null, "phone", phone)).getJSONObject("data").getString("code");
        return ((LoginResponse) post(ApiUrls.CODE_LOGIN, LoginResponse.class, "auth_id", phone, "auth_code", code)).getData().getToken();
    }

    /** Posts the key/value pairs and returns what reached the handler: bean or JSON. */
    private Object post(String path, Class<?> bean, String... kv) throws InterruptedException {
        RequestParams params = new RequestParams();
        for (int i = 0; i < kv.length; i += 2) {
            params.put(kv[i], kv[i + 1]);
        }
        AtomicReference<Object> outcome = new AtomicReference<>();
        HttpRestClient.post(ApiUrls.getUrl(path), params, new JSONHttpResponseHandler<Object>(bean) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                outcome.set(response);
            }

            @Override
            public void onTSuccess(Object data) {
                outcome.set(data);
            }

            @Override
            public void onFailure(Throwable throwable) {
                outcome.set(throwable);
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (outcome.get() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertNotNull("no answer from " + path, outcome.get());
        return outcome.get();
    }
}

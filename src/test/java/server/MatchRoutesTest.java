package server;

import static com.mt.http.net.HttpRestClientTest.post;
import static org.junit.Assert.assertEquals;

import com.brivovan.live.keep.bean.http.CoinResponse;
import com.brivovan.live.keep.bean.http.DiscoverMatchResponse;
import com.brivovan.live.keep.bean.http.MissionLogsResponse;
import com.brivovan.live.keep.bean.http.login.LoginResponse;
import com.brivovan.live.love.core.api.ApiUrls;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.HttpRestClientTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Matching through the app's HTTP client and response beans: a pair is made from two waiting users. */
@RunWith(RobolectricTestRunner.class)
public class MatchRoutesTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = HttpRestClientTest.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aimedApplyPairsWithARandomApplicantAndBothSeeTheMatch() throws Exception {
        LoginResponse.LoginData a = login("5550200");
        LoginResponse.LoginData b = login("5550201");

        DiscoverMatchResponse grid = (DiscoverMatchResponse) post(ApiUrls.DISCOVER_LIST, DiscoverMatchResponse.class,
                "token", a.getToken(), "page", "1");
        assertEquals(b.getUid(), grid.getData().getList().get(0).getUid());

        JSONObject waiting = (JSONObject) post(ApiUrls.MISSION_APPLY, null, "token", a.getToken(), "type", "4",
                "tuid", "" + b.getUid());
        assertEquals(1, waiting.getJSONObject("data").getInt("state"));
        JSONObject matched = (JSONObject) post(ApiUrls.MISSION_APPLY, null, "token", b.getToken(), "type", "4");
        assertEquals(a.getUid(), matched.getJSONObject("data").getInt("tuid"));

        MissionLogsResponse logs = (MissionLogsResponse) post(ApiUrls.MISSION_LOGS, MissionLogsResponse.class,
                "token", a.getToken());
        assertEquals("" + b.getUid(), logs.getData().get(0).getUid());
        CoinResponse coins = (CoinResponse) post(ApiUrls.USER_COIN, CoinResponse.class, "token", b.getToken());
        assertEquals(StubServer.START_COINS - MatchRoutes.MATCH_PRICE, coins.getData().getCoin());
    }

    @Test
    public void applyWithoutTypeCancelsTheWait() throws Exception {
        LoginResponse.LoginData a = login("5550202");
        LoginResponse.LoginData b = login("5550203");
        post(ApiUrls.MISSION_APPLY, null, "token", a.getToken(), "type", "4");
        HttpBaseResponse cancel = (HttpBaseResponse) post(ApiUrls.MISSION_APPLY, HttpBaseResponse.class, "token", a.getToken());
        assertEquals(1, cancel.getResult());

        JSONObject apply = (JSONObject) post(ApiUrls.MISSION_APPLY, null, "token", b.getToken(), "type", "4");
        assertEquals(1, apply.getJSONObject("data").getInt("state"));
    }

    private static LoginResponse.LoginData login(String phone) throws Exception {
        JSONObject sent = (JSONObject) post(ApiUrls.SEND_CODE, null, "phone", phone);
        LoginResponse login = (LoginResponse) post(ApiUrls.CODE_LOGIN, LoginResponse.class,
                "auth_id", phone, "auth_code", sent.getJSONObject("data").getString("code"));
        return login.getData();
    }
}

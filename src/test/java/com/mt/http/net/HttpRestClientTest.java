package com.mt.http.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.brivovan.live.keep.bean.http.CoinResponse;
import com.brivovan.live.keep.bean.http.login.LoginResponse;
import com.brivovan.live.keys.AppKeys;
import com.brivovan.live.love.core.api.ApiUrls;
import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.iface.IHttpCallback;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import server.StubServer;

/**
 * HttpRestClient and JSONHttpResponseHandler against the stand-in server on a free loopback port,
 * with plain (non-production) bodies. The HTTP config is the test's own: the app's needs the
 * native security key, which this build refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpRestClientTest {
    private StubServer server;
    /** The server setting before this test (the shared test server's), put back afterwards. */
    private final String previous = System.getProperty(ApiUrls.SERVER_PROPERTY);

    @Before
    public void setUp() {
        server = startServer();
    }

    /** Starts a stand-in server on a free port and points the app's HTTP client at it. */
    public static StubServer startServer() {
        StubServer server = StubServer.start(0);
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
        return server;
    }

    @After
    public void tearDown() {
        server.stop();
        if (previous != null) {
            System.setProperty(ApiUrls.SERVER_PROPERTY, previous);
        }
    }

    @Test
    public void phoneCodeLoginCreatesAnAccountWithStartCoins() throws Exception {
        JSONObject sent = (JSONObject) post(ApiUrls.SEND_CODE, null, "phone", "5550100");
        String code = sent.getJSONObject("data").getString("code");

        LoginResponse login = (LoginResponse) post(ApiUrls.CODE_LOGIN, LoginResponse.class,
                "auth_id", "5550100", "auth_code", code);
        assertEquals(1, login.getResult());
        assertEquals("reg", login.getData().getType());
        assertTrue(login.getData().getUid() > 0);

        CoinResponse coins = (CoinResponse) post(ApiUrls.USER_COIN, CoinResponse.class,
                "uid", "" + login.getData().getUid(), "token", login.getData().getToken());
        assertEquals(StubServer.START_COINS, coins.getData().getCoin());
    }

    @Test
    public void wrongCodeAnswersAResultOtherThanOne() throws Exception {
        post(ApiUrls.SEND_CODE, null, "phone", "5550101");
        HttpBaseResponse answer = (HttpBaseResponse) post(ApiUrls.CODE_LOGIN, LoginResponse.class,
                "auth_id", "5550101", "auth_code", "not-the-code");
        assertEquals(0, answer.getResult());
        assertEquals("wrong phone or code", answer.getMsg());
    }

    @Test
    public void unreachableServerEndsInOnFailure() throws Exception {
        server.stop();
        Object outcome = post(ApiUrls.USER_COIN, CoinResponse.class, "token", "t");
        assertTrue(String.valueOf(outcome), outcome instanceof java.io.IOException);
    }

    /** Posts the key/value pairs and returns what reached the handler: bean, JSON or Throwable. */
    public static Object post(String path, Class<?> bean, String... kv) throws InterruptedException {
        RequestParams params = new RequestParams();
        for (int i = 0; i < kv.length; i += 2) {
            params.put(kv[i], kv[i + 1]);
        }
        AtomicReference<Object> outcome = new AtomicReference<>();
        JSONHttpResponseHandler<Object> handler = new JSONHttpResponseHandler<Object>(bean) {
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
        };
        HttpRestClient.post(ApiUrls.getUrl(path), params, handler);
        long end = System.currentTimeMillis() + 10000;
        while (outcome.get() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertNotNull("no answer from " + path, outcome.get());
        return outcome.get();
    }
}

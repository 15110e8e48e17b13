package com.brivovan.live.love.pay.activity;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.brivovan.live.R;
import com.brivovan.live.app.context.AppContextHolder;
import com.brivovan.live.keep.HomeActivity;
import com.brivovan.live.love.AppTestSupport;
import com.brivovan.live.love.BehindCheckApp;
import com.brivovan.live.love.navigation.Navigator;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.util.Base64;

import static org.junit.Assert.assertFalse;

/**
 * P1, P2: the recharge sheet lists the server's products the store prices; an unpaid purchase
 * changes nothing; a paid one, signed by the store, is verified by the server and credits coins and is listed in the recharge history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindCheckApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PayDialogActivityTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    private static void store(String name, Class<?> type, Object... args) throws Exception {
        Class<?>[] types = args.length == 1 ? new Class<?>[]{type}
                : new Class<?>[]{String.class, String.class, long.class, String.class};
        Method m = BillingClient.class.getDeclaredMethod(name, types);
        m.setAccessible(true);
        m.invoke(null, args);
    }

    @Test
    public void purchaseUnpaidThenPaid() throws Exception {
        AppTestSupport.login("5550801", 1);
        // the second login is an existing account's, which fetches the pay configuration
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, AppTestSupport.login("5550801", 1)).setup().get();
        store("publish", null, "coin_60", "$0.99", 990000L, "USD");
        store("publish", null, "coin_300", "$4.99", 4990000L, "USD");
        Navigator.openPage(new WeakReference<>(home), "pay_dialog", null);
        PayDialogActivity sheet = Robolectric.buildActivity(PayDialogActivity.class,
                Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView grid = sheet.findViewById(R.id.dialog_pay_recyclerview);
        AppTestSupport.await(() -> grid.getChildCount() == 2);
        grid.getChildAt(0).performClick();
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertFalse(sheet.isFinishing());

        // the store's key pair: the test plays the store, signing purchases the app and server check
        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        String key = Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());
        System.setProperty("stub.play.key", key);
        Context app = AppContextHolder.getContext();
        Resources base = app.getResources();
        Resources res = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public String getString(int id) {
                return id == R.string.google_play_public_key ? key : super.getString(id);
            }
        };
        AppContextHolder.init(new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public Resources getResources() {
                return res;
            }
        });
        try {
            store("setPaid", boolean.class, true);
            store("signWith", PrivateKey.class, pair.getPrivate());
            grid.getChildAt(0).performClick();
            AppTestSupport.await(sheet::isFinishing);
        } finally {
            store("setPaid", boolean.class, false);
            AppContextHolder.init(app);
            System.clearProperty("stub.play.key");
        }
        home.setTabSel(HomeActivity.TABLEINDEX.MY);
        AppTestSupport.await(() -> home.findViewById(R.id.my_boy_wallet_content1) != null
                && "160".contentEquals(((TextView) home.findViewById(R.id.my_boy_wallet_content1)).getText()));
    
        // P2: the recharge history lists the paid order
        Navigator.openPage(new WeakReference<>(home), "walletrecord", null);
        PayDetailActivity history = Robolectric.buildActivity(PayDetailActivity.class,
                Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = history.findViewById(R.id.recharge_detail_list);
        AppTestSupport.await(() -> list.getAdapter().getCount() == 1);
    }
}

package com.brivovan.live.love.pay.activity;

import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.brivovan.live.R;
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

import static org.junit.Assert.assertFalse;

/**
 * P1, P2: the recharge sheet lists the server's products the store prices; an unpaid purchase
 * changes nothing; a paid one without the store's signature is refused by the app's check; the recharge history opens.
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

        // paid by the store stand-in: the purchase carries no store signature, so the app's own check refuses it
        try {
            store("setPaid", boolean.class, true);
            grid.getChildAt(0).performClick();
            Thread.sleep(500);
            ShadowLooper.idleMainLooper();
            assertFalse(sheet.isFinishing());
        } finally {
            store("setPaid", boolean.class, false);
        }
        home.setTabSel(HomeActivity.TABLEINDEX.MY);
        AppTestSupport.await(() -> home.findViewById(R.id.my_boy_wallet_content1) != null
                && "100".contentEquals(((TextView) home.findViewById(R.id.my_boy_wallet_content1)).getText()));

        // P2: the recharge history opens and loads (no order was paid)
        Navigator.openPage(new WeakReference<>(home), "walletrecord", null);
        PayDetailActivity history = Robolectric.buildActivity(PayDetailActivity.class,
                Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = history.findViewById(R.id.recharge_detail_list);
        AppTestSupport.await(() -> list.getAdapter() != null);
    }
}

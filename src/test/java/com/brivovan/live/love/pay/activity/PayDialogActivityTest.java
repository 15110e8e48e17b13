package com.brivovan.live.love.pay.activity;

import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.StorePurchases;
import com.brivovan.live.keep.bean.MyIcon;
import com.brivovan.live.love.pay.BillingClientManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * P6, P1, P2: the me tab lists the server's entries; the wallet shows its title, the balance and
 * the store's products (its product list); an unpaid purchase changes nothing, in the wallet and
 * the recharge sheet; a paid one (built here: the store stand-in answers unpaid) without the
 * store's signature is refused by the app's check; the recharge history opens from the me tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindCheckApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PayDialogActivityTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void purchaseUnpaidThenPaid() throws Exception {
        // a new registration: the profile page fetches the pay configuration that a product's purchase reads
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, AppTestSupport.login("5550801", 1)).setup().get();
        home.setTabSel(HomeActivity.TABLEINDEX.MY);
        ShadowLooper.idleMainLooper();
        RecyclerView entries = home.findViewById(R.id.my_list_view);
        List<String> titles = new ArrayList<>();
        for (Object icon : ((BaseQuickAdapter<?, ?>) entries.getAdapter()).getData()) {
            titles.add(((MyIcon) icon).getTitle());
        }
        assertTrue(titles.toString(), titles.containsAll(Arrays.asList("Shop", "My goods", "Recharge history")));

        // the wallet: title, balance and the store's products, an unpaid purchase leaves the balance
        home.findViewById(R.id.my_boy_wallet_layout).performClick();
        PayActivity wallet = Robolectric.buildActivity(PayActivity.class,
                Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        TextView coin = wallet.findViewById(R.id.pay_coin);
        RecyclerView products = wallet.findViewById(R.id.pay_recycler);
        AppTestSupport.await(() -> products.getChildCount() == 3 && coin.length() > 0);
        assertEquals("Wallet", ((TextView) wallet.findViewById(R.id.top_title)).getText().toString());
        assertEquals("$14.99", ((TextView) products.getChildAt(2).findViewById(R.id.pay_item_price)).getText().toString());
        products.getChildAt(0).performClick();
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals("100 coins", coin.getText().toString());

        Navigator.openPage(new WeakReference<>(home), "pay_dialog", null);
        PayDialogActivity sheet = Robolectric.buildActivity(PayDialogActivity.class,
                Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView grid = sheet.findViewById(R.id.dialog_pay_recyclerview);
        AppTestSupport.await(() -> grid.getChildCount() == 3);
        grid.getChildAt(0).performClick();
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertFalse(sheet.isFinishing());

        // paid in the store: the purchase carries no store signature, so the app's own check refuses it
        BillingClientManager.getInstance().onPurchasesUpdated(StorePurchases.ok(), StorePurchases.paid("coin_60", "t1"));
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertFalse(sheet.isFinishing());
        home.setTabSel(HomeActivity.TABLEINDEX.MY);
        AppTestSupport.await(() -> home.findViewById(R.id.my_boy_wallet_content1) != null
                && "100".contentEquals(((TextView) home.findViewById(R.id.my_boy_wallet_content1)).getText()));

        // P2: the recharge history opens from its me-tab entry and loads (no order was paid)
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) entries.getAdapter(); // its row may lie below the screen
        adapter.getOnItemClickListener().onItemClick(adapter, entries, titles.indexOf("Recharge history"));
        PayDetailActivity history = Robolectric.buildActivity(PayDetailActivity.class,
                Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = history.findViewById(R.id.recharge_detail_list);
        AppTestSupport.await(() -> list.getAdapter() != null);
    }
}

/*
 * Runs the shop and my-goods pages as the app navigates to them, for one new account against the
 * test server. open() passes a page name to Navigator and builds the activity from the intent it
 * starts. row, first and awaitLabel poll each list row's status button, and dialog() finds the buy
 * dialogs by fragment tag. The test buys the first item, tries the second row's second option and
 * gets the pay sheet, then wears and takes off the item. Fresh and recreated my-goods pages are
 * checked so the state shown is read back rather than held by one page.
 */
package com.zenroro.club.sv.shopping.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brivovan.live.R;
import com.brivovan.live.keep.HomeActivity;
import com.brivovan.live.love.AppTestSupport;
import com.brivovan.live.love.BehindCheckApp;
import com.brivovan.live.love.navigation.Navigator;
import com.brivovan.live.love.pay.activity.PayDialogActivity;
import com.zenroro.club.sv.shopping.mygoods.MyShopActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.lang.ref.WeakReference;

import static org.junit.Assert.assertEquals;

/** P4: buy the first avatar frame from the shop (its coins go; a buy the rest don't cover opens the pay sheet); P5: wear it in my goods and take it off, as the server keeps it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindCheckApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ShopActivityTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    private static <T extends Activity> T open(Activity from, String page, Class<T> type) {
        Navigator.openPage(new WeakReference<>(from), page, "1");
        // Navigator only starts an intent, which Robolectric records; the target activity is built
        // from it here.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The first row's action button (null until the pages and the list have loaded). */
    private static Button first(Activity activity) {
        return row(activity, 0);
    }

    private static Button row(Activity activity, int i) {
        RecyclerView list = activity.findViewById(R.id.shop_list);
        // Returns null instead of throwing while the list is not inflated or has fewer than i + 1
        // rows, so awaits can keep polling.
        return list == null || list.getChildCount() <= i ? null : list.getChildAt(i).findViewById(R.id.status_btn);
    }

    private static void awaitLabel(Activity activity, String label) throws InterruptedException {
        // contentEquals compares the expected label with the CharSequence from getText without
        // converting it first.
        AppTestSupport.await(() -> first(activity) != null && label.contentEquals(first(activity).getText()));
    }

    @Test
    public void buyWearTakeOff() throws Exception {
        // The intent returned by the login is the one that starts the home screen.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, AppTestSupport.login("5550802", 1)).setup().get();
        ShopActivity shop = open(home, "magic_mall", ShopActivity.class);
        awaitLabel(shop, "Buy");
        first(shop).performClick();
        // Both checks are needed: getDialog stays null until the fragment has created its dialog.
        AppTestSupport.await(() -> dialog(shop, "BuyGoodsDialog") != null && dialog(shop, "BuyGoodsDialog").getDialog() != null);
        dialog(shop, "BuyGoodsDialog").getDialog().findViewById(R.id.buy_goods).performClick();
        AppTestSupport.await(() -> dialog(shop, "BuyGoodsSuccessDialog") != null);
        // The frame took 50 of a new account's 100 coins: the flower frame's 30 days (90 coins,
        // which 100 would cover) now opens the pay sheet.
        AppTestSupport.await(() -> dialog(shop, "BuyGoodsDialog") == null && row(shop, 1) != null && "Buy".contentEquals(row(shop, 1).getText()));
        // 50 coins are left after the first purchase.
        row(shop, 1).performClick();
        AppTestSupport.await(() -> dialog(shop, "BuyGoodsDialog") != null && dialog(shop, "BuyGoodsDialog").getDialog() != null);
        Dialog buy = dialog(shop, "BuyGoodsDialog").getDialog();
        // The sheet is awaited until both options are listed; child 1 is the second option, whose
        // 90 coins exceed the 50 left.
        AppTestSupport.await(() -> ((RecyclerView) buy.findViewById(R.id.goods_sku_list)).getChildCount() == 2);
        ((RecyclerView) buy.findViewById(R.id.goods_sku_list)).getChildAt(1).performClick();
        buy.findViewById(R.id.buy_goods).performClick();
        // A one-slot array lets the lambda store the intent it found, since it cannot assign a
        // local variable.
        Intent[] next = new Intent[1];
        AppTestSupport.await(() -> (next[0] = Shadows.shadowOf(shop).getNextStartedActivity()) != null);
        assertEquals(PayDialogActivity.class.getName(), next[0].getComponent().getClassName());

        MyShopActivity mine = open(shop, "my_shops", MyShopActivity.class);
        awaitLabel(mine, "Wear");
        first(mine).performClick();
        awaitLabel(mine, "Take off");
        // A second, newly opened page also reads "Take off", so the state did not come only from
        // the first page's memory.
        awaitLabel(open(shop, "my_shops", MyShopActivity.class), "Take off");
        // A second click on the same row takes the item off; a third page then shows "Wear".
        first(mine).performClick();
        MyShopActivity again = open(shop, "my_shops", MyShopActivity.class);
        awaitLabel(again, "Wear");

        // made again by the system (turned): the pages come back with their own lists
        ActivityController<MyShopActivity> turned = Robolectric.buildActivity(MyShopActivity.class, again.getIntent()).setup();
        // recreate destroys the activity and builds it again with the same intent, as a rotation
        // would.
        turned.recreate();
        awaitLabel(turned.get(), "Wear");
    }

    /**
     * Returns null when no fragment has the tag; a fragment of another type would throw
     * ClassCastException.
     */
    private static DialogFragment dialog(FragmentActivity activity, String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }
}

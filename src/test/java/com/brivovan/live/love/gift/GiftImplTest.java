/*
 * Drives the gift service and two gift views against the shared test server, on a paused main
 * looper. A logged-in home screen is built first. Three observers then record each list as a
 * tagged string of gift names, and the test waits until all three lists have arrived. It asks for
 * the live list again, expects a single answer after one looper idle, and unregisters that
 * observer. It then checks the index handed on by the choice dialog, and drives a locked bag item
 * through its unlock dialog to the server's refusal toast.
 */
package com.brivovan.live.love.gift;

import com.brivovan.live.R;
import com.brivovan.live.keep.HomeActivity;
import com.brivovan.live.keep.bean.Gift;
import com.brivovan.live.keep.observer.Observer;
import com.brivovan.live.keep.observer.ServiceClient;
import com.brivovan.live.love.AppTestSupport;
import com.brivovan.live.love.BehindCheckApp;
import com.brivovan.live.love.gift.view.GiftChoiceDialog;
import com.brivovan.live.love.gift.view.GiftSender;
import com.brivovan.live.keep.bean.http.BackpackGetResponse;
import com.google.gson.Gson;
import android.app.Dialog;
import android.widget.TextView;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** P3: the gift service answers the live, luck and spice lists from the server, then from its cache; the gift choice hands on the option picked; a locked bag gift's unlock dialog asks the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindCheckApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GiftImplTest {

    @BeforeClass
    public static void server() {
        // JUnit runs this once for the class before the test, so the login and gift requests below
        // have the server setup they call.
        AppTestSupport.server();
    }

    /**
     * Joins the names in list order, each followed by a comma, so Rose and Heart become
     * "Rose,Heart,"; an empty list gives an empty string. The trailing comma is why every expected
     * string below ends in one.
     */
    private static String names(List<Gift> gifts) {
        StringBuilder s = new StringBuilder();
        for (Gift g : gifts) {
            s.append(g.getName()).append(',');
        }
        return s.toString();
    }

    @Test
    public void giftListsAndChoice() throws Exception {
        // Logging in yields the intent the home activity is built from, and setup() takes it
        // through create, start and resume. The activity is needed later as the host of both
        // dialogs.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, AppTestSupport.login("5550805", 1)).setup().get();
        GiftService gifts = ServiceClient.getService(GiftService.class);
        // Every observer appends to this one list with its kind as a prefix, so contains() finds
        // each answer whatever order the three arrive in.
        List<String> got = new ArrayList<>();
        Observer<List<Gift>> live = list -> got.add("live:" + names(list));
        Observer<List<Gift>> luck = list -> got.add("luck:" + names(list));
        Observer<List<Gift>> spice = list -> got.add("spice:" + names(list));
        // The observers are registered before the requests, so an answer delivered as soon as a
        // request completes is still recorded.
        gifts.observeLiveGiftReceipt(live, true);
        gifts.observeLuckGiftReceipt(luck, true);
        gifts.observeSpiceGiftReceipt(spice, true);
        gifts.requestLiveGift();
        gifts.requestLuckGift();
        gifts.requestSpiceGift();
        // Three entries are one per list if each request answered once; the contains checks below
        // confirm which answers came.
        AppTestSupport.await(() -> got.size() >= 3);
        assertEquals(true, got.contains("live:Rose,Heart,Crown,"));
        assertEquals(true, got.contains("luck:Lucky clover,Lucky star,"));
        assertEquals(true, got.contains("spice:Pepper,Fire,"));
        // within a minute the memory copy answers at once, with no request
        got.clear();
        gifts.requestLiveGift();
        // Idling the paused looper runs whatever the request posted; the exact string check then
        // proves a single live answer and nothing from the luck or spice observers.
        ShadowLooper.idleMainLooper();
        assertEquals("[live:Rose,Heart,Crown,]", got.toString());
        // Passing false unregisters the live observer, so later deliveries no longer reach the
        // shared list.
        gifts.observeLiveGiftReceipt(live, false);

        GiftChoiceDialog choice = new GiftChoiceDialog();
        // A one-element array lets the lambda write the index, since a captured local must be
        // effectively final; -1 means no pick happened.
        int[] picked = {-1};
        choice.setSelectCallBack(index -> {
            picked[0] = index;
            // The callback is a Kotlin function type, so it has to return Unit.
            return kotlin.Unit.INSTANCE;
        });
        choice.show(home.getSupportFragmentManager(), "choice");
        // Showing a dialog fragment is a pending transaction, and idling commits it so getDialog()
        // has a view to search.
        ShadowLooper.idleMainLooper();
        choice.getDialog().findViewById(R.id.option_one).performClick();
        assertEquals(1, picked[0]);

        // a locked bag gift opens its unlock dialog; the server holds no such item in this bag
        BackpackGetResponse.BackpackGet locked = new Gson().fromJson(
                "{\"id\":7,\"giftid\":\"1001\",\"name\":\"Rose\",\"lock\":1,\"unlock_str\":\"Unlock\"}",
                BackpackGetResponse.BackpackGet.class);
        // Binds the singleton sender to the home activity, which then hosts the unlock dialog
        // opened below.
        GiftSender.getInstance().bind(null, home);
        GiftSender.getInstance().onLockedGift(locked);
        ShadowLooper.idleMainLooper();
        // The latest dialog shown is the unlock dialog just opened for the locked item.
        Dialog unlock = ShadowDialog.getLatestDialog();
        assertEquals("Rose", ((TextView) unlock.findViewById(R.id.tv_get_gift)).getText().toString());
        unlock.findViewById(R.id.tv_send_gift).performClick();
        // The click sends the unlock request, and the wait polls until the server's refusal
        // becomes the latest toast.
        AppTestSupport.await(() -> "no such locked item".equals(ShadowToast.getTextOfLatestToast()));
    }
}

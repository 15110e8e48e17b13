/*
 * Checks that the script bridge added to the web page as clientToHtml drives native screens, both
 * from the full-screen page and from its dialog form. Navigator.openPage on a logged-in home
 * screen only records a start intent, and the test builds each page activity from it. The js
 * helper then calls bridge methods by reflection, as the page script would. After each call the
 * test checks the title view, the next started activity or the latest dialog.
 */
package com.brivovan.live.love.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.brivovan.live.R;
import com.brivovan.live.keep.HomeActivity;
import com.brivovan.live.love.AppTestSupport;
import com.brivovan.live.love.BehindCheckApp;
import com.brivovan.live.love.navigation.Navigator;
import com.brivovan.live.love.pay.activity.PayDetailActivity;
import com.brivovan.live.love.pay.activity.PayDialogActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;

/** P8: the web page and its dialog form answer the page's script through clientToHtml. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindCheckApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CacheWebViewActivityTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    /** Calls the page script's bridge method on the activity's web view. */
    private static void js(Activity page, String method, String... args) throws Exception {
        // Robolectric's web view shadow keeps each object added as a script interface, so the
        // bridge is fetched by the name the page script uses.
        Object bridge = Shadows.shadowOf((WebView) page.findViewById(R.id.activity_webview)).getJavascriptInterface("clientToHtml");
        // Every bridge argument is a String, so the signature is that many String parameters:
        // pageJump with two arguments looks up pageJump(String, String). No such method throws
        // NoSuchMethodException and fails the test.
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method m = bridge.getClass().getMethod(method, types);
        // The cast to Object[] spreads the arguments as the varargs array instead of passing the
        // array as one argument.
        m.invoke(bridge, (Object[]) args);
    }

    private static String started(Activity from) {
        // Consumes the next intent the activity started and gives null when there is none, so the
        // equality check reports a mismatch and not a null pointer.
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void pageAndDialogBridges() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, AppTestSupport.login("5550804", 1)).setup().get();
        // openPage only records a start intent; the test builds the page activity from the intent
        // the home shadow kept.
        Navigator.openPage(new WeakReference<>(home), "task", null);
        CacheWebViewActivity page = Robolectric.buildActivity(CacheWebViewActivity.class,
                Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        js(page, "pageTitle", "Tasks");
        // The title changes after a posted step, so the test polls, and contentEquals compares
        // directly with the CharSequence the view holds.
        AppTestSupport.await(() -> "Tasks".contentEquals(((TextView) page.findViewById(R.id.top_title)).getText()));
        js(page, "pageJump", "walletrecord", "");
        // The walletrecord jump starts the pay detail screen within the bridge call, so it is
        // checked without a wait.
        assertEquals(PayDetailActivity.class.getName(), started(page));
        js(page, "pageJump", "invite_share", "1");
        // The invite share answer is a dialog: the wait requires it to be showing, with a message
        // view whose text contains "my id is".
        AppTestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().contains("my id is"));

        Navigator.openPage(new WeakReference<>(home), "daily_award", "http://127.0.0.1/page/award");
        // The dialog form is its own activity class, built from the second intent the home screen
        // started, and its bridge answers pay_dialog as well.
        CacheWebViewDialogActivity sheet = Robolectric.buildActivity(CacheWebViewDialogActivity.class,
                Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        js(sheet, "pageJump", "pay_dialog", "");
        assertEquals(PayDialogActivity.class.getName(), started(sheet));
    }
}

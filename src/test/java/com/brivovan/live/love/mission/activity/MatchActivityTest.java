/*
 * Runs one matching story across two accounts. She starts video matching and the test waits for
 * her waiting tip. He then opens the match hub from his me tab and finds her on the discover tab,
 * using the footer's refresh when she is not loaded. His video tap starts the apply screen, which
 * shows the match, starts the call to her and stays open past the countdown. The hub's logs list
 * her first. The helpers opened and next turn a page link or a click into the intent it started.
 */
package com.brivovan.live.love.mission.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brivovan.live.R;
import com.brivovan.live.agora.avchat.helper.AgoraAVChatStateHelper;
import com.brivovan.live.common.keys.IntentKeys;
import com.brivovan.live.keep.HomeActivity;
import com.brivovan.live.keep.bean.MyIcon;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.love.mission.adapter.DiscoverAdapter;
import com.brivovan.live.love.AppTestSupport;
import com.brivovan.live.love.BehindCheckApp;
import com.brivovan.live.love.navigation.Navigator;
import com.brivovan.live.ui.activitys.avchat.AgoraAVChatActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

/**
 * X5: she starts video matching and waits (status poll shows her waiting). X1: his me tab's Match
 * entry opens the match hub, whose discover tab lists her; the video tap applies and pairs them; X3: the waiting screen shows
 * the match the server tells him of and the match call to her follows; X4: his match history lists her.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindCheckApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MatchActivityTest {
    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void girlWaitsHeAppliesFromDiscoverAndSeesTheMatch() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        AppTestSupport.login("5550711", 2);
        int her = UserLoginInfo.getInstance().getUid();
        // Her screen is opened as a page link with no activity, so its intent is read from the
        // application's shadow.
        GirlVideoMatchActivity girl = Robolectric.buildActivity(GirlVideoMatchActivity.class, opened(null, "gmatch")).setup().get();
        girl.findViewById(R.id.activity_girl_video_match_start).performClick();
        TextView waiting = girl.findViewById(R.id.activity_girl_video_match_start_tips);
        // Moves the paused looper's clock five seconds ahead, so delayed steps such as the status
        // poll get to run.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        AppTestSupport.await(() -> "1".equals(waiting.getText().toString()) && waiting.isShown());
        girl.finish();

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, AppTestSupport.login("5550710", 1)).setup().get();
        // Switching to the me tab and idling lets its entry list bind before it is searched.
        home.setTabSel(HomeActivity.TABLEINDEX.MY);
        ShadowLooper.idleMainLooper();
        RecyclerView entries = home.findViewById(R.id.my_list_view);
        // The Match entry is found by title, not by a fixed position, and its index is used for
        // scrolling and the holder lookup.
        int match = 0;
        while (!"Match".equals(((MyIcon) ((BaseQuickAdapter<?, ?>) entries.getAdapter()).getItem(match)).getTitle())) match++;
        // Scrolling first and idling makes the recycler view bind a holder at that position, which
        // the lookup needs.
        entries.scrollToPosition(match);
        ShadowLooper.idleMainLooper();
        entries.findViewHolderForAdapterPosition(match).itemView.performClick(); // his way to the hub
        MatchActivity hub = Robolectric.buildActivity(MatchActivity.class, next(home)).setup().get();
        ((ViewPager) hub.findViewById(R.id.match_activity_viewpager)).setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        // A FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so this
        // finds the discover fragment at position 1 after the pager moved there.
        RecyclerView grid = hub.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.match_activity_viewpager + ":1")
                .getView().findViewById(R.id.rv_discover);
        DiscoverAdapter cards = (DiscoverAdapter) grid.getAdapter();
        int[] at = {-1};
        // Each poll scans the loaded cards for her uid and keeps the last match. If she is absent
        // and a footer exists, the footer's refresh is clicked, so polling pages on until she is
        // found.
        AppTestSupport.await(() -> {
            for (int i = 0; i < cards.getData().size(); i++) if (cards.getData().get(i).getUid() == her) at[0] = i;
            if (at[0] < 0 && cards.getFooterLayoutCount() > 0) { // not on this page: the footer's refresh asks for the next
                grid.scrollToPosition(cards.getItemCount() - 1);
                ShadowLooper.idleMainLooper();
                grid.findViewHolderForAdapterPosition(cards.getItemCount() - 1).itemView.findViewById(R.id.cl_refresh_btn).performClick();
            }
            return at[0] >= 0;
        });
        // Scrolled into view and idled for the same reason as the Match entry, so her card has a
        // holder.
        grid.scrollToPosition(at[0]);
        ShadowLooper.idleMainLooper();
        View card = grid.findViewHolderForAdapterPosition(at[0]).itemView;
        card.findViewById(R.id.lottie_video_btn).performClick();
        Intent apply = next(hub);
        assertEquals(MissionApplyActivity.class.getName(), apply.getComponent().getClassName());

        // Any source is given a 600 000 ms duration and no preparation delay, so the waiting
        // screen's player prepares under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0)); // the host plays no sound
        MissionApplyActivity wait = Robolectric.buildActivity(MissionApplyActivity.class, apply).setup().get();
        AppTestSupport.await(() -> wait.findViewById(R.id.mission_success_view).isShown()); // the server's tip of the match
        assertEquals(AgoraAVChatActivity.class.getName(), next(wait).getComponent().getClassName()); // then the match call
        // The call helper holds her uid in string form as its peer.
        assertEquals(String.valueOf(her), AgoraAVChatStateHelper.getInstance().getPeerAccount());
        // Moves the clock 31 seconds ahead, past the countdown the next check refers to.
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        assertFalse(wait.isFinishing()); // matched: no "busy" at the countdown's end

        hub.findViewById(R.id.mission_logs_btn).performClick();
        MissionLogsActivity logs = Robolectric.buildActivity(MissionLogsActivity.class, next(hub)).setup().get();
        RecyclerView list = logs.findViewById(R.id.mission_logs_listview);
        // Polls until more than one row is attached before the first row is clicked.
        AppTestSupport.await(() -> list.getChildCount() > 1);
        list.getChildAt(0).performClick(); // the newest match: her profile
        // Her profile is recognized by the user id extra, which reads 0 when absent.
        assertEquals(her, next(logs).getIntExtra(IntentKeys.USER_ID, 0));
    }

    /** The screen a page link opens (Navigator.openPage, as banners and pushes use it). */
    private static Intent opened(Activity from, String page) throws InterruptedException {
        // A null source falls back to the application context; the intent is then read from the
        // application's shadow, and otherwise from the source activity.
        Navigator.openPage(new WeakReference<>(from == null ? RuntimeEnvironment.getApplication() : from), page, null);
        return from == null ? Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() : next(from);
    }

    /**
     * Polls until the activity has started something and returns that intent, consuming it; the
     * one-element array carries it out of the lambda.
     */
    private static Intent next(Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        AppTestSupport.await(() -> (next[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }
}

/*
 * Follows the game from a live room. Two accounts sign in, the home live tab waits for the game
 * party, and an audio room for the host is opened through Navigator. The room's game button must
 * open the sheet fragment tagged "sssssss" with a running timer. Its close button must leave a
 * small window whose text shows a betting countdown, and clicking that window must bring the sheet
 * back. smallWindow finds the window by searching each fragment's game_small_view box.
 */
package com.mz.brameren.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brameren.GameSdk;
import com.brameren.R;
import com.brivovan.live.keep.HomeActivity;
import com.brivovan.live.keep.bean.HallMasterData;
import com.brivovan.live.love.AppTestSupport;
import com.brivovan.live.love.BehindCheckApp;
import com.brivovan.live.love.chatroom.helper.game.GameManager;
import com.brivovan.live.love.navigation.Navigator;
import com.mz.brameren.view.ui.BrameRenDialogFragmentTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.lang.ref.WeakReference;

import io.agora.vlive.ui.live.LiveOnActivity;
import io.agora.vlive.ui.live.view.LiveStyle;

/** The game in a live room (G1, G9): the room's game button opens the sheet; closing it leaves the small window. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindCheckApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SmallGameViewTest {
    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void liveRoomOpensTheSheetAndClosingItLeavesTheSmallWindow() throws Exception {
        // The value signIn returns is used below as the host's room id.
        String host = BrameRenDialogFragmentTest.signIn("5550311", 2);
        BrameRenDialogFragmentTest.signIn("5550312", 1);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(com.brivovan.live.R.id.home_tab_live).performClick();
        // The room is only opened after the game manager reports the party ready.
        AppTestSupport.await(() -> GameManager.getInstance().isPartyReady());
        // A hall entry for the host's room as an audio live; Navigator turns it into the intent
        // that starts LiveOnActivity.
        HallMasterData master = new HallMasterData();
        master.setRoomid(host);
        master.setLive_type(LiveStyle.AUDIO.getType());
        Navigator.startLiveOnWithData(new WeakReference<>(home), master, false, null);
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        // The room is built from the intent Navigator started, so it carries the entry as its
        // data.
        FragmentActivity room = Robolectric.buildActivity(LiveOnActivity.class, intent).setup().get();
        View button = room.findViewById(com.brivovan.live.R.id.btn_luck_game);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        // The sheet is added asynchronously after the click, so the test waits for its tag.
        AppTestSupport.await(() -> room.getSupportFragmentManager().findFragmentByTag("sssssss") != null);
        DialogFragment sheet = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("sssssss");
        // The timer reads, for example, 25s once the sheet has the round's data.
        AppTestSupport.await(() -> BrameRenDialogFragmentTest.text(sheet.getView(), R.id.game_timer).matches("\\d+s"));

        sheet.getView().findViewById(R.id.close_button).performClick();
        SmallGameView[] window = new SmallGameView[1];
        // The array lets the lambda keep the window it found; await polls until a layer holds one.
        AppTestSupport.await(() -> (window[0] = smallWindow(room)) != null);
        assertEquals(View.VISIBLE, ((View) window[0].getParent()).getVisibility());
        // There are up to five waits, and each timeout is swallowed, because the window may first
        // show a round that is drawing (10 s) rather than betting (30 s).
        for (int i = 0; i < 5 && !BrameRenDialogFragmentTest.text(window[0], R.id.tv_beting).matches(".*\\d+s"); i++) {
            try {   // the window shows the next round the game room announces (a round bets 30 s, draws 10 s)
                AppTestSupport.await(() -> BrameRenDialogFragmentTest.text(window[0], R.id.tv_beting).matches(".*\\d+s"));
            } catch (AssertionError notYet) {
            }
        }
        // This assertion, not the loop, is what fails if no countdown ever appeared.
        assertTrue(BrameRenDialogFragmentTest.text(window[0], R.id.tv_beting).matches(".*\\d+s"));
        window[0].findViewById(R.id.root_view).performClick();
        AppTestSupport.await(() -> room.getSupportFragmentManager().findFragmentByTag("sssssss") != null);
        // The reopened sheet must also be reported as showing by the game SDK.
        assertTrue(GameSdk.getInstance().isGameShowing());
    }

    /** The small window in the room's layer (the pager holds a layer per room). */
    static SmallGameView smallWindow(FragmentActivity room) {
        // Every fragment is searched because the pager holds one layer per room; the first box
        // that has a child wins.
        for (Fragment f : room.getSupportFragmentManager().getFragments()) {
            ViewGroup box = f.getView() == null ? null : f.getView().findViewById(com.brivovan.live.R.id.game_small_view);
            if (box != null && box.getChildCount() > 0) {
                // The box's first child is taken as the small window.
                return (SmallGameView) box.getChildAt(0);
            }
        }
        // Returning null while no layer holds the window keeps the caller's await polling.
        return null;
    }
}

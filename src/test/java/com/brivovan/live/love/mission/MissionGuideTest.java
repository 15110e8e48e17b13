/*
 * Opens two mission screens directly and checks what they show and where a tap leads. The first
 * test logs her account in to learn her uid, then logs in another user and builds the match guide
 * with guide_type 2. It waits for the grid and taps the video button on her card to check the chat
 * intent. The second test builds the guide popup on a home screen from a response parsed with Gson
 * and checks each text. Its go button must start the apply screen with the face image and close
 * the popup.
 */
package com.brivovan.live.love.mission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivovan.live.R;
import com.brivovan.live.keep.HomeActivity;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.keep.bean.http.MissionResponse;
import com.brivovan.live.love.AppTestSupport;
import com.brivovan.live.love.BehindCheckApp;
import com.brivovan.live.love.mission.activity.MissionApplyActivity;
import com.brivovan.live.love.mission.activity.match.MatchGuideActivity;
import com.brivovan.live.love.mission.adapter.MatchGuideAdapter;
import com.google.gson.Gson;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;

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

/** X6: the guide grid and the mission guide popup, which nothing in the tree opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindCheckApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MissionGuideTest {
    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    /** X6, built directly (guide_type extra) because nothing in the tree opens it: the truth-or-dare grid lists her; her card opens the game chat. */
    @Test
    public void truthOrDareGuideListsHerAndOpensTheGameChat() throws Exception {
        // Her login serves only to read her uid; the second login makes the viewer the current
        // user the guide is built for.
        AppTestSupport.login("5551705", 2);
        int her = UserLoginInfo.getInstance().getUid();
        AppTestSupport.login("5551706", 1);
        // guide_type 2 is the value the title check ties to the truth-or-dare guide.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MatchGuideActivity.class).putExtra("guide_type", 2);
        MatchGuideActivity guide = Robolectric.buildActivity(MatchGuideActivity.class, open).setup().get();
        assertEquals("Play truth or dare", ((TextView) guide.findViewById(R.id.match_top_title_layout)).getText().toString());
        RecyclerView grid = guide.findViewById(R.id.rv_discover);
        MatchGuideAdapter cards = (MatchGuideAdapter) grid.getAdapter();
        // The grid fills from a request after setup, so the test waits until the adapter holds
        // data before searching it.
        AppTestSupport.await(() -> !cards.getData().isEmpty());
        int at = 0;
        while (cards.getData().get(at).getUid() != her) at++; // fails past the end when she is not listed
        // Idling lets the recycler view lay out its rows, so a holder exists at her position for
        // the click.
        ShadowLooper.idleMainLooper();
        grid.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.lottie_video_btn).performClick();
        // Consumes the intent the card click started.
        Intent chat = Shadows.shadowOf(guide).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        // The account extra is her uid as a string, built here by concatenating it with an empty
        // string.
        assertEquals("" + her, chat.getStringExtra("account"));
        assertEquals("truth_game", chat.getStringExtra("type"));
    }

    /** X6, built directly because nothing in the tree opens it (its MissionResponse read from JSON as the app's handler reads it): it shows the data; go applies and opens the waiting screen. */
    @Test
    public void missionGuideShowsItsDataAndGoApplies() throws Exception {
        // Granted up front on the shadow application, so any check for these permissions during
        // the popup and apply flow finds them held.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppTestSupport.login("5551707", 1);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // result 1 wraps one data object with a single girl_face entry; getData() hands that
        // object to the popup, and its fields feed the texts checked below.
        MissionResponse response = new Gson().fromJson("{\"result\":1,\"data\":{\"appface\":\"face.png\",\"main_title\":\"Video date\","
                + "\"main_content\":\"Meet someone now\",\"video_txt\":\"1 free card\",\"girl_face\":[{\"appface\":\"her.png\",\"intro\":\"Hi there\"}]}}",
                MissionResponse.class);
        MissionGuideDialog popup = new MissionGuideDialog(home, response.getData());
        // show() creates the content view, so the lookups below find their views right after it.
        popup.show();
        assertEquals("Video date", ((TextView) popup.findViewById(R.id.tv_mission_title)).getText().toString());
        assertEquals("Meet someone now", ((TextView) popup.findViewById(R.id.tv_mission_title2)).getText().toString());
        TextView card = popup.findViewById(R.id.tv_free_card);
        assertEquals("1 free card", card.getText().toString());
        // isShown is true only when the view and all its parents are visible, so present but
        // hidden text would fail here.
        assertTrue(card.isShown());
        // The intro of the first girl_face entry fills the third tips line.
        assertEquals("Hi there", ((TextView) popup.findViewById(R.id.tv_mission_tips3)).getText().toString());
        popup.findViewById(R.id.ll_btn_go).performClick();
        Intent[] next = new Intent[1];
        // The start may follow a request, so the test polls; the assignment inside the condition
        // keeps the intent that getNextStartedActivity consumed.
        AppTestSupport.await(() -> (next[0] = Shadows.shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(MissionApplyActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("face.png", next[0].getStringExtra("appface"));
        assertFalse(popup.isShowing());
    }
}

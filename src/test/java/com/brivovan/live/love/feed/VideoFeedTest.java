/*
 * Tests the feed tab's video page. card() opens home for a viewer, stores the HomeFragment in the
 * tab field and waits until the ViewPager2 adapter has a card and its media player is playing; it
 * then returns the first card's view. One test clicks a card's like, follow, flower and call
 * buttons and checks each result on the card and through FeedRoutes.view on the server. The other
 * sends comments through send(), which looks for the showing comment input in a given fragment
 * manager. Both tests read tab after calling card() to reach the feed fragment and its activity.
 */
package com.brivovan.live.love.feed;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.brivovan.live.R;
import com.brivovan.live.keep.HomeActivity;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.love.AppTestSupport;
import com.brivovan.live.love.BehindCheckApp;
import com.brivovan.live.love.dynamic.activity.DynamicCommentDialog;
import com.brivovan.live.love.dynamic.activity.DynamicDetailActivity;
import com.brivovan.live.love.dynamic.adapter.DynamicVideoAdapter;
import com.brivovan.live.ui.activitys.avchat.AgoraAVChatActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.URL;

import server.FeedRoutes;

/** The video page of the feed tab (its default page) and its comment sheet. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindCheckApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VideoFeedTest {
    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    /**
     * Set by card(HomeActivity) and null until it runs. It must be refreshed after the feed tab is
     * made again.
     */
    private HomeFragment tab;

    /** Logs the viewer in, opens home and waits for the first card (the newest video) to play. */
    private View card(String viewer) throws InterruptedException {
        // Opens home through FeedTabsTest.home, which logs the viewer in as sex 1.
        return card(FeedTabsTest.home(viewer));
    }

    private View card(HomeActivity home) throws InterruptedException {
        tab = FeedTabsTest.feed(home);
        ViewPager2 pager = tab.feedFragment.getView().findViewById(R.id.discover_view_pager);
        DynamicVideoAdapter adapter = (DynamicVideoAdapter) pager.getAdapter();
        // A playing player shows that the first card is bound. The player is fetched again on each
        // poll of the wait.
        AppTestSupport.await(() -> adapter.getItemCount() >= 1 && adapter.getMediaPlayer() != null
                && adapter.getMediaPlayer().isPlaying());
        // The ViewPager2's first child is its internal RecyclerView, and that RecyclerView's first
        // child is the card on screen.
        return ((RecyclerView) pager.getChildAt(0)).getChildAt(0);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** F4: the video plays; her badge (her device connected, in no call); like, follow, a flower, a call at her price, then unlike. */
    @Test
    public void playsLikesFollowsFlowersCalls() throws Exception {
        FeedRoutes feed = FeedRoutes.of(AppTestSupport.server());
        int author = FeedTabsTest.uid("5551301", 2);
        int post = feed.addVideoPost(author, "my dance", "http://127.0.0.1/v.mp4");
        Intent home = AppTestSupport.login("5551302", 1);
        // Requesting the author's poll route on the test server marks her device as connected, so
        // the card shows her online tag and status.
        new URL("http://127.0.0.1:" + AppTestSupport.server().getPort() + "/im/poll?account=" + author).openStream().close();
        View card = card(Robolectric.buildActivity(HomeActivity.class, home).setup().get());
        assertEquals(View.GONE, card.findViewById(R.id.host_cover).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.lv_online_tag).getVisibility());
        assertEquals(card.getContext().getString(R.string.live_online_status2), text(card, R.id.online_status));
        card.findViewById(R.id.like_img).performClick();
        // The like must reach 1 both in the server's stored count, viewed as the author, and in
        // the card's counter.
        AppTestSupport.await(() -> (Integer) feed.view(post, author).get("zannum") == 1 && "1".equals(text(card, R.id.like_num)));
        Thread.sleep(1000); // the app drops a quick second tap
        card.findViewById(R.id.follow_img).performClick();
        AppTestSupport.await(() -> card.findViewById(R.id.follow_img).getVisibility() == View.INVISIBLE);
        // The follow flag is read with the post viewed as the logged-in viewer.
        assertEquals(1, feed.view(post, UserLoginInfo.getInstance().getUid()).get("noticeflg"));
        card.findViewById(R.id.user_profile_flower).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_positive).performClick();
        AppTestSupport.await(() -> (Integer) feed.view(post, author).get("giftnum") == 1 && "1".equals(text(card, R.id.user_profile_flower_num)));
        assertEquals("40", text(card, R.id.call_coin)); // her video call's price a minute
        // The call button starts AgoraAVChatActivity from the tab's activity.
        card.findViewById(R.id.video_call).performClick();
        assertEquals(AgoraAVChatActivity.class.getName(),
                Shadows.shadowOf(tab.getActivity()).getNextStartedActivity().getComponent().getClassName());
        // A one-second pause keeps the second like tap from being dropped as a quick repeat.
        Thread.sleep(1000);
        card.findViewById(R.id.like_img).performClick();
        // The second tap undoes the like, so both the server count and the card count return to 0.
        AppTestSupport.await(() -> (Integer) feed.view(post, author).get("zannum") == 0 && "0".equals(text(card, R.id.like_num)));
    }

    /**
     * F4, F8: the first comment from the card's input (counted once when the feed tab is left and
     * opened again); then the sheet lists it and takes another; counts follow; a detail opened
     * later gets its own comment.
     */
    @Test
    public void commentsFromTheCardAndTheSheet() throws Exception {
        FeedRoutes feed = FeedRoutes.of(AppTestSupport.server());
        int author = FeedTabsTest.uid("5551303", 2);
        int post = feed.addVideoPost(author, "my song", "http://127.0.0.1/s.mp4");
        View first = card("5551304");
        // From the card, the comment input opens inside the feed fragment's child fragment
        // manager, which is where send looks for it.
        first.findViewById(R.id.user_profile_comment).performClick();
        send(tab.feedFragment.getChildFragmentManager(), "so good");
        AppTestSupport.await(() -> "1".equals(text(first, R.id.user_profile_comment_num)));
        HomeActivity home = (HomeActivity) tab.getActivity();
        // Leaving for the messages tab and coming back makes a new feed tab, so card(home) must
        // run again to refresh tab.
        home.setTabSel(HomeActivity.TABLEINDEX.MSG);
        home.setTabSel(HomeActivity.TABLEINDEX.FEED); // a new feed tab: its card counts the comment once
        ShadowLooper.idleMainLooper();
        View card = card(home);
        assertEquals("1", text(card, R.id.user_profile_comment_num));
        card.findViewById(R.id.user_profile_comment).performClick();
        ShadowLooper.idleMainLooper();
        // The comment sheet is found by the tag "dialog" among the feed fragment's children.
        DialogFragment sheet = (DialogFragment) tab.feedFragment.getChildFragmentManager().findFragmentByTag("dialog");
        RecyclerView list = sheet.getDialog().findViewById(R.id.dialog_video_comment_rec);
        AppTestSupport.await(() -> list.getAdapter().getItemCount() == 1);
        // The title text ends with a space after the closing bracket.
        assertEquals("Comments (1) ", text(sheet.getDialog().getWindow().getDecorView(), R.id.dialog_video_comment_title));
        sheet.getDialog().findViewById(R.id.dialog_video_comment_edit).performClick();
        // Opened from the sheet, the input belongs to the sheet's own child fragment manager.
        send(sheet.getChildFragmentManager(), "again");
        // One comment sent in the sheet raises both its list and the card's counter to 2.
        AppTestSupport.await(() -> list.getAdapter().getItemCount() == 2 && "2".equals(text(card, R.id.user_profile_comment_num)));
        assertEquals("Comments (2) ", text(sheet.getDialog().getWindow().getDecorView(), R.id.dialog_video_comment_title));
        assertEquals(2, feed.view(post, author).get("comment_num"));

        sheet.getDialog().findViewById(R.id.dialog_video_comment_close).performClick();
        // The detail screen takes the post id as a String extra.
        Intent intent = new Intent(tab.getActivity(), DynamicDetailActivity.class).putExtra("dynamic_id", String.valueOf(post));
        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class, intent).setup().get();
        RecyclerView comments = detail.findViewById(R.id.dynamic_comment_list);
        AppTestSupport.await(() -> comments.getAdapter().getItemCount() == 2);
        detail.findViewById(R.id.dynamic_comment_edit).performClick();
        send(detail.getSupportFragmentManager(), "third"); // reaches the detail's list, not the closed sheet's
        AppTestSupport.await(() -> comments.getAdapter().getItemCount() == 3);

        // the sheet, made again by the system with its activity (turned), lists the same post
        ActivityController<DynamicDetailActivity> turned = Robolectric.buildActivity(DynamicDetailActivity.class, intent).setup();
        // This sheet class comes from the view package and is shown with the tag "sheet".
        // recreate() rebuilds the activity, and the restored sheet's list must load the same three
        // comments.
        new com.brivovan.live.love.dynamic.view.DynamicCommentDialog(turned.get(), String.valueOf(post))
                .show(turned.get().getSupportFragmentManager(), "sheet");
        ShadowLooper.idleMainLooper();
        turned.recreate();
        ShadowLooper.idleMainLooper();
        RecyclerView restored = ((DialogFragment) turned.get().getSupportFragmentManager().findFragmentByTag("sheet"))
                .getDialog().findViewById(R.id.dialog_video_comment_rec);
        AppTestSupport.await(() -> restored.getAdapter().getItemCount() == 3);
    }

    /** Waits for the comment input opened in fragments, writes text and sends it. */
    private static void send(FragmentManager fragments, String text) throws InterruptedException {
        // A one-element array lets the lambda return the fragment it found. If several inputs
        // match, the last one in the fragment list is used.
        DialogFragment[] input = new DialogFragment[1];
        AppTestSupport.await(() -> {
            for (Fragment f : fragments.getFragments()) {
                // Only a DynamicCommentDialog whose dialog exists and is showing is accepted, so
                // an input that has been closed is skipped.
                if (f instanceof DynamicCommentDialog && ((DialogFragment) f).getDialog() != null
                        && ((DialogFragment) f).getDialog().isShowing()) {
                    input[0] = (DialogFragment) f;
                }
            }
            return input[0] != null;
        });
        Thread.sleep(1000); // the app drops a send that comes quickly after another
        ((EditText) input[0].getDialog().findViewById(R.id.editTextMessage)).setText(text);
        // Clicking send posts the text written into editTextMessage.
        input[0].getDialog().findViewById(R.id.buttonSendMessage).performClick();
    }
}

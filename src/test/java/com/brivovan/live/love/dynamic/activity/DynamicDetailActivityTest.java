/*
 * Drives the post detail screen against a local test server. Each test seeds posts and comments
 * through FeedRoutes, picks a user, opens the screen by an intent carrying the post id, and then
 * polls with AppTestSupport.await until server counts or list sizes match. The helpers are shared
 * with the other detail test classes: open records each controller so close can tear it down,
 * loaded waits for the post and its first comment page, write finds the showing comment dialog and
 * sends text, and row fetches a bound view holder. Because the looper is paused, UI steps idle it
 * before views are read.
 */
package com.brivovan.live.love.dynamic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import java.util.ArrayList;
import java.util.List;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brivovan.live.R;
import com.brivovan.live.love.AppTestSupport;
import com.brivovan.live.love.BehindCheckApp;
import com.brivovan.live.love.feed.FeedTabsTest;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.FeedRoutes;

/** The post detail screen (as an interaction message opens it): the post, its comments, and writing one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindCheckApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DynamicDetailActivityTest {
    @BeforeClass
    public static void server() {
        // Runs once per class so the server is up before any screen is opened; the tests call the
        // same method again to get that server for FeedRoutes.
        AppTestSupport.server();
    }

    /**
     * Holds the controllers of the screens open started, in order. close walks this list, and
     * threadedComments clears it after closing the screens mid-test, so the After hook does not
     * destroy the same screens twice.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Closes the screens left open (as back would), so their comment observers go. */
    @After
    public void close() {
        for (ActivityController<?> screen : opened) {
            // Runs the lifecycle steps in the order a leaving activity passes through them.
            screen.pause().stop().destroy();
        }
    }

    DynamicDetailActivity open(int post) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailActivity.class);
        // The post id goes in as a string extra under dynamic_id. This is the same form that
        // DynamicMsgActivityTest shows the app putting in its own intent to this screen.
        intent.putExtra("dynamic_id", String.valueOf(post));
        // setup runs create, start, post-create, resume and visible, so the screen has sent its
        // requests before this returns. Their answers come later, which is why the tests wait with
        // loaded.
        ActivityController<DynamicDetailActivity> screen = Robolectric.buildActivity(DynamicDetailActivity.class, intent).setup();
        opened.add(screen);
        return screen.get();
    }

    /** Waits for the post's answer and its comments' first page: the screen shows its views (and takes a comment) before either is in. */
    static void loaded(DynamicDetailActivity detail, String text) throws InterruptedException {
        TextView content = detail.findViewById(R.id.dynamic_list_item_content);
        View none = detail.findViewById(R.id.dynamic_comment_no_data_layout);
        RecyclerView comments = detail.findViewById(R.id.dynamic_comment_list);
        // Done when the content matches the expected text and the comment area has settled either
        // way: the no-data layout is visible for a post with no comments, or at least one row is
        // bound. contentEquals compares the CharSequence without calling toString on it.
        AppTestSupport.await(() -> text.contentEquals(content.getText()) && (none.getVisibility() == View.VISIBLE || comments.getAdapter().getItemCount() > 0));
    }

    static void write(DynamicDetailActivity detail, String text) {
        // Idles first so a dialog shown by the previous click is attached and its fragment is
        // registered before the search below.
        ShadowLooper.idleMainLooper();
        DialogFragment input = null;
        // Keeps the last DynamicCommentDialog whose dialog is showing. If none is showing, input
        // stays null and the lines below throw, which fails the test.
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            boolean open = f instanceof DynamicCommentDialog && ((DialogFragment) f).getDialog().isShowing();
            input = open ? (DialogFragment) f : input;
        }
        ((EditText) input.getDialog().findViewById(R.id.editTextMessage)).setText(text);
        // Taps the send button with touch events rather than performClick, so a button the app
        // leaves unclickable, as for a blank message, takes no action.
        tap(input.getDialog().findViewById(R.id.buttonSendMessage));
    }

    /** A finger's tap (down, up), which an unclickable view lets pass, unlike performClick. */
    static void tap(View view) {
        // Down at time 0 and up at time 10, both at point (1,1): a 10 ms press that the view's
        // touch handling reads as a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        // On ACTION_UP, View posts its click, so this idle runs the click and whatever it posts
        // before the helper returns.
        ShadowLooper.idleMainLooper();
    }

    static View row(RecyclerView list, int position, int id) {
        ShadowLooper.idleMainLooper();
        // findViewHolderForAdapterPosition gives null for a position that is not laid out; the
        // idle above lets the RecyclerView bind the newest data first.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** F7: the author's comment gets a reply; it shows under it; the replier deletes the reply. */
    @Test
    public void threadedComments() throws Exception {
        FeedRoutes feed = FeedRoutes.of(AppTestSupport.server());
        int author = FeedTabsTest.uid("5550612", 2);
        int post = feed.addPost(author, "thread post");
        DynamicDetailActivity mine = open(post);
        loaded(mine, "thread post");
        assertEquals(View.GONE, mine.findViewById(R.id.dynamic_root_view).findViewById(R.id.dynamic_list_item_time).getVisibility()); // no empty time: its list is the profile's
        // Tapping the comment field opens the DynamicCommentDialog that write then looks for.
        mine.findViewById(R.id.dynamic_comment_edit).performClick();
        write(mine, "top");
        // Waits on the server's count first and then on the list, because the server can record
        // the comment before its answer reaches this screen.
        AppTestSupport.await(() -> (Integer) feed.view(post, author).get("comment_num") == 1);
        RecyclerView mineList = mine.findViewById(R.id.dynamic_comment_list);
        AppTestSupport.await(() -> mineList.getAdapter().getItemCount() == 1); // the answer reached this screen
        // Closes the author's screen here and empties the list, so the After hook has nothing left
        // to destroy; the second user's screen is opened fresh below.
        close();
        opened.clear();

        // The second user writes the reply, so the delete control on the reply row below belongs
        // to the replier.
        AppTestSupport.login("5550613", 1);
        DynamicDetailActivity detail = open(post);
        RecyclerView comments = detail.findViewById(R.id.dynamic_comment_list);
        AppTestSupport.await(() -> comments.getAdapter().getItemCount() == 1);
        Thread.sleep(1000); // the app drops a quick second tap
        // The reply control on row 0, the top comment, opens an input aimed at that comment.
        row(comments, 0, R.id.dynamic_list_item_relay).performClick();
        write(detail, "reply");
        AppTestSupport.await(() -> (Integer) feed.view(post, author).get("comment_num") == 2);
        // At least two rows: the top comment at position 0 and the reply at position 1, which the
        // next lines read.
        AppTestSupport.await(() -> comments.getAdapter().getItemCount() >= 2);
        TextView reply = (TextView) row(comments, 1, R.id.dynamic_list_item_comment_content);
        assertEquals("reply", reply.getText().toString());
        // The delete control on the reply row opens a confirm dialog. Its comment_del button sends
        // the delete, and the server count falls from 2 back to 1.
        row(comments, 1, R.id.dynamic_child_list_item_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.comment_del).performClick();
        AppTestSupport.await(() -> (Integer) feed.view(post, author).get("comment_num") == 1);
    }

    /** F5: a post in another script is translated (the server answers the text); F7: "Show 2 replies" loads them. */
    @Test
    public void translatesAndShowsReplies() throws Exception {
        FeedRoutes feed = FeedRoutes.of(AppTestSupport.server());
        int author = FeedTabsTest.uid("5550614", 2);
        int post = feed.addPost(author, "Привет");
        // Passing parent 0 makes a top-level comment and returns its id, which the two replies
        // then take as their parent.
        int top = feed.addComment(author, post, 0, "top");
        feed.addComment(author, post, top, "first reply");
        feed.addComment(author, post, top, "second reply");
        AppTestSupport.login("5550615", 1);
        DynamicDetailActivity detail = open(post);
        RecyclerView comments = detail.findViewById(R.id.dynamic_comment_list);
        // Two rows: the top comment, and at position 1 the collapsed row for its replies.
        AppTestSupport.await(() -> comments.getAdapter().getItemCount() == 2);
        TextView translate = detail.findViewById(R.id.dynamic_list_item_translate);
        translate.performClick();
        // The translate button's label turns to View original once the translation is in, so the
        // wait ends only after the server has answered.
        AppTestSupport.await(() -> "View original".equals(translate.getText().toString()));
        assertEquals("Show 2 replies", ((TextView) row(comments, 1, R.id.dynamic_comment_loadmore_text)).getText().toString());
        row(comments, 1, R.id.dynamic_comment_loadmore).performClick();
        // Expanding adds the two reply rows, 2 + 2 = 4, and puts the second reply at position 2.
        AppTestSupport.await(() -> comments.getAdapter().getItemCount() == 4);
        assertEquals("second reply", ((TextView) row(comments, 2, R.id.dynamic_list_item_comment_content)).getText().toString());
    }

    /** F7: the replier deletes the one reply shown above its top comment's "Show 1 reply" row; the list drops both. */
    @Test
    public void deletingTheOnlyShownReplyLeavesTheList() throws Exception {
        FeedRoutes feed = FeedRoutes.of(AppTestSupport.server());
        int author = FeedTabsTest.uid("5550618", 2);
        int post = feed.addPost(author, "one reply post");
        int top = feed.addComment(author, post, 0, "top");
        int viewer = FeedTabsTest.uid("5550619", 1);
        feed.addComment(viewer, post, top, "my reply");
        DynamicDetailActivity detail = open(post);
        RecyclerView comments = detail.findViewById(R.id.dynamic_comment_list);
        AppTestSupport.await(() -> comments.getAdapter().getItemCount() == 2);
        // Expanding the Show 1 reply row grows the list from 2 to 3, with the reply now at
        // position 1.
        row(comments, 1, R.id.dynamic_comment_loadmore).performClick();
        AppTestSupport.await(() -> comments.getAdapter().getItemCount() == 3);
        row(comments, 1, R.id.dynamic_child_list_item_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.comment_del).performClick();
        AppTestSupport.await(() -> (Integer) feed.view(post, author).get("comment_num") == 1);
        // The list falls to 1, the top comment alone: both the reply and the row that expanded it
        // leave once no reply remains.
        AppTestSupport.await(() -> comments.getAdapter().getItemCount() == 1);
    }

    /** F9: a reply from a reply's row is addressed to the post's author; sent as Private it reaches the author's chat. */
    @Test
    public void privateReplyReachesTheAuthor() throws Exception {
        FeedRoutes feed = FeedRoutes.of(AppTestSupport.server());
        int author = FeedTabsTest.uid("5550616", 2);
        int post = feed.addPost(author, "private post");
        // The inner call creates the top comment, and its id becomes the parent of "a reply".
        feed.addComment(author, post, feed.addComment(author, post, 0, "top"), "a reply");
        int viewer = FeedTabsTest.uid("5550617", 1);
        DynamicDetailActivity detail = open(post);
        RecyclerView comments = detail.findViewById(R.id.dynamic_comment_list);
        AppTestSupport.await(() -> comments.getAdapter().getItemCount() == 2);
        row(comments, 1, R.id.dynamic_comment_loadmore).performClick();
        AppTestSupport.await(() -> comments.getAdapter().getItemCount() == 3);
        // Replies from the reply's own row rather than the top comment, which is the case where
        // the input is addressed to the post's author and offers the type toggle.
        row(comments, 1, R.id.dynamic_child_list_item_relay).performClick();
        View toggle = input(detail).findViewById(R.id.im_top_comment_type);
        // The type toggle is shown only when the input has a receiver; DynamicDetailCommentTest
        // checks that the plain input hides it.
        assertTrue(toggle.isShown());
        toggle.performClick();
        assertEquals("Private", ((TextView) toggle).getText().toString());
        Thread.sleep(1000); // past the app's quick-tap guard
        write(detail, "just for you");
        AppTestSupport.await(() -> input(detail) == null); // checked, sent and charged: the input closes

        // Logs in as the author, under the same number given to uid above, to read the author's
        // recent conversations.
        AppTestSupport.login("5550616", 2);
        List<RecentContact> recents = new ArrayList<>();
        AppTestSupport.await(() -> {
            // Each poll asks again, and the callback only appends, so recents can hold repeats
            // across polls; anyMatch is unaffected by them.
            NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                @Override
                public void onResult(int code, List<RecentContact> result, Throwable exception) {
                    // A null result counts as no contacts, so the wait simply polls again.
                    recents.addAll(result == null ? new ArrayList<>() : result);
                }
            });
            // Idles the main looper so a callback delivered through it runs before the check
            // below.
            ShadowLooper.idleMainLooper();
            // Done once a conversation whose contact id is the viewer's account appears in the
            // author's list.
            return recents.stream().anyMatch(r -> r.getContactId().equals(String.valueOf(viewer)));
        });
    }

    /** The comment input open on the detail, or null. */
    static Dialog input(DynamicDetailActivity detail) {
        ShadowLooper.idleMainLooper();
        // Looked up by the dialog's class name as its tag. It is null when no input was shown, or
        // once the dialog is dismissed and its fragment removed.
        DialogFragment input = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag(DynamicCommentDialog.class.getName());
        return input == null ? null : input.getDialog();
    }
}

package com.brivovan.live.ui.activitys.avchat;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.app.Dialog;
import android.media.AudioManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivovan.live.R;
import com.brivovan.live.agora.avchat.helper.AgoraAVChatStateHelper;
import com.brivovan.live.agora.avchat.helper.AgoraAVChatType;
import com.brivovan.live.agora.avchat.helper.AgoraManager;
import com.brivovan.live.base.ui.view.dialog.ConfirmDialog;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.love.AppTestSupport;
import com.brivovan.live.love.BehindCheckApp;
import com.brivovan.live.love.msg.helper.ChatLauncher;
import com.brivovan.live.love.msg.session.extension.AVChatCustomAttachment;
import com.brivovan.live.love.pay.activity.PayDialogActivity;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.impl.cache.GiftCache;
import com.alibaba.fastjson.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.URL;
import java.util.concurrent.TimeUnit;

import server.ImRelay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C1: 1:1 calls between A and B (B's device played through the stub server's IM and RTC relays). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindCheckApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AgoraAVChatActivityTest {
    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    /** Logs in B (female), then A (male); answers B's uid. */
    private static int twoUsers(String b, String a) throws Exception {
        AppTestSupport.login(b, 2);
        int uid = UserLoginInfo.getInstance().getUid();
        AppTestSupport.login(a, 1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        return uid;
    }

    /** B's device joins the call's RTC channel. */
    private static void peerJoins(int b) throws Exception {
        new URL("http://127.0.0.1:" + AppTestSupport.server().getPort() + "/rtc/join?channel=avchat_"
                + AgoraAVChatStateHelper.getInstance().getChatInfo().getRt_id() + "&uid=" + b).openStream().close();
    }

    @Test
    public void videoCall() throws Exception {
        int b = twoUsers("5550250", "5550251");

        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        AgoraAVChatStateHelper helper = AgoraAVChatStateHelper.getInstance();
        helper.startCall(chat, "" + b, AgoraAVChatType.VIDEO, null);
        AgoraAVChatActivity call = Robolectric.buildActivity(AgoraAVChatActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        TextView state = call.findViewById(R.id.agora_chat_state);
        assertEquals(call.getString(R.string.agora_call_outgoing), state.getText().toString());
        // the peer's name, though A never chatted with B (the IM profile fetched on demand)
        assertEquals("user5550250", ((TextView) call.findViewById(R.id.agora_chat_name)).getText().toString());

        peerJoins(b);
        AppTestSupport.await(() -> call.getString(R.string.agora_call_connected).contentEquals(state.getText()));
        assertTrue(helper.isConnected());

        // C2: the RTC facade mutes the microphone; the beauty panel opens over the call.
        call.findViewById(R.id.agora_chat_mute).performClick();
        assertFalse(AgoraManager.getInstance().isAudioEnabled());
        call.findViewById(R.id.agora_chat_video_beauty).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        EditText input = call.findViewById(R.id.editTextMessage);
        input.setText("hi");
        call.findViewById(R.id.buttonSendMessage).performClick();
        AppTestSupport.await(() -> input.length() == 0);

        call.findViewById(R.id.agora_chat_hangup).performClick();
        assertTrue(call.isFinishing());
        assertFalse(helper.isInChat());
    }

    /** B's invitation (a call record over IM) opens the ringing call screen; A accepts; B's closing record ends it, and coming again rings nothing. */
    @Test
    public void incomingCall() throws Exception {
        int b = twoUsers("5550252", "5550253");
        AVChatCustomAttachment record = new AVChatCustomAttachment();
        record.setType(AgoraAVChatType.VIDEO.getValue());
        record.setRt_id(b + "_1");
        JSONObject message = new JSONObject().fluentPut("from", "" + b).fluentPut("to", "" + UserLoginInfo.getInstance().getUid())
                .fluentPut("sessionType", "P2P").fluentPut("msgType", "custom").fluentPut("attach", record.toJson(true));
        ImRelay.send(message);
        Intent[] next = new Intent[1];
        AppTestSupport.await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        AgoraAVChatActivity call = Robolectric.buildActivity(AgoraAVChatActivity.class, next[0]).setup().get();
        TextView state = call.findViewById(R.id.agora_chat_state);
        assertEquals(call.getString(R.string.agora_call_incoming), state.getText().toString());
        Intent ringer = new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION); // the ring watches the ringer mode
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(ringer).size());

        call.findViewById(R.id.agora_chat_accept).performClick();
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(ringer).size());
        peerJoins(b);
        AppTestSupport.await(() -> call.getString(R.string.agora_call_connected).contentEquals(state.getText()));
        ImRelay.send(message);
        AppTestSupport.await(call::isFinishing);
        assertFalse(AgoraAVChatStateHelper.getInstance().isInChat());

        // B's record of that call once more (late: both sides hang up on the server's end tip 203) rings nothing; B's next call rings
        ImRelay.send(message);
        record.setRt_id(b + "_2");
        ImRelay.send(new JSONObject().fluentPut("from", "" + b).fluentPut("to", "" + UserLoginInfo.getInstance().getUid())
                .fluentPut("sessionType", "P2P").fluentPut("msgType", "custom").fluentPut("attach", record.toJson(true)));
        AppTestSupport.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);
        assertEquals(b + "_2", AgoraAVChatStateHelper.getInstance().getChatInfo().getRt_id());
        AgoraAVChatStateHelper.getInstance().hangUp(true);
    }

    /** The call screen the chat's video button opens (the price checked by the server), once B's device joins. */
    private static AgoraAVChatActivity callFromChat(P2PMessageActivity chat, int b) throws Exception {
        chat.findViewById(R.id.message_video_call).performClick();
        Intent[] next = new Intent[1];
        AppTestSupport.await(() -> (next[0] = shadowOf(chat).getNextStartedActivity()) != null);
        AgoraAVChatActivity call = Robolectric.buildActivity(AgoraAVChatActivity.class, next[0]).setup().get();
        peerJoins(b); // both in the channel: the server charges the first minute (40 coins of a video call)
        AppTestSupport.await(AgoraAVChatStateHelper.getInstance()::isConnected);
        return call;
    }

    /** The chat with the peer as ChatLauncher opens it, its peer data and gifts loaded. */
    private static P2PMessageActivity chat(String peer) throws Exception {
        ChatLauncher.startChat(RuntimeEnvironment.getApplication(), peer, null, "B");
        P2PMessageActivity chat = Robolectric.buildActivity(P2PMessageActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        MessageFragment fragment = (MessageFragment) chat.getSupportFragmentManager().findFragmentById(R.id.message_fragment_container);
        AppTestSupport.await(() -> fragment.getIMEnergyQMDBean() != null && GiftCache.getInstance().getGiftList() != null);
        return chat;
    }

    private static String rowText(P2PMessageActivity chat, int row) {
        return ((TextView) ((RecyclerView) chat.findViewById(R.id.messageListView)).getChildAt(row).findViewById(R.id.message_item_text)).getText().toString();
    }

    /**
     * A calls B from the chat and hangs up: A's open chat lists the call's one record row, with the call's length, and B's
     * late closing record adds none; A's next call, ended unanswered, reads cancelled; B's chat has these rows.
     */
    @Test
    public void oneRecordRowPerCall() throws Exception {
        int b = twoUsers("5551002", "5551003");
        String a = "" + UserLoginInfo.getInstance().getUid();
        P2PMessageActivity chat = chat("" + b);
        AgoraAVChatActivity call = callFromChat(chat, b);
        AVChatCustomAttachment record = AgoraAVChatStateHelper.getInstance().getChatInfo();
        String time = ((TextView) call.findViewById(R.id.agora_chat_time)).getText().toString();
        String row = "[Video call " + time + "]";
        call.findViewById(R.id.agora_chat_hangup).performClick();
        RecyclerView list = chat.findViewById(R.id.messageListView);
        AppTestSupport.await(() -> list.getChildCount() == 1);
        record.setMsg(time);
        // B's closing record, late (both sides hang up on the server's end tip 203), as B's app sends it; then B's text
        JSONObject closing = new JSONObject().fluentPut("from", "" + b).fluentPut("to", a).fluentPut("msgType", "custom").fluentPut("attach", record.toJson(true))
                .fluentPut("config", new JSONObject().fluentPut("enableHistory", false).fluentPut("enableUnreadCount", false));
        ImRelay.send(closing);
        ImRelay.send(new JSONObject().fluentPut("from", "" + b).fluentPut("to", a).fluentPut("msgType", "text").fluentPut("content", "bye"));
        AppTestSupport.await(() -> list.getChildCount() >= 2);
        assertEquals("bye", rowText(chat, list.getChildCount() - 1));
        assertEquals(2, list.getChildCount());
        assertEquals(row, rowText(chat, 0)); // drawn again with the text

        chat.findViewById(R.id.message_video_call).performClick();
        Intent[] next = new Intent[1];
        AppTestSupport.await(() -> (next[0] = shadowOf(chat).getNextStartedActivity()) != null);
        Robolectric.buildActivity(AgoraAVChatActivity.class, next[0]).setup().get().findViewById(R.id.agora_chat_hangup).performClick();

        new URL("http://127.0.0.1:" + AppTestSupport.server().getPort() + "/im/poll?account=" + b).openStream().close(); // B's device had them
        AppTestSupport.login("5551002", 2);
        P2PMessageActivity hers = chat(a);
        AppTestSupport.await(() -> ((RecyclerView) hers.findViewById(R.id.messageListView)).getChildCount() == 3);
        assertEquals(row, rowText(hers, 0));
        assertEquals("[Video call cancelled]", rowText(hers, 2));
    }

    /** A calls B from the chat: a gift in the call takes its coins; a later call that leaves too few for a minute prompts to pay. */
    @Test
    public void giftThenPayPrompt() throws Exception {
        int b = twoUsers("5551000", "5551001");
        P2PMessageActivity chat = chat("" + b);

        AgoraAVChatActivity call = callFromChat(chat, b); // 100 - 40 coins
        call.findViewById(R.id.agora_chat_gift).performClick();
        ShadowLooper.idleMainLooper();
        Dialog gifts = ShadowDialog.getLatestDialog();
        ((ViewGroup) gifts.findViewById(R.id.im_gift_list)).getChildAt(1).performClick(); // the 10-coin kiss, confirmed
        ShadowDialog.getLatestDialog().findViewById(R.id.gift_confirm_ok).performClick();
        TextView coins = gifts.findViewById(R.id.im_gift_coin);
        AppTestSupport.await(() -> "50".contentEquals(coins.getText()));
        call.findViewById(R.id.agora_chat_hangup).performClick();
        assertTrue(call.isFinishing());

        callFromChat(chat, b); // 50 - 40: not enough for a second minute
        AppTestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("Your coins last for this minute only. Top up to keep talking.",
                ((TextView) prompt.findViewById(R.id.confirm_dialog_message)).getText().toString());
        prompt.findViewById(R.id.confirm_dialog_positive).performClick();
        Intent[] pay = new Intent[1];
        AppTestSupport.await(() -> (pay[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(PayDialogActivity.class.getName(), pay[0].getComponent().getClassName());
        AgoraAVChatStateHelper.getInstance().hangUp(true);
    }

    /** An outgoing call nobody answers ends after a minute. */
    @Test
    public void unansweredCallEnds() throws Exception {
        int b = twoUsers("5550254", "5550255");
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        AgoraAVChatStateHelper.getInstance().startCall(chat, "" + b, AgoraAVChatType.AUDIO, null);
        AgoraAVChatActivity call = Robolectric.buildActivity(AgoraAVChatActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
        assertFalse(call.isFinishing());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(call.isFinishing());
        assertFalse(AgoraAVChatStateHelper.getInstance().isInChat());
    }

    /** A denies the microphone on an audio call: the settings prompt shows, and its cancel hangs up. */
    @Test
    public void deniedMicrophonePromptHangsUp() throws Exception {
        int b = twoUsers("5550256", "5550257");
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        AgoraAVChatStateHelper.getInstance().startCall(chat, "" + b, AgoraAVChatType.AUDIO, null);
        AgoraAVChatActivity call = Robolectric.buildActivity(AgoraAVChatActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        call.getSupportFragmentManager().findFragmentByTag("AndPermissionCheck").onRequestPermissionsResult(200,
                new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt != null && prompt.isShowing());
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(AgoraAVChatStateHelper.getInstance().isInChat());
    }
}

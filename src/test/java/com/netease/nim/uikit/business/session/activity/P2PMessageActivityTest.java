package com.netease.nim.uikit.business.session.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.brivovan.live.R;
import com.brivovan.live.agora.avchat.helper.AgoraAVChatStateHelper;
import com.brivovan.live.keep.HomeActivity;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.base.ui.view.dialog.SweetLevelUpDialog;
import com.brivovan.live.love.AppTestSupport;
import com.brivovan.live.love.BehindCheckApp;
import com.brivovan.live.love.msg.fragment.RecentContactsFragment;
import com.brivovan.live.love.msg.helper.ChatLauncher;
import com.brivovan.live.love.msg.session.extension.AVChatCustomAttachment;
import com.brivovan.live.love.my.price.SuperiorGirlActivity;
import com.brivovan.live.love.pay.activity.PayDialogActivity;
import com.brivovan.live.ui.activitys.avchat.AgoraAVChatActivity;
import com.luck.picture.lib.PictureExternalPreviewActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.popuwindow.FirstRechargeDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

import server.ImRelay;

/** M1 + M3 + M4 + M8 + M9: the chat screen as the app opens it: text, picture, gifts, the video action, a reply; the pay guide, level-up, truth offer and banner. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindCheckApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class P2PMessageActivityTest {
    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    /** The peer (a new account of peerSex) first, then me; my chat with the peer as ChatLauncher opens it, its peer data loaded. */
    private static P2PMessageActivity chat(String peerPhone, int peerSex, String myPhone, int mySex) throws Exception {
        AppTestSupport.login(peerPhone, peerSex);
        peer = "" + UserLoginInfo.getInstance().getUid();
        AppTestSupport.login(myPhone, mySex);
        return open();
    }

    /** My chat with the peer, whose device is connected (it polls the IM), its peer data loaded. */
    private static P2PMessageActivity open() throws Exception {
        new URL("http://127.0.0.1:" + AppTestSupport.server().getPort() + "/im/poll?account=" + peer).openStream().close();
        ChatLauncher.startChat(RuntimeEnvironment.getApplication(), peer, null, "B");
        Intent open = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        P2PMessageActivity chat = Robolectric.buildActivity(P2PMessageActivity.class, open).setup().get();
        MessageFragment fragment = (MessageFragment) chat.getSupportFragmentManager().findFragmentById(R.id.message_fragment_container);
        AppTestSupport.await(() -> fragment.getIMEnergyQMDBean() != null);
        return chat;
    }

    private static String peer;

    @Test
    public void sendTextThenGiftBeyondCoins() throws Exception {
        P2PMessageActivity chat = chat("5550701", 2, "5550700", 1);
        RecyclerView list = chat.findViewById(R.id.messageListView);
        int before = list.getAdapter().getItemCount();
        ((EditText) chat.findViewById(R.id.editTextMessage)).setText("hello B");
        chat.findViewById(R.id.buttonSendMessage).performClick();
        TextView coins = chat.findViewById(R.id.giftCoin);
        // 100 start coins, under 1000: the server check, then the message fee of 1 coin.
        AppTestSupport.await(() -> "99".equals(coins.getText().toString()));
        assertEquals(before + 1, list.getAdapter().getItemCount());
        assertEquals("", ((EditText) chat.findViewById(R.id.editTextMessage)).getText().toString());

        chat.findViewById(R.id.buttonGift).performClick();
        ViewGroup gifts = chat.findViewById(R.id.giftList);
        AppTestSupport.await(() -> gifts.getChildCount() == 3);
        gifts.getChildAt(2).performClick(); // the 100-coin ring, confirmed: the server answers -5, the pay page opens
        ShadowDialog.getLatestDialog().findViewById(R.id.gift_confirm_ok).performClick();
        Intent[] next = new Intent[1];
        AppTestSupport.await(() -> (next[0] = Shadows.shadowOf(chat).getNextStartedActivity()) != null);
        assertEquals(PayDialogActivity.class.getName(), next[0].getComponent().getClassName());

        // M3: the input panel's video action (permissions granted, 40-coin price checked) opens the call screen.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ((ViewGroup) chat.findViewById(R.id.actionsLayout)).getChildAt(1).performClick();
        AppTestSupport.await(() -> (next[0] = Shadows.shadowOf(chat).getNextStartedActivity()) != null);
        assertEquals(AgoraAVChatActivity.class.getName(), next[0].getComponent().getClassName());

        // 99 flowers spend the rest; the next text is refused by the paid check (-5): the pay page opens
        chat.findViewById(R.id.iv_flower_99).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_positive).performClick();
        AppTestSupport.await(() -> "0".equals(coins.getText().toString()));
        // M4: 100 coins spent on her make sweet level 1: the server's tip 202 brings the level-up and the new level
        AppTestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof SweetLevelUpDialog);
        assertEquals("Lv.1", ((TextView) chat.findViewById(R.id.message_sweet_friend_level_tv)).getText().toString());
        // the flowers (a gift the server sends on my behalf) are listed in my chat too
        AppTestSupport.await(() -> list.getChildCount() == before + 2);
        assertEquals("[Gift]", ((TextView) list.getChildAt(before + 1).findViewById(R.id.message_item_text)).getText().toString());
        ((EditText) chat.findViewById(R.id.editTextMessage)).setText("one more");
        chat.findViewById(R.id.buttonSendMessage).performClick();
        AppTestSupport.await(() -> (next[0] = Shadows.shadowOf(chat).getNextStartedActivity()) != null);
        assertEquals(PayDialogActivity.class.getName(), next[0].getComponent().getClassName());
    }

    /** M1 + M7: a picture taken in the chat goes out (fee charged), shows in the chat and in the messages tab (her name, its preview); the peer's reply comes in. */
    @Test
    public void pictureThenReply() throws Exception {
        P2PMessageActivity chat = chat("5551103", 2, "5551102", 1);
        String me = "" + UserLoginInfo.getInstance().getUid();
        RecyclerView list = chat.findViewById(R.id.messageListView);
        ((ViewGroup) chat.findViewById(R.id.actionsLayout)).getChildAt(2).performClick(); // take a picture
        Intent camera = Shadows.shadowOf(chat).getNextStartedActivity();
        File photo = File.createTempFile("photo", ".jpg");
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        Shadows.shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        TextView coins = chat.findViewById(R.id.giftCoin);
        AppTestSupport.await(() -> "99".equals(coins.getText().toString()) && list.getChildCount() == 1);
        // the picture in its row: a tap opens the preview, a long press the save sheet, whose save puts it in the gallery
        View picture = list.getChildAt(0).findViewById(R.id.message_item_picture);
        assertTrue(picture.isShown());
        Thread.sleep(1000); // past the picture selector's quick-tap guard (the camera was its last)
        picture.performClick();
        assertEquals(PictureExternalPreviewActivity.class.getName(), Shadows.shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        picture.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_save_picture_btn).performClick();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Shadows.shadowOf(chat.getContentResolver()).getInsertStatements().get(0).getUri());
        HomeActivity tabs = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tabs.findViewById(R.id.home_tab_msg).performClick();
        AppTestSupport.await(() -> tabs.getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof RecentContactsFragment
                && ((GridView) ((ViewGroup) tabs.getSupportFragmentManager().findFragmentById(R.id.home_container).getView()).getChildAt(1)).getCount() == 1);
        GridView recents = (GridView) ((ViewGroup) tabs.getSupportFragmentManager().findFragmentById(R.id.home_container).getView()).getChildAt(1);
        assertEquals("user5551103\n" + chat.getString(R.string.msg_type_img), recents.getAdapter().getItem(0)); // her name, the preview

        // the peer answers from her side (the IM server delivers it)
        ImRelay.send(new JSONObject().fluentPut("from", peer).fluentPut("to", me).fluentPut("msgType", "text").fluentPut("content", "hi back"));
        AppTestSupport.await(() -> list.getChildCount() == 2);
        assertEquals("hi back", ((TextView) list.getChildAt(1).findViewById(R.id.message_item_text)).getText().toString());
    }

    /** A note about a post reads its own text in the chat, a call record as the messages tab's preview; a text with a listed word brings the notice. */
    @Test
    public void customMessagesReadAsPreviewsAndListedWordBringsNotice() throws Exception {
        P2PMessageActivity chat = chat("5551107", 2, "5551106", 1);
        String me = "" + UserLoginInfo.getInstance().getUid();
        RecyclerView list = chat.findViewById(R.id.messageListView);
        ImRelay.send(new JSONObject().fluentPut("from", peer).fluentPut("to", me).fluentPut("msgType", "custom").fluentPut("content", "nice post!")
                .fluentPut("attach", new JSONObject().fluentPut("type", 400).fluentPut("data", new JSONObject()).toJSONString()));
        ImRelay.send(new JSONObject().fluentPut("from", peer).fluentPut("to", me).fluentPut("msgType", "custom")
                .fluentPut("attach", new JSONObject().fluentPut("type", 222).fluentPut("data", new JSONObject().fluentPut("type", 4).fluentPut("msg", "已取消")).toJSONString()));
        AppTestSupport.await(() -> list.getChildCount() == 2);
        assertEquals("nice post!", ((TextView) list.getChildAt(0).findViewById(R.id.message_item_text)).getText().toString());
        assertEquals("[Video call cancelled]", ((TextView) list.getChildAt(1).findViewById(R.id.message_item_text)).getText().toString());

        ((EditText) chat.findViewById(R.id.editTextMessage)).setText("add my WhatsApp");
        chat.findViewById(R.id.buttonSendMessage).performClick();
        AppTestSupport.await(() -> list.getChildCount() == 4);
        assertEquals(chat.getString(R.string.msg_list_sensitive_words), ((TextView) list.getChildAt(3).findViewById(R.id.message_item_text)).getText().toString());
    }

    /** M4 + M9: her first paid message to a man brings the reward guide; the server's level-up notice its dialog; the guide banner offers the first recharge. */
    @Test
    public void payGuideLevelUpAndBanner() throws Exception {
        P2PMessageActivity chat = chat("5551100", 1, "5551101", 2);
        ((EditText) chat.findViewById(R.id.editTextMessage)).setText("hello");
        chat.findViewById(R.id.buttonSendMessage).performClick();
        AppTestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.guide_im_boy_tips) != null);
        Dialog guide = ShadowDialog.getLatestDialog();
        assertEquals(chat.getString(R.string.chat_guide_girl_earnings_content), ((TextView) guide.findViewById(R.id.guide_im_boy_tips)).getText().toString());
        guide.findViewById(R.id.guide_im_boy_dialog_btn).performClick();
        assertEquals(SuperiorGirlActivity.class.getName(), Shadows.shadowOf(chat).getNextStartedActivity().getComponent().getClassName());

        JSONObject data = new JSONObject().fluentPut("level", 2).fluentPut("url", "about:blank")
                .fluentPut("_function", new JSONObject().fluentPut("content", "Video calls").fluentPut("tips", "now open"));
        ImRelay.send(new JSONObject().fluentPut("from", "911").fluentPut("to", "" + UserLoginInfo.getInstance().getUid()).fluentPut("msgType", "custom")
                .fluentPut("attach", new JSONObject().fluentPut("type", 209).fluentPut("data", data).toJSONString()));
        AppTestSupport.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_user_upgrade_title) != null);
        Dialog upgrade = ShadowDialog.getLatestDialog();
        assertEquals(String.format(chat.getString(R.string.girl_upgrade_title), 2), ((TextView) upgrade.findViewById(R.id.dialog_user_upgrade_title)).getText().toString());
        assertEquals("Video calls", ((TextView) upgrade.findViewById(R.id.dialog_user_upgrade_girl_btn1_title)).getText().toString());

        chat.findViewById(R.id.sv_banner).performClick(); // she never paid: the first recharge
        assertTrue(ShadowDialog.getLatestDialog() instanceof FirstRechargeDialog);
    }

    /** His call record of call rtId (msg: how it ended, in a closing record) as his app sends it. */
    private static void record(String rtId, String msg) {
        AVChatCustomAttachment record = new AVChatCustomAttachment();
        record.setRt_id(rtId);
        record.setMsg(msg);
        ImRelay.send(new JSONObject().fluentPut("from", peer).fluentPut("to", "" + UserLoginInfo.getInstance().getUid())
                .fluentPut("msgType", "custom").fluentPut("attach", record.toJson(true)));
    }

    /**
     * M3: a woman calls a man from the chat while he takes calls; his call to her during hers is let go and, once hers has
     * ended, his closing record of it rings nothing; in another call he takes none: the toast, no call.
     */
    @Test
    public void womanCallsAManWhoTakesCalls() throws Exception {
        P2PMessageActivity chat = chat("5551109", 1, "5551108", 2);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ((ViewGroup) chat.findViewById(R.id.actionsLayout)).getChildAt(1).performClick();
        Intent[] next = new Intent[1];
        AppTestSupport.await(() -> (next[0] = Shadows.shadowOf(chat).getNextStartedActivity()) != null);
        assertEquals(AgoraAVChatActivity.class.getName(), next[0].getComponent().getClassName());
        RecyclerView list = chat.findViewById(R.id.messageListView);
        int rows = list.getAdapter().getItemCount();
        record(peer + "_1", null);
        AppTestSupport.await(() -> list.getAdapter().getItemCount() > rows); // his invitation reached her (its row listed)
        AgoraAVChatStateHelper.getInstance().reset();
        record(peer + "_1", "已取消");
        record(peer + "_2", null);
        AppTestSupport.await(() -> Shadows.shadowOf(chat).getNextStartedActivity() != null);
        assertEquals(peer + "_2", AgoraAVChatStateHelper.getInstance().getChatInfo().getRt_id());
        AgoraAVChatStateHelper.getInstance().reset();

        new URL("http://127.0.0.1:" + AppTestSupport.server().getPort() + "/rtc/join?channel=avchat_x&uid=" + peer).openStream().close();
        P2PMessageActivity again = open();
        ((ViewGroup) again.findViewById(R.id.actionsLayout)).getChildAt(1).performClick();
        AppTestSupport.await(() -> again.getString(R.string.no_chat_tips).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Shadows.shadowOf(again).getNextStartedActivity());
    }

    /** M8: the chat opened for the truth game (as the match guide opens it) offers the game; applying pays its fee. */
    @Test
    public void truthGameOffer() throws Exception {
        AppTestSupport.login("5551105", 2);
        String her = "" + UserLoginInfo.getInstance().getUid();
        AppTestSupport.login("5551104", 1);
        P2PMessageActivity.start(RuntimeEnvironment.getApplication(), her, null, "her", null, "truth_game");
        P2PMessageActivity chat = Robolectric.buildActivity(P2PMessageActivity.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        AppTestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_truth_tips_btn) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_truth_tips_btn).performClick();
        TextView coins = chat.findViewById(R.id.giftCoin);
        AppTestSupport.await(() -> "90".equals(coins.getText().toString()));
    }
}

package com.brivovan.live.ui.activitys.avchat;

import android.Manifest;
import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.brivovan.live.R;
import com.brivovan.live.agora.avchat.helper.AgoraAVChatStateHelper;
import com.brivovan.live.agora.avchat.helper.AgoraAVChatType;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.love.AppTestSupport;
import com.brivovan.live.love.BehindCheckApp;
import com.brivovan.live.love.login.session.UserSession;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C1: A calls B; B's device joins the call's channel; A chats in the call and hangs up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindCheckApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AgoraAVChatActivityTest {
    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void videoCall() throws Exception {
        UserLoginInfo.getInstance().setLogin(false); // an earlier test's user stays in the statics
        AppTestSupport.login("5550250", 2);
        int b = UserLoginInfo.getInstance().getUid();
        UserSession.getInstance().logout();
        AppTestSupport.login("5550251", 1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);

        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        AgoraAVChatStateHelper helper = AgoraAVChatStateHelper.getInstance();
        helper.startCall(chat, "" + b, AgoraAVChatType.VIDEO, null);
        AgoraAVChatActivity call = Robolectric.buildActivity(AgoraAVChatActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        TextView state = call.findViewById(R.id.agora_chat_state);
        assertEquals(call.getString(R.string.agora_call_outgoing), state.getText().toString());

        // B's device answers: it joins the call's RTC channel.
        new URL("http://127.0.0.1:" + AppTestSupport.server().getPort() + "/rtc/join?channel=avchat_"
                + helper.getChatInfo().getRt_id() + "&uid=" + b).openStream().close();
        AppTestSupport.await(() -> call.getString(R.string.agora_call_connected).contentEquals(state.getText()));
        assertTrue(helper.isConnected());

        EditText input = call.findViewById(R.id.editTextMessage);
        input.setText("hi");
        call.findViewById(R.id.buttonSendMessage).performClick();
        AppTestSupport.await(() -> input.length() == 0);

        call.findViewById(R.id.agora_chat_hangup).performClick();
        assertTrue(call.isFinishing());
        assertFalse(helper.isInChat());
    }
}

package server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** Two accounts on one relay: a P2P text reaches the other account's observer, a room message the other member. */
@RunWith(RobolectricTestRunner.class)
public class ImRelayTest {
    @Test
    public void messagesReachTheOtherAccount() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        ImRelay.register(server);
        server.start();
        System.setProperty("loveclub.im", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            List<IMMessage> inbox = new CopyOnWriteArrayList<>();
            List<ChatRoomMessage> room = new CopyOnWriteArrayList<>();
            NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(inbox::addAll, true);
            NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(room::addAll, true);

            call(NIMClient.getService(AuthService.class).login(new LoginInfo("A", "ta")));
            call(NIMClient.getService(ChatRoomService.class).enterChatRoomEx(new EnterChatRoomData("R"), 0));
            call(NIMClient.getService(MsgService.class).sendMessage(
                    MessageBuilder.createTextMessage("B", SessionTypeEnum.P2P, "hi B"), false));

            call(NIMClient.getService(AuthService.class).login(new LoginInfo("B", "tb")));
            await(() -> !inbox.isEmpty());
            assertEquals("A", inbox.get(0).getSessionId());
            assertEquals("hi B", inbox.get(0).getContent());

            call(NIMClient.getService(ChatRoomService.class).enterChatRoomEx(new EnterChatRoomData("R"), 0));
            JSONObject ext = new JSONObject().fluentPut("type", 5);
            ImRelay.send(new JSONObject().fluentPut("from", "A").fluentPut("to", "R").fluentPut("sessionType", "ChatRoom")
                    .fluentPut("msgType", "text").fluentPut("remoteExt", ext));
            await(() -> !room.isEmpty());
            assertEquals("R", room.get(0).getSessionId());
            assertEquals(5, (int) room.get(0).getRemoteExtension().get("type"));
        } finally {
            server.stop(0);
        }
    }

    private static <T> void call(AbortableFuture<T> request) throws InterruptedException {
        int[] code = {0};
        request.setCallback(new RequestCallbackWrapper<T>() {
            @Override
            public void onResult(int c, T r, Throwable exception) {
                code[0] = c;
            }
        });
        await(() -> code[0] != 0);
        assertEquals(200, code[0]);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}

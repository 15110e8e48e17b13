package io.agora.vlive.ui.live;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivovan.live.R;
import com.alibaba.fastjson.JSONObject;
import com.brivovan.live.keep.bean.HallMasterData;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.love.AppTestSupport;
import com.brivovan.live.love.BehindCheckApp;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.navigation.Navigator;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.util.CommonUtils;
import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import io.agora.vlive.RoomInfoCache;
import server.ImRelay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** L9 and L20: the host moderates a viewer; a viewer gets the server's notices, its kick-out and the room's end. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindCheckApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RoomModerationTest {
    @BeforeClass public static void server() { AppTestSupport.server(); }

    /** L9 and L17: the audience drawer's card of a man shows him; from it the host makes a viewer a manager and mutes it; the manager list shows both. */
    @Test public void hostModeratesAViewer() throws Exception {
        AppTestSupport.login("5551501", 1);
        String viewer = UserLoginInfo.getInstance().getToken();
        String room = Rooms.goLive("5551500");
        LiveOnActivity host = Rooms.host;
        assertEquals(1, postAs(viewer, ApiUrls.ROOM_USER_INFO, "roomid", room).getResult());
        host.findViewById(R.id.top_more).performClick();
        RecyclerView audience = host.findViewById(R.id.rv_audience_list);
        AppTestSupport.await(() -> audience.getChildCount() > 0);
        // the row itself is shown (its root once carried the seat badge's id, which the adapter hides off the seats)
        assertEquals(android.view.View.VISIBLE, audience.getChildAt(0).getVisibility());
        Rooms.idle(1600);
        audience.getChildAt(0).findViewById(R.id.iv_appface).performClick();
        AppTestSupport.await(() -> Rooms.shown(R.id.live_user_sex) != null && Rooms.shown(R.id.live_user_sex).isShown());
        // the man's card from a cached audience row: his name and sex (♂) copied into the card
        assertEquals("user5551501 \u26420", ((TextView) Rooms.shown(R.id.live_user_nickname)).getText() + " " + ((TextView) Rooms.shown(R.id.live_user_sex)).getText());
        act(host, audience, R.string.set_manager);
        AppTestSupport.await(() -> host.getString(R.string.set_manager_sucess).equals(ShadowToast.getTextOfLatestToast()));
        AppTestSupport.await(() -> RoomInfoCache.getInstance().getAdmins() != null && RoomInfoCache.getInstance().getAdmins().size() == 1);
        act(host, audience, R.string.set_banned_15);
        AppTestSupport.await(() -> "ok".equals(ShadowToast.getTextOfLatestToast()));
        assertNotEquals(1, postAs(viewer, ApiUrls.SEND_MSG, "roomid", room, "chatRoomid", "room_" + room, "msg", "hi").getResult());
        host.findViewById(R.id.live_btm_more).performClick();
        click(Rooms.shown(R.id.pw_room_menu_recyclerview), R.id.item_room_menu_title, host.getString(R.string.lvie_room_tool_action_sheet_titile_apply));
        AppTestSupport.await(() -> Rooms.shown(R.id.live_room_manager_list_num) != null
                && "(1/5)".equals(((TextView) Rooms.shown(R.id.live_room_manager_list_num)).getText().toString()));
        Rooms.shown(R.id.live_room_manager_chat_list_layout).performClick();
        AppTestSupport.await(() -> Rooms.shown(R.id.live_room_chat_listview) != null && ((RecyclerView) Rooms.shown(R.id.live_room_chat_listview)).getChildCount() == 1);
        RecyclerView muted = Rooms.shown(R.id.live_room_chat_listview);
        assertEquals("user5551501", ((TextView) muted.getChildAt(0).findViewById(R.id.live_manage_list_item_name)).getText().toString());
    }

    /** L9: a seated guest's "Unmute (15 minutes)" takes the guest off the seat and mutes no one for ever. */
    @Test public void seatedGuestsUnmuteBansNoOne() throws Exception {
        AppTestSupport.login("5551521", 1);
        String viewer = UserLoginInfo.getInstance().getToken();
        String me = "" + UserLoginInfo.getInstance().getUid();
        String room = Rooms.goLive("5551520");
        LiveOnActivity host = Rooms.host;
        Rooms.call(viewer, ApiUrls.ROOM_USER_INFO, "roomid", room);
        Rooms.call(viewer, ApiUrls.APPLY_LIAN_MAI, "roomid", room);
        host.findViewById(R.id.top_more).performClick();
        RecyclerView audience = host.findViewById(R.id.rv_audience_list);
        AppTestSupport.await(() -> audience.getChildCount() > 0 && audience.getChildAt(0).findViewById(R.id.tv_remove_user).isShown());
        audience.getChildAt(0).findViewById(R.id.tv_remove_user).performClick();
        AppTestSupport.await(() -> Rooms.seated(host, me));
        act(host, audience, R.string.remove_banned_15);
        AppTestSupport.await(() -> !Rooms.seated(host, me));
        Rooms.idle(1000);
        assertEquals(1, postAs(viewer, ApiUrls.SEND_MSG, "roomid", room, "chatRoomid", "room_" + room, "msg", "hi").getResult());
    }

    /**
     * L20: the system account's notice (session 911, tip 16) shows as a toast; a ban for ever puts the viewer
     * out of the room's chat, its kick notice's button leaves the room (past the first-leave guide); a room that isn't there opens on the end view.
     */
    @Test public void noticesKickOutAndUnknownRoom() throws Exception {
        String room = Rooms.goLive("5551510");
        String host = UserLoginInfo.getInstance().getToken();
        LiveOnActivity viewer = Rooms.enter("5551511", room);
        String me = "" + UserLoginInfo.getInstance().getUid();
        ImRelay.send(new JSONObject().fluentPut("from", "911").fluentPut("to", me).fluentPut("msgType", "custom").fluentPut("content", "")
                .fluentPut("attach", new JSONObject().fluentPut("type", 16).fluentPut("data", new JSONObject().fluentPut("msg", "Be kind")).toJSONString()));
        AppTestSupport.await(() -> "Be kind".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, postAs(host, ApiUrls.BAN_CHAT, "uid", me, "type", "2").getResult());
        AppTestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && viewer.getString(R.string.live_kick_out_tip).equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_message)).getText().toString()));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_positive).performClick();
        AppTestSupport.await(viewer::isFinishing);
        HallMasterData card = new HallMasterData();
        card.setRoomid("1"); // a hall card of a room the server doesn't know
        card.setNickname("gone");
        card.setAppface("");
        LiveOnActivity unknown = Robolectric.buildActivity(LiveOnActivity.class, Rooms.opened(home -> Navigator.openRoom(home, card, false))).setup().get();
        AppTestSupport.await(() -> unknown.findViewById(R.id.dialog_live_end_nickname) != null);
        assertEquals("gone", ((TextView) unknown.findViewById(R.id.dialog_live_end_nickname)).getText().toString());
    }

    /** Opens the first audience row's card, its manage sheet, and picks the action titled so. */
    static void act(LiveOnActivity host, RecyclerView audience, int action) throws Exception {
        Rooms.idle(1600); // the card's quick-tap guard
        audience.getChildAt(0).findViewById(R.id.iv_appface).performClick();
        AppTestSupport.await(() -> Rooms.shown(R.id.live_user_manage) != null && Rooms.shown(R.id.live_user_manage).isShown());
        Rooms.shown(R.id.live_user_manage).performClick();
        click(Rooms.shown(R.id.action_sheet_list), R.id.tv_title, host.getString(action));
    }

    static void click(RecyclerView list, int title, String text) throws Exception {
        AppTestSupport.await(() -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(title);
            if (t.getText().toString().equals(text)) {
                (title == R.id.tv_title ? t : list.getChildAt(i)).performClick();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    /** Posts as another user (the other device, by its token) through the app's own client; waits for the answer. */
    static HttpBaseResponse postAs(String token, String path, String... keyValues) throws Exception {
        Map<String, String> params = CommonUtils.getBaseParams();
        params.put("token", token);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        HttpBaseResponse[] answer = new HttpBaseResponse[1];
        ApiClient.post(ApiUrls.getUrl(path), new RequestParams(params), new JSONHttpResponseHandler(HttpBaseResponse.class) {
            @Override public void onSuccess(HttpBaseResponse response) { answer[0] = response; }
            @Override public void onFailure(Throwable e) { answer[0] = new HttpBaseResponse(); }
        });
        AppTestSupport.await(() -> answer[0] != null);
        return answer[0];
    }
}

/*
 * Turns chat room traffic from the NIM SDK into typed callbacks for the live room screens. A
 * single shared instance enters the room whose id RoomInfoCache holds and registers itself with
 * RoomMsgMonitor. It then receives batches through onMessagesReceived, which routes text,
 * notification and custom messages to their handlers. Each handler reads the integer "type" in the
 * message's remote extension, parses the matching JSON with Gson and calls a method of the same
 * name on RoomDataHandler, which holds the observers added through registerObserver. When
 * RoomInfoCache reports a floating window, many messages are stored with addChatRoomMessage
 * instead of being dispatched, and some events force a logout. init and destroy both drop the
 * handler, so observers must be registered after init.
 */
package com.brivovan.live.love.chatroom.helper;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.brivovan.live.R;
import com.brivovan.live.keep.bean.Event;
import com.brivovan.live.keep.bean.RedBagMsg;
import com.brivovan.live.keep.bean.RoomAdmins;
import com.brivovan.live.keep.bean.RoomHonor;
import com.brivovan.live.keep.bean.RoomLevelUpTips;
import com.brivovan.live.keep.bean.RoomNotice;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.keep.bean.WeekStar;
import com.brivovan.live.keep.bean.http.LiveUserPkHttpResponse;
import com.brivovan.live.keep.bean.http.RoomOnlineListResponse;
import com.brivovan.live.keep.bean.http.RoomPKStartResponse;
import com.brivovan.live.keep.bean.http.chatroom.ChatRoomSendGiftResponse;
import com.brivovan.live.keep.bean.http.chatroom.ChatRoomUserInfoResponse;
import com.brivovan.live.keep.bean.http.pay.ChatConfig;
import com.brivovan.live.keep.bean.live.LiveSetResponse;
import com.brivovan.live.keep.bean.live.MarqueeMessage;
import com.brivovan.live.keep.bean.livebean.BaseRoomMsg;
import com.brivovan.live.keep.bean.livebean.CustomSysRoomMessage;
import com.brivovan.live.keep.bean.pk.BasePkMsg;
import com.brivovan.live.keep.bean.pk.RoomPKBao;
import com.brivovan.live.keep.bean.pk.RoomPKInfo;
import com.brivovan.live.keep.bean.pk.RoomPKResult;
import com.brivovan.live.love.LoveClubApplication;
import com.brivovan.live.love.chatroom.helper.game.ChatRoomHandler;
import com.brivovan.live.love.chatroom.helper.pk.PkEventListener;
import com.brivovan.live.love.common.utils.AppLogger;
import com.brivovan.live.love.gift.util.ThreadUtils;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.vlive.room.view.constants.RoomMsgType;

import app.log.KLog;
import io.agora.vlive.RoomInfoCache;
import io.agora.vlive.ui.live.presenter.RoomDataHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements RoomMsgListener so RoomMsgMonitor can deliver kick-outs, status changes, phone-call
 * states and messages. Almost every dispatch first checks dataHandler for null, because reset and
 * destroy can drop it between callbacks.
 */
public class ChatRoomHelper  implements RoomMsgListener {
    /**
     * Set to the application-wide context by init and cleared by reset. The floating-window
     * kick-out path skips its logout while this is null; forceLogoutWithTips passes it on as it
     * stands.
     */
    private Context context;


    /**
     * Callbacks an observer must implement. registerObserver hands observers to RoomDataHandler,
     * and this class calls RoomDataHandler methods with these names and arguments. Because it
     * extends PkEventListener, the PK methods called in handleCustomMessage (start, countdown,
     * result and the rest) also belong to an observer's contract.
     */
    public interface ChatRoomObserver extends PkEventListener {
        void onRoomMemberIn(ChatRoomUserInfoResponse.ChatBaseRoomInfo member);
        void onRoomMemberExit(ChatRoomMember member);
        void onReceiveRoomMsg(RoomMsgType roomMsgType, String msg);
        void onReceiveRoomMsg(CustomSysRoomMessage msg);

        void onReceiveInvite(RoomPKStartResponse.RoomUserJoinInfo info);
        void onDownMemberVideo(RoomPKStartResponse.RoomUserJoinInfo info);
        void onReceiveRoomNotice(RoomNotice notice);
        void onReceiveUpdateEvent(Event event);
        void onReceiveRefreshTopsOnline(RoomOnlineListResponse.RoomOnlineInfo info);
        void onReceiveManagerListChange(List<String> managerList);
        void onLoginSuccess(EnterChatRoomResultData result);
        void onLoginFail(int code);
        void onLoginException(Throwable exception);
        void onChatRoomStatusChanged(ChatRoomStatusChangeData status);
        void onKickOutEvent(ChatRoomKickOutEvent event);
        void onPhoneState(Integer value);
        void onReceiveLikeMessage(String account,String nickname, int value,int sex,int level,RoomHonor honor,int costlevel,int rcostlevel,int mystery);
        /**
         * uidType is set by the sender branch in onTextMessage: 1 for text type 5, 0 for type 6
         * and 3 for type 43. Only type 5 fills superDan, member and superDan2; the others pass 0,
         * null and 0.
         */
        void onReceiveTextMessage(String account, String content, String appface, int uidType,  String nickname,int sex,int level,RoomHonor honor,int costlevel,int rcostlevel,int mystery,int superDan,String member,int superDan2 );
        void onReceiveGiftMessage(String account,  ChatRoomSendGiftResponse.ChatBaseRoomSendGiftData data);
        void onReceivePKGiftMessage(String account,  ChatRoomSendGiftResponse.ChatBaseRoomSendGiftData data);
        void onReceiveRedBagMsg(RedBagMsg redBagMsg); //红包消息

        void onReceiveSystemMsg(String msg);//系统消息
        void onReceiveWheelSurfBao(ChatRoomUserInfoResponse.WheelSurfBao data);
        String name();//获取观察者名字
        void onUpdateChatConfChange(ChatConfig conf);//聊天一些配置的变化
        void onRoomBroadcastChange(RoomPKStartResponse.RoomBroadcastChange change);
        void onReceiveFollowMasterMessage(String account, String nickname, int sex, int level, RoomHonor honor, int costLevel, int rcostlevel, int mystery);
        void onMasterExceptionEnd(String tips);
        void onReceiveStopLive(String tips);
        void onReceiveMasterLeave(String account, String nickname);
        void onReceiveMasterInCome(String account, String nickname);
        void onReceiveMarqueeSystemMessage(MarqueeMessage msg);
        void onReceiveMasterRank(List<String> winnerInfo);
        void onReceiveShareMsg(String account, String nickname);
        void onReceiveUserSetChange(LiveSetResponse.LiveSetBean  bean);
        void onReceiveLianMaiListUpdate(RoomOnlineListResponse.RoomOnlineInfo host_list);
        void onMasterLiveEnd();
        void onExcetption(int code, String code_msg);
        void onReceiveWeekStar(WeekStar data);
        void onReceiveCancelRocketCountDown();
        void onReceiveManagerAdd(ChatRoomMember member);
        void onReceiveManagerRemove(ChatRoomMember member);
        void onReceiveBlackListAdd(ChatRoomMember member);
        void onReceiveBlackListRemove(ChatRoomMember member);

        void onReceiveLevelUpMsg(RoomLevelUpTips tips);

    }
    /**
     * Holder-class singleton: the JVM creates INSTANCE once, on the first getInstance call, and
     * class initialisation makes that creation thread-safe without locking.
     */
    static class SingletonHolder {
        static final ChatRoomHelper INSTANCE = new ChatRoomHelper();
    }

    /**
     * Returns the one shared helper. Its state (context, dataHandler, enterFuture) is shared by
     * every caller, so init or destroy from any screen affects all of them.
     */
    public static ChatRoomHelper getInstance() {
        return ChatRoomHelper.SingletonHolder.INSTANCE;
    }


    /**
     * Pending room entry. It is non-null only between enterChatRoomEx and its callback, and
     * enterChatRoom aborts it so two entries never run at once.
     */
    private AbortableFuture<EnterChatRoomResultData> enterFuture;

    /**
     * One shared Gson used both to re-serialise extension maps into JSON strings and to parse
     * those strings into the bean classes.
     */
    private Gson gson = new Gson();

    /**
     * Created lazily by registerObserver and set back to null by clearDataHandler. While it is
     * null, incoming messages are parsed but nothing is dispatched, and handleCustomMessage exits
     * at once.
     */
    RoomDataHandler dataHandler = null;

    /**
     * Clears the handler's contents before dropping the reference, so registered observers are
     * released as well as the handler itself.
     */
    private void clearDataHandler(){
        if (null != dataHandler) {
            dataHandler.clearAll();
            dataHandler = null;
        }
    }

    /*-------------------------- init / destroy -----------------------------*/

    /**
     * Initialize
     *
     * @param context
     */
    public void init(Context context) {
        // reset runs first so a repeated init unregisters this listener and discards observers
        // registered earlier; callers must call registerObserver again afterwards.
        reset();
        this.context = LoveClubApplication.getInstance();
        // Starts RoomMsgMonitor's dispatching. Room callbacks reach this helper only after
        // enterChatRoom registers it as a listener.
        RoomMsgMonitor.getInstance().startDispatch();

    }

    /**
     * Unregisters this helper from RoomMsgMonitor and clears the handler and its observers. Both
     * init and destroy call it.
     */
    private void reset() {
        context = null;
        RoomMsgMonitor.getInstance().unregister(this);
        clearDataHandler();
    }

    /**
     * Release resources
     *
     */
    public void destroy() {
        // Any exception raised during reset is swallowed, so destroy can be called from teardown
        // code without further guarding.
        try{
            reset();
        }catch (Exception e){

        }
    }


    /**
     * Register the listener's interface
     *
     * @param observer
     * @param register
     */
    public void registerObserver(ChatRoomObserver observer, boolean register) {
        // Logs every call, including a null observer, before the null check.
        AppLogger.getInstance().info("registerRoomHelperObserver："+observer+",register:"+register);
        if (observer==null){
            return;
        }
        // The first registration creates the handler. Unregistering when no handler exists also
        // creates an empty one before calling unregister on it.
        if (null == dataHandler) {
            dataHandler = new RoomDataHandler();
        }

        if (register) {
            dataHandler.register(observer);
        } else {
            dataHandler.unregister(observer);
        }
    }


    /**
     * Enters the chat room whose id RoomInfoCache holds, using the logged-in user's nickname and
     * avatar. Success, failure and exception results are forwarded to the handler as
     * onLoginSuccess, onLoginFail and onLoginException.
     */
    public void enterChatRoom() {
        // Aborts an entry still in flight so only the latest call can deliver a login result.
        if (enterFuture!=null){
            enterFuture.abort();
            enterFuture = null;
        }
        EnterChatRoomData data = new EnterChatRoomData(RoomInfoCache.getInstance().getChatRoomid());
        // Registers this helper with RoomMsgMonitor before entering, so room messages and events
        // that arrive during or right after entry are not missed.
        RoomMsgMonitor.getInstance().setListenerRegistered(this, true);
        // An empty notify extension map is attached. Nick and avatar are set separately.
        Map<String, Object> ext = new HashMap<>();
        data.setNotifyExtension(ext);
        data.setNick(UserLoginInfo.getInstance().getNickname());
        data.setAvatar(UserLoginInfo.getInstance().getAppface());
        // Enters through the ChatRoomService with the int argument 3, and keeps the returned
        // future so a later call can abort it.
        enterFuture = NIMClient.getService(ChatRoomService.class).enterChatRoomEx(data, 3);
        enterFuture.setCallback(new RequestCallback<EnterChatRoomResultData>() {
            @Override
            public void onSuccess(EnterChatRoomResultData result) {
                AppLogger.getInstance().debug("enterChatRoom---success");
                // Each callback clears enterFuture first, so a later enterChatRoom does not abort
                // an entry that has already finished.
                enterFuture = null;
                if (dataHandler!=null )
                    dataHandler.onLoginSuccess(result);
            }

            @Override
            public void onFailed(int code) {
                AppLogger.getInstance().error("enterChatRoom---enter chat room failed, callback code=" + code);
                enterFuture = null;
                if (dataHandler!=null )
                    dataHandler.onLoginFail(code);
            }

            @Override
            public void onException(Throwable exception) {
                AppLogger.getInstance().error("enter chat room exception, e=" + exception.getMessage());
                enterFuture = null;
                if (dataHandler!=null )
                    dataHandler.onLoginException(exception);
            }
        });
    }

    /**
     * Outside floating-window mode the kick-out goes to observers. In floating-window mode only
     * the CHAT_ROOM_INVALID reason is handled, with a toast and a forced logout; other reasons are
     * ignored there.
     */
    @Override
    public void onKickOutEvent(ChatRoomKickOutEvent event) {
        if (!RoomInfoCache.getInstance().isFloatingWindow()) {
            if (null != dataHandler)
                dataHandler.onKickOutEvent(event);
        } else {
            if (event.getReason() == ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID) {
                if (null != context) {
                    // The context is copied to a local so the logout call gets the same value that
                    // was checked for null.
                    Context mContext = context;
                    CommonUtils.showToast(CommonUtils.getString(R.string.live_end_tips_title));
                    RoomInfoCache.getInstance().forceLogoutLive(mContext);
                }
            }
        }
    }

    /**
     * Reports the chat room id currently held in RoomInfoCache, so it follows whichever room was
     * set there last.
     */
    @Override
    public String getSessionId() {
        return RoomInfoCache.getInstance().getChatRoomid();
    }
    /**
     * Turns one SDK notification into a member change for each target account. With three targets,
     * handleMemberChange runs three times, and in floating-window mode the same message is cached
     * once per target.
     */
    @Override
    public void onNotification(ChatRoomMessage message) {
        // A message with no attachment is ignored; with one, the attachment is cast to
        // ChatRoomNotificationAttachment.
        if (message.getAttachment() == null) {
            return;
        }
        String sessionId = message.getSessionId();
        ChatRoomNotificationAttachment notificationAttachment = (ChatRoomNotificationAttachment) message.getAttachment();

        AppLogger.getInstance().info("\u2551 handleNotification-->NotificationType:" + notificationAttachment.getType());

        AppLogger.getInstance().info("\u2551 handleNotification-->ChatRoomNotificationAttachment--extention:" + notificationAttachment.getExtension());
        List<String> targs = notificationAttachment.getTargets();
        AppLogger.getInstance().info("\u2551 handleNotification-->targets:" + targs);
        // A notification without a target list produces no member change at all.
        if (targs != null) {
            for (String targ : targs) {
                // A fresh ChatRoomMember is built from the account id alone. Nick and avatar are
                // set only when the extension carries non-empty "nickname" and "appface" strings,
                // and are otherwise left unset.
                ChatRoomMember member = new ChatRoomMember();
                member.setAccount(targ);
                member.setExtension(notificationAttachment.getExtension());
                if (notificationAttachment.getExtension() != null) {
                    if (!TextUtils.isEmpty((String) notificationAttachment.getExtension().get("nickname"))) {
                        member.setNick((String) notificationAttachment.getExtension().get("nickname"));
                    }
                    if (!TextUtils.isEmpty((String) notificationAttachment.getExtension().get("appface"))) {
                        member.setAvatar((String) notificationAttachment.getExtension().get("appface"));
                    }
                }

                // The whole message is passed along as well, so handleMemberChange can cache it in
                // floating-window mode.
                handleMemberChange(message,notificationAttachment.getType(), member);

            }
        }

    }

    /**
     * Phone-call states reach observers only outside floating-window mode. In floating-window mode
     * the value is read but not acted on.
     */
    @Override
    public void onPhoneCallState(Integer value) {
        AppLogger.getInstance().debug("autoClosePhoneObserver-->isFloatingWindow:"+RoomInfoCache.getInstance().isFloatingWindow()+",value:"+value);
        if (!RoomInfoCache.getInstance().isFloatingWindow()) {
            if (null!=dataHandler)
                dataHandler.onPhoneState(value);
        } else if (value.intValue() != 0) {
            value.intValue();
        }

    }

    /**
     * Handles custom messages from other users; onMessagesReceived has already skipped the user's
     * own. Gift types (2, 278 and 4) go through dedicated branches, and among the remaining types
     * only type 3 is handled in the switch.
     */
    @Override
    public void onCustomMessage(ChatRoomMessage message) {
        Map<String, Object> content = message.getRemoteExtension();
        // body is serialised before "honor" is removed below, so the logged gift JSON still
        // includes the honor field.
        String body = gson.toJson(content);

        if (content != null && content.size() > 0) {
            try {
                // If "type" is missing or is not an Integer, the cast throws. The outer catch logs
                // the error and the message is dropped.
                int type = (int) content.get("type");
                if (type == 0)
                    return;
                // Gift path: floating-window mode only caches the message. Otherwise the honor is
                // parsed separately, the rest of the map becomes the gift data, and the data is
                // localised and sent to onReceiveGiftMessage.
                if (type == 2||type == 278){//普通礼物
                    if (!RoomInfoCache.getInstance().isFloatingWindow()) {
                        RoomHonor honor =null;
                        // "honor" holds a JSON string. It is parsed on its own, and the key is
                        // removed so the re-serialised map below no longer carries that string
                        // into the gift data. If parsing throws, the removal is skipped and honor
                        // stays null.
                        try{
                            String honorLabel = (String) content.get("honor");
                            honor = gson.fromJson(honorLabel, RoomHonor.class);
                            content.remove("honor");
                        }catch (Exception e){}

                        // The map is re-serialised after the removal, so contentBody differs from
                        // body by the honor key.
                        String contentBody = gson.toJson(content);
                        AppLogger.getInstance().printJson("sym","giftContent:",body);
                        ChatRoomSendGiftResponse.ChatBaseRoomSendGiftData data = gson.fromJson(contentBody,ChatRoomSendGiftResponse.ChatBaseRoomSendGiftData.class);
                        // The separately parsed honor, or null, is attached after the Gson parse.
                        data.setHonor(honor);
                        data.localizationMsg();
                        if (null!=dataHandler)
                            dataHandler.onReceiveGiftMessage(message.getFromAccount(),data);
                    } else {
                        RoomInfoCache.getInstance().addChatRoomMessage(message);
                    }

                    return;
                }else if (type == 4){//PK礼物
                    if (!RoomInfoCache.getInstance().isFloatingWindow()) {
                        RoomHonor honor =null;
                        try{
                            String honorLabel = (String) content.get("honor");
                            honor = gson.fromJson(honorLabel, RoomHonor.class);
                            content.remove("honor");
                        }catch (Exception e){}
                        String contentBody = gson.toJson(content);
                        AppLogger.getInstance().printJson("sym","giftContent:",body);
                        ChatRoomSendGiftResponse.ChatBaseRoomSendGiftData data = gson.fromJson(contentBody,ChatRoomSendGiftResponse.ChatBaseRoomSendGiftData.class);
                        data.setHonor(honor);

                        if (null!=dataHandler&&data!=null){
                            data.localizationMsg();
                            dataHandler.onReceivePKGiftMessage(message.getFromAccount(),data);
                        }
                    } else {
                        RoomInfoCache.getInstance().addChatRoomMessage(message);
                    }

                    return;
                }

                switch (type) {
                    case 3://点赞
                        // In floating-window mode a type 3 message is cached and parsing is
                        // skipped.
                        if (RoomInfoCache.getInstance().isFloatingWindow()) {
                            RoomInfoCache.getInstance().addChatRoomMessage(message);
                            return;
                        }
                        // realLike, level and sex are required: a missing key fails when it is
                        // unboxed, and the outer catch drops the whole message.
                        int realLike = (int) content.get("realLike");
                        int level = (int) content.get("level");
                        int sex = (int) content.get("sex");
                        String nickname = (String) content.get("nickname");
                        String honor = (String) content.get("honor");
                        // Optional counters default to 0. A missing or non-Integer value throws
                        // inside its own try and leaves the default.
                        int  costlevel=0;
                        try{
                            costlevel = (int) content.get("costlevel");
                        }catch (Exception e){}
                        int  rcostlevel=0;
                        try{
                            rcostlevel = (int) content.get("rcostlevel");
                        }catch (Exception e){}
                        // honor is a JSON string here as well. A null string parses to a null
                        // RoomHonor, which is passed on.
                        RoomHonor roomHonor = gson.fromJson(honor, RoomHonor.class);
                        int mystery=0;
                        try {
                            mystery = (int) content.get("mystery");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (null!=dataHandler)
                            dataHandler.onReceiveLikeMessage(message.getFromAccount(),nickname, realLike,sex,level,roomHonor,costlevel,rcostlevel,mystery);
                        break;

                    default:
                        break;
                }

            } catch (Exception e) {
                AppLogger.getInstance().error(e);
            }
        }

    }



    /**
     * Status changes for other rooms are dropped. For the current room they are logged and
     * forwarded outside floating-window mode; in floating-window mode they are neither dispatched
     * nor cached.
     */
    @Override
    public void onStatusChanged(ChatRoomStatusChangeData status) {
        // Compares the event's room id with the cached room id, so events from a room the user has
        // already left are ignored.
        if (!status.roomId.equals(RoomInfoCache.getInstance().getChatRoomid())) {
            return;
        }
        AppLogger.getInstance().info("chat room online status changed to " + status.status.name());

        if (!RoomInfoCache.getInstance().isFloatingWindow()) {
            if (null!=dataHandler)
                dataHandler.onChatRoomStatusChanged(status);
        }
    }

    /**
     * Routes text messages by the integer "type" in their extension. Types without their own
     * branch fall through to handleCustomMessage, which reads their payload from the "data" key.
     * Any exception, such as a missing required key, is logged and the message is dropped.
     */
    @Override
    public void onTextMessage(ChatRoomMessage message) {
        Map<String, Object> content = message.getRemoteExtension();
        String body = gson.toJson(content);
        if (content != null && content.size() > 0) {
            try {
                int type = (int) content.get("type");
                // Type 4 always reaches onMasterLiveEnd when a handler exists. In floating-window
                // mode it also forces a logout without a toast.
                if (type == 4) {
                    if (RoomInfoCache.getInstance().isFloatingWindow()) {
                        forceLogoutWithTips(null);
                    }
                    if (null != dataHandler)
                        dataHandler.onMasterLiveEnd();
                } else if (type == 5) {
                    // Messages the user sent are skipped, so a user's own chat is not shown twice.
                    if (UserLoginInfo.getInstance().isSelf(message.getFromAccount())) {
                        return;
                    }
                    if (!RoomInfoCache.getInstance().isFloatingWindow()) {
                        // sex and level are required. The optional fields below each default in
                        // their own try block.
                        int sex = (int) content.get("sex");
                        int level = (int) content.get("level");
                        String nickname = (String) content.get("nickname");
                        String honor = (String) content.get("honor");
                        int  costlevel=0;
                        try{
                            costlevel = (int) content.get("costlevel");
                        }catch (Exception e){}
                        int  rcostlevel=0;
                        try{
                            rcostlevel = (int) content.get("rcostlevel");
                        }catch (Exception e){}
                        int mystery=0;
                        try{
                            mystery = (int) content.get("mystery");
                        }catch (Exception e){}

                        int super_dan =0;
                        try{
                            super_dan = (int) content.get("super_dan");
                        }catch (Exception e){}
                        // For String fields, a missing key yields null rather than the "" default,
                        // because casting null does not throw. The default survives only when the
                        // value has the wrong type.
                        String member="";
                        try{
                            member = (String) content.get("member");
                        }catch (Exception e){}
                        // A missing int key fails when it is unboxed, and the catch keeps the
                        // default 0. For example, a message without "super_dan2" passes 0.
                        int super_dan2 =0;
                        try{
                            super_dan2 = (int) content.get("super_dan2");
                        }catch (Exception e){}

                        String appface="";
                        try{
                            appface = (String) content.get("appface");
                        }catch (Exception e){}

                        RoomHonor roomHonor = gson.fromJson(honor, RoomHonor.class);
                        if (null!=dataHandler)
                            dataHandler.onReceiveTextMessage(message.getFromAccount(), message.getContent(),appface,1,nickname,sex,level,roomHonor,costlevel,rcostlevel,mystery,super_dan,member,super_dan2);
                    } else {
                        RoomInfoCache.getInstance().addChatRoomMessage(message);
                    }
                }  else if (type == 6) {//男女主聊天
                    if (UserLoginInfo.getInstance().isSelf(message.getFromAccount())) {
                        return;
                    }
                    if (!RoomInfoCache.getInstance().isFloatingWindow()) {
                        int sex = (int) content.get("sex");
                        int level = (int) content.get("level");
                        String nickname = (String) content.get("nickname");
                        int  costlevel=0;
                        try{
                            costlevel = (int) content.get("costlevel");
                        }catch (Exception e){}
                        int  rcostlevel=0;
                        try{
                            rcostlevel = (int) content.get("rcostlevel");
                        }catch (Exception e){}
                        String honor = (String) content.get("honor");
                        RoomHonor roomHonor = gson.fromJson(honor, RoomHonor.class);
                        int mystery=0;
                        try{
                            mystery = (int) content.get("mystery");
                        }catch (Exception e){}
                        String appface="";
                        try{
                            appface = (String) content.get("appface");
                        }catch (Exception e){}

                        if (null != dataHandler) {
                            // Same parse as type 5 but with uidType 0 and no super_dan, member or
                            // super_dan2 values.
                            dataHandler.onReceiveTextMessage(message.getFromAccount(), message.getContent(),appface,0, nickname, sex,level,roomHonor,costlevel,rcostlevel,mystery,0,null,0);
                        }
                    } else {
                        RoomInfoCache.getInstance().addChatRoomMessage(message);
                    }
                } else if (type == 7) {
                    // Type 7 is discarded without any dispatch or caching.
                    return;
                } else if (type == 8) {//关注
                    if (!RoomInfoCache.getInstance().isFloatingWindow()) {
                        int sex = (int) content.get("sex");
                        int level = (int) content.get("level");
                        // The uid is taken from the extension, not from the sender. String.valueOf
                        // turns a missing key into the text "null".
                        String uid= String.valueOf(content.get("uid"));
                        // Joins the two names with a comma. For example, "A" and "B" give "A,B",
                        // and a missing to_nickname gives "A,null".
                        String nickname = (String) content.get("nickname")+","+(String) content.get("to_nickname");
                        int  costlevel=0;
                        try{
                            costlevel = (int) content.get("costlevel");
                        }catch (Exception e){}
                        int  rcostlevel=0;
                        try{
                            rcostlevel = (int) content.get("rcostlevel");
                        }catch (Exception e){}
                        String honor = (String) content.get("honor");
                        RoomHonor roomHonor = gson.fromJson(honor, RoomHonor.class);
                        int mystery=0;
                        try{
                            mystery = (int) content.get("mystery");
                        }catch (Exception e){}
                        if (null != dataHandler)
                            dataHandler.onReceiveFollowMasterMessage(uid,nickname,sex,level,roomHonor,costlevel,rcostlevel,mystery);
                    } else {
                        RoomInfoCache.getInstance().addChatRoomMessage(message);
                    }

                } else if (type == 9) {//主播离开
                    if (UserLoginInfo.getInstance().isSelf(message.getFromAccount())) {
                        return;
                    }
                    if (!RoomInfoCache.getInstance().isFloatingWindow()) {
                        if (null != dataHandler)
                            dataHandler.onReceiveMasterLeave(message.getFromAccount(),message.getContent());
                    } else {
                        RoomInfoCache.getInstance().addChatRoomMessage(message);
                    }
                } else if (type == 10) {//主播进入
                    if (UserLoginInfo.getInstance().isSelf(message.getFromAccount())) {
                        return;
                    }

                    // Unlike type 9, type 10 in floating-window mode is neither dispatched nor
                    // cached.
                    if (!RoomInfoCache.getInstance().isFloatingWindow()) {
                        if (null != dataHandler)
                            dataHandler.onReceiveMasterInCome(message.getFromAccount(),message.getContent());
                    }

                } else if (type == 11) {//主播端结束直播
                    if (!RoomInfoCache.getInstance().isFloatingWindow()) {
                        if (null != dataHandler)
                            dataHandler.onReceiveStopLive(message.getContent());

                    } else {
                        // In floating-window mode the message content becomes the toast text shown
                        // before the forced logout.
                        String  tips = message.getContent();
                        forceLogoutWithTips(tips);
                    }

                } else if (type == RoomMsgMonitor.RoomMsgEnumType.Game_award_maqueque.getId()) {//幸运数字游戏+跑马灯
                    if (!ChatRoomHandler.getInstance().isActive()) {
                        return;
                    }
                    MarqueeMessage marqueeMessage = gson.fromJson(body, MarqueeMessage.class);
                    marqueeMessage.localizationMsg();
                    if (null != dataHandler) {
                        dataHandler.onReceiveMarqueeSystemMessage(marqueeMessage);
                    } else {
                        return;
                    }
                } else if (type == 17) {
                    if (!RoomInfoCache.getInstance().isFloatingWindow()) {
                        // "data" is used directly as a list of strings; its element types are not
                        // checked here.
                        List<String> winnerInfo = (List<String>) content.get("data");
                        if (null != dataHandler)
                            dataHandler.onReceiveMasterRank(winnerInfo);
                    } else {
                        RoomInfoCache.getInstance().addChatRoomMessage(message);
                    }
                } else if (type == 18) {//分享直播间
                    if (!RoomInfoCache.getInstance().isFloatingWindow()) {
                        String uid= String.valueOf(content.get("uid"));
                        String nickname = (String) content.get("nickname");
                        if (null != dataHandler)
                            dataHandler.onReceiveShareMsg(uid,nickname);
                    } else {
                        RoomInfoCache.getInstance().addChatRoomMessage(message);
                    }
                }
                else if (type ==20) {
                    if (!RoomInfoCache.getInstance().isFloatingWindow()) {
                        // The "data" value is re-serialised to JSON and then parsed as WeekStar,
                        // because it arrives as an already-decoded object.
                        String json= gson.toJson(content.get("data"));
                        WeekStar data=gson.fromJson(json,WeekStar.class);
                        if (null!=dataHandler&&data!=null){
                            data.localizationMsg();
                            dataHandler.onReceiveWeekStar(data);
                        }
                    }else {
                        RoomInfoCache.getInstance().addChatRoomMessage(message);
                    }
                }else  if (type == 27) {
                    if (!RoomInfoCache.getInstance().isFloatingWindow()) {
                        if (null != dataHandler)
                            dataHandler.onMasterExceptionEnd(message.getContent());
                    } else {
                        // Same handling as type 11: a floating window logs out with the content as
                        // the toast text.
                        String  tips = message.getContent();
                        forceLogoutWithTips(tips);
                    }
                } else if (type == 23) {
                    if (UserLoginInfo.getInstance().isSelf(message.getFromAccount())) {
                        return;
                    }
                    if (!RoomInfoCache.getInstance().isFloatingWindow()) {
                        MarqueeMessage marqueeMessage = gson.fromJson(body, MarqueeMessage.class);
                        marqueeMessage.localizationMsg();
                        if (null != dataHandler) {
                            dataHandler.onReceiveMarqueeSystemMessage(marqueeMessage);
                        } else {
                            return;
                        }
                    } else {
                        RoomInfoCache.getInstance().addChatRoomMessage(message);
                    }
                }else if (type == 43) {
                    // This self check compares the sender with the uid as text, while the other
                    // branches call isSelf.
                    if (message.getFromAccount().equals(""+UserLoginInfo.getInstance().getUid())) {
                        return;
                    }
                    if (!RoomInfoCache.getInstance().isFloatingWindow()) {
                        int sex = (int) content.get("sex");
                        int level = (int) content.get("level");
                        String nickname = (String) content.get("nickname");
                        int  costlevel=0;
                        try{
                            costlevel = (int) content.get("costlevel");
                        }catch (Exception e){}
                        int  rcostlevel=0;
                        try{
                            rcostlevel = (int) content.get("rcostlevel");
                        }catch (Exception e){}
                        String honor = (String) content.get("honor");
                        RoomHonor roomHonor = gson.fromJson(honor, RoomHonor.class);
                        int mystery=0;
                        try{
                            mystery = (int) content.get("mystery");
                        }catch (Exception e){}
                        String appface="";
                        try{
                            appface = (String) content.get("appface");
                        }catch (Exception e){}

                        // Same shape as type 6 but tagged with uidType 3.
                        if (null != dataHandler) {
                            dataHandler.onReceiveTextMessage(message.getFromAccount(), message.getContent(),appface,3, nickname, sex,level,roomHonor,costlevel,rcostlevel,mystery,0,null,0);
                        }
                    } else {
                        RoomInfoCache.getInstance().addChatRoomMessage(message);
                    }
                }
                else {
                    // All remaining types need a "data" entry. A missing one throws here and the
                    // outer catch drops the message.
                    String customBody = content.get("data").toString();
                    // ctype defaults to 0 when absent. Only type 16 reads it.
                    int cType = content.get("ctype") != null ? (int) content.get("ctype") : 0;
                    handleCustomMessage(type, cType, customBody, message);
                }
            } catch (Exception e) {
                AppLogger.getInstance().error(e);

            }
        }
    }

    /**
     * Second-level dispatch for text-message types that carry their payload in "data". Each branch
     * parses body into its bean, usually localises it, and calls the matching handler method.
     * Types with no branch are ignored.
     */
    private void handleCustomMessage(int type, int ctype, String body, ChatRoomMessage message) {
        // With no handler nothing happens, not even the floating-window caching done by later
        // branches.
        if (null==dataHandler)
            return;
        // PK start, countdown and error messages are not matched against the cached PK id. The
        // branches after them are, so messages for a different PK are dropped.
        if (type == RoomMsgMonitor.RoomMsgEnumType.PK_Start.getId()) {//pk开始
            if (RoomInfoCache.getInstance().isFloatingWindow()) {
                return;
            }
            RoomPKStartResponse.RoomPKStartData data= gson.fromJson(body,RoomPKStartResponse.RoomPKStartData.class);
            if (null!=dataHandler&&data!=null){
                data.localizationMsg();
                dataHandler.onReceivePKStart(data);
            }

        } else if (type == RoomMsgMonitor.RoomMsgEnumType.PK_Countdown.getId()) {
            if (RoomInfoCache.getInstance().isFloatingWindow()) {
                return;
            }
            RoomPKBao rule= gson.fromJson(body,RoomPKBao.class);
            if (null!=dataHandler&&rule!=null){
                rule.localizationMsg();
                dataHandler.onReceivePKCountDown(rule);
            }
        } else if (type == RoomMsgMonitor.RoomMsgEnumType.PK_Error.getId()) {//pk异常
            if (RoomInfoCache.getInstance().isFloatingWindow()) {
                return;
            }
            BasePkMsg error= gson.fromJson(body,BasePkMsg.class);
            if (null!=dataHandler&&error!=null){
                error.localizationMsg();
                dataHandler.onReceivePKError(error);
            }
        } else if (type == RoomMsgMonitor.RoomMsgEnumType.PK_End.getId()) {//pk结束


            if (RoomInfoCache.getInstance().isFloatingWindow()) {
                return;
            }
            try {
                RoomOnlineListResponse.RoomOnlineInfo end =gson.fromJson(body,RoomOnlineListResponse.RoomOnlineInfo.class);
                // The end event is dispatched only when its pk_id equals RoomInfoCache's current
                // id; a parse error is printed and ignored.
                if (null!=dataHandler&&end!=null&&RoomInfoCache.getInstance().getPkId()==end.getPk_id()){
                    dataHandler.onReceivePKEnd(end);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        } else if (type == RoomMsgMonitor.RoomMsgEnumType.PK_Result.getId()) {//pk结果
            if (RoomInfoCache.getInstance().isFloatingWindow()) {
                return;
            }
            RoomPKResult result= gson.fromJson(body,RoomPKResult.class);
            // result and the PK branches below follow the same rule: parse, require the cached PK
            // id, localise, dispatch.
            if (null!=dataHandler&&result!=null&&RoomInfoCache.getInstance().getPkId()==result.getPk_id()){
                result.localizationMsg();
                dataHandler.onReceivePKResult(result);
            }

        } else if (type == RoomMsgMonitor.RoomMsgEnumType.PK_Patch.getId()) {//pk拼接信息
            if (RoomInfoCache.getInstance().isFloatingWindow()) {
                return;
            }
            RoomPKInfo pkInfo= gson.fromJson(body,RoomPKInfo.class);
            if (null!=dataHandler&&pkInfo!=null &&RoomInfoCache.getInstance().getPkId()==pkInfo.getPk_id()){
                pkInfo.localizationMsg();
                dataHandler.onReceivePKIntroMatch(pkInfo);

            }
        } else if (type == RoomMsgMonitor.RoomMsgEnumType.PK_First_blood_intro.getId()) {//pk首刀介绍
            if (RoomInfoCache.getInstance().isFloatingWindow()) {
                return;
            }
            RoomPKBao first_blood_intro= gson.fromJson(body,RoomPKBao.class);
            if (null!=dataHandler&&first_blood_intro!=null&&RoomInfoCache.getInstance().getPkId()==first_blood_intro.getPk_id()){
                first_blood_intro.localizationMsg();
                dataHandler.onReceivePKFirstIntro(first_blood_intro);
            }
        } else if (type == RoomMsgMonitor.RoomMsgEnumType.PK_Bao.getId()) {//pk“爆”
            if (RoomInfoCache.getInstance().isFloatingWindow()) {
                return;
            }
            RoomPKBao baoInfo= gson.fromJson(body,RoomPKBao.class);
            if (null!=dataHandler&&baoInfo!=null &&RoomInfoCache.getInstance().getPkId()==baoInfo.getPk_id()){
                baoInfo.localizationMsg();
                dataHandler.onReceivePKBaoStart(baoInfo);

            }
        } else if (type == RoomMsgMonitor.RoomMsgEnumType.PK_First_blood.getId()) {//pk 首刀消息
            // First-blood and rank-list messages have no floating-window check, so they are
            // dispatched in both modes.
            RoomPKBao firstInfo= gson.fromJson(body,RoomPKBao.class);
            if (null!=dataHandler&&firstInfo!=null &&RoomInfoCache.getInstance().getPkId()==firstInfo.getPk_id()){
                firstInfo.localizationMsg();
                dataHandler.onReceivePKFirstMsg(firstInfo);
            }
        } else if (type == RoomMsgMonitor.RoomMsgEnumType.PK_RankList.getId()) {
            // Only the "my" and "to" parts of the parsed data are passed to onReceivePkRankList.
            LiveUserPkHttpResponse.LiveUserData userData= gson.fromJson(body,LiveUserPkHttpResponse.LiveUserData.class);
            if (null!=dataHandler&&userData!=null &&RoomInfoCache.getInstance().getPkId()==userData.getPk_id()){
                dataHandler.onReceivePkRankList(userData.getMy(),userData.getTo());

            }
        }
        else if (type == 14) {//在线人数
            // In floating-window mode the message is cached and then also parsed and dispatched,
            // because this branch does not return after caching. Types 15, 26, 34 and 38 behave
            // the same way.
            if (RoomInfoCache.getInstance().isFloatingWindow()) {
                RoomInfoCache.getInstance().addChatRoomMessage(message);
            }
            RoomOnlineListResponse.RoomOnlineInfo onlineInfo = gson.fromJson(body, RoomOnlineListResponse.RoomOnlineInfo.class);
            if (onlineInfo == null) {
                return;
            }
            if (null!=dataHandler)
                dataHandler.onReceiveRefreshTopsOnline(onlineInfo);
        } else if (type == 15) {//管理列表
            if (RoomInfoCache.getInstance().isFloatingWindow()) {
                RoomInfoCache.getInstance().addChatRoomMessage(message);
            }
            RoomAdmins roomAdmins = gson.fromJson(body, RoomAdmins.class);
            if (null!=dataHandler)
                dataHandler.onReceiveManagerListChange(roomAdmins.getAdmins());

        }
        else if (type == 16) {//房间系统消息
            if (!RoomInfoCache.getInstance().isFloatingWindow()) {
                // ctype 1 carries a structured CustomSysRoomMessage; any other ctype carries a
                // BaseRoomMsg whose text goes to onReceiveSystemMsg.
                if (ctype == 1) {
                    CustomSysRoomMessage msg = gson.fromJson(body, CustomSysRoomMessage.class);
                    // A message with an empty room id is accepted. One that names a room is
                    // dropped unless RoomInfoCache accepts that id as valid.
                    if (!TextUtils.isEmpty(msg.getRoomid())) {
                        if (!RoomInfoCache.getInstance().isValideRoom(msg.getRoomid())) {
                            return;
                        }
                    }
                    msg.localizationMsg();
                    dataHandler.onReceiveRoomMsg(msg);
                    KLog.debugObject(body);
                } else {
                    BaseRoomMsg msg = gson.fromJson(body, BaseRoomMsg.class);
                    KLog.debug("sym", "data.toString()-->" + body);
                    if (null!=dataHandler&&msg!=null){
                        msg.localizationMsg();
                        dataHandler.onReceiveSystemMsg(msg.getMsg());
                    }

                }
            } else {
                RoomInfoCache.getInstance().addChatRoomMessage(message);
            }

        }
        else if (type == 19) {//升级消息
            if (!RoomInfoCache.getInstance().isFloatingWindow()) {
                RoomLevelUpTips levelUpTips= gson.fromJson(body,RoomLevelUpTips.class);
                if (null!=dataHandler)
                    dataHandler.onReceiveLevelUpMsg(levelUpTips);
            } else {
                RoomInfoCache.getInstance().addChatRoomMessage(message);
            }
        }
        else if (type == 21) {//取消
            if (!RoomInfoCache.getInstance().isFloatingWindow()) {
                if (null!=dataHandler)
                    dataHandler.onReceiveCancelRocketCountDown();
            } else {
                RoomInfoCache.getInstance().addChatRoomMessage(message);
            }
        }
        else if (type == 22) {//活动
            if (!RoomInfoCache.getInstance().isFloatingWindow()) {
                Event event= gson.fromJson(body,Event.class);
                if (null!=dataHandler)
                    dataHandler.onReceiveUpdateEvent(event);
            } else {
                RoomInfoCache.getInstance().addChatRoomMessage(message);
            }
        }
        else if (type == 25) {//观众加入聊天房
            if (!RoomInfoCache.getInstance().isFloatingWindow()) {
                ChatRoomUserInfoResponse.ChatBaseRoomInfo memberIn= gson.fromJson(body,ChatRoomUserInfoResponse.ChatBaseRoomInfo.class);
                AppLogger.getInstance().debug("handleCustomMessage", "user joined:"+memberIn.getUid());
                // The uid is replaced with the sending account after it has been logged, so the
                // log shows the value from the payload.
                memberIn.setUid(message.getFromAccount());
                if (null!=dataHandler&&memberIn!=null){
                    memberIn.localizationMsg();
                    dataHandler.onRoomMemberIn(memberIn);
                }

            } else {
                RoomInfoCache.getInstance().addChatRoomMessage(message);
            }
        }
        else if (type == 26) {//房间广播信息变化
            if (RoomInfoCache.getInstance().isFloatingWindow()) {
                RoomInfoCache.getInstance().addChatRoomMessage(message);
            }
            try {
                RoomOnlineListResponse.RoomOnlineInfo info =gson.fromJson(body,RoomOnlineListResponse.RoomOnlineInfo.class);
                KLog.debug("live_broadcast_change",body);
                if (null!=dataHandler){
                    dataHandler.onReceiveLianMaiListUpdate(info);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        } else if (type == RoomMsgMonitor.RoomMsgEnumType.Game_award.getId()) {//幸运数字游戏
            // Handled only while ChatRoomHandler is active. In floating-window mode it is neither
            // cached nor skipped.
            if (!ChatRoomHandler.getInstance().isActive()) {
                return;
            }
            try {
                BaseRoomMsg roomMsg =gson.fromJson(body,BaseRoomMsg.class);
                if (null!=dataHandler&&roomMsg!=null){
                    roomMsg.localizationMsg();
                    dataHandler.onReceiveRoomMsg(RoomMsgType.LuckNumGameAward,roomMsg.getMsg());
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        else if (type == 28) {//转盘

            // Unlike the cache-and-continue branches, type 28 returns right after caching.
            if (RoomInfoCache.getInstance().isFloatingWindow()) {
                RoomInfoCache.getInstance().addChatRoomMessage(message);
                return;
            }
            try {
                BaseRoomMsg roomMsg =gson.fromJson(body,BaseRoomMsg.class);
                if (null!=dataHandler&&roomMsg!=null){
                    roomMsg.localizationMsg();
                    dataHandler.onReceiveRoomMsg(RoomMsgType.WheelSurfAward,roomMsg.getMsg());
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        } else if (type == 29) {//房间红包

            if (!RoomInfoCache.getInstance().isFloatingWindow()) {
                RedBagMsg redBagMsg = gson.fromJson(body, RedBagMsg.class);
                if (null != dataHandler&&redBagMsg!=null) {
                    redBagMsg.localizationMsg();
                    dataHandler.onReceiveRedBagMsg(redBagMsg);
                }
            } else {
                RoomInfoCache.getInstance().addChatRoomMessage(message);
            }

        }else if (type == 31) {//幸运转盘

            if (!RoomInfoCache.getInstance().isFloatingWindow()) {
                ChatRoomUserInfoResponse.WheelSurfBao wheelSurfBao = gson.fromJson(body, ChatRoomUserInfoResponse.WheelSurfBao.class);
                if (null != dataHandler&&wheelSurfBao!=null) {
                    wheelSurfBao.localizationMsg();
                    dataHandler.onReceiveWheelSurfBao(wheelSurfBao);
                }
            } else {
                RoomInfoCache.getInstance().addChatRoomMessage(message);
            }

        } else if (type == 34) {//房间广播邀请

            if (RoomInfoCache.getInstance().isFloatingWindow()) {
                RoomInfoCache.getInstance().addChatRoomMessage(message);
            }
            RoomPKStartResponse.RoomUserJoinInfo join =gson.fromJson(body,RoomPKStartResponse.RoomUserJoinInfo.class);
            if (null!=dataHandler&&join!=null){
                join.localizationMsg();
                dataHandler.onReceiveInvite(join);
            }

        } else if (type == 38) {//观众下线
            if (RoomInfoCache.getInstance().isFloatingWindow()) {
                RoomInfoCache.getInstance().addChatRoomMessage(message);
            }
            RoomPKStartResponse.RoomUserJoinInfo roomInfo =gson.fromJson(body,RoomPKStartResponse.RoomUserJoinInfo.class);
            // A non-empty room id that RoomInfoCache rejects stops the message before dispatch; an
            // empty id is accepted.
            if (!TextUtils.isEmpty(roomInfo.getRoomid())
                    && !RoomInfoCache.getInstance().isValideRoom(roomInfo.getRoomid())) {
                AppLogger.getInstance().debug("handleCustomMessage", "not isValideRoom:" + roomInfo.getRoomid());
                return;
            }
            AppLogger.getInstance().debug("handleCustomMessage", "user onDownMemberVideo:" + roomInfo.getAdduid());
            if (null!=dataHandler&&roomInfo!=null){
                roomInfo.localizationMsg();
                dataHandler.onDownMemberVideo(roomInfo);
            }

        } else if (type == 46) {//房间广播开播信息变化
            // Types 46, 45 and 223 ignore floating-window mode: they are never cached and are
            // always dispatched when parsing succeeds.
            RoomPKStartResponse.RoomBroadcastChange change =gson.fromJson(body,RoomPKStartResponse.RoomBroadcastChange.class);
            if (null!=dataHandler&&change!=null){
                dataHandler.onRoomBroadcastChange(change);
            }
        }
        else if (type == 45) {//公告
            // The notice is passed on without a null check or localisation.
            RoomNotice notice = gson.fromJson(body, RoomNotice.class);
            if (null!=dataHandler){
                dataHandler.onReceiveRoomNotice(notice);
            }
        }
        else if (type == 223) {//配置变化
            // The settings bean is passed as parsed, without localisation.
            LiveSetResponse.LiveSetBean bean =gson.fromJson(body,LiveSetResponse.LiveSetBean.class);
            if (null!=dataHandler){
                dataHandler.onReceiveUserSetChange(bean);
            }
        }

    }

    /**
     * Applies one notification type to the member built in onNotification. Exit, manager and
     * black-list changes are dispatched outside floating-window mode and cached inside it. Mute
     * and common-member changes only update the local member object, which is then discarded, and
     * unlisted types are ignored.
     */
    private void handleMemberChange(ChatRoomMessage message, NotificationType notificationType, ChatRoomMember member) {
        AppLogger.getInstance().info("\u2551 handleMemberChanged-->member:" + member);
        if (member == null) {
            return;
        }

        // In the floating window the notification is only cached
        switch (notificationType) {

            // The break inside each floating-window check leaves the switch and reaches the cache
            // call at the end; the return after dispatch skips that call.
            case ChatRoomMemberExit:
                if (RoomInfoCache.getInstance().isFloatingWindow()) {
                    break;
                }
                if (null != dataHandler)
                    dataHandler.onRoomMemberExit(member);
                return;
            case ChatRoomManagerAdd:
                if (RoomInfoCache.getInstance().isFloatingWindow()) {
                    break;
                }
                // The member type is set before dispatch, so observers receive ADMIN or NORMAL.
                member.setMemberType(MemberType.ADMIN);
                if (null != dataHandler)
                    dataHandler.onReceiveManagerAdd(member);
                return;
            case ChatRoomManagerRemove:
                if (RoomInfoCache.getInstance().isFloatingWindow()) {
                    break;
                }
                member.setMemberType(MemberType.NORMAL);
                if (null != dataHandler)
                    dataHandler.onReceiveManagerRemove(member);
                return;
            case ChatRoomMemberBlackAdd:
                if (RoomInfoCache.getInstance().isFloatingWindow()) {
                    break;
                }
                member.setInBlackList(true);
                if (null != dataHandler)
                    dataHandler.onReceiveBlackListAdd(member);
                return;

            case ChatRoomMemberBlackRemove:
                if (RoomInfoCache.getInstance().isFloatingWindow()) {
                    break;
                }
                member.setInBlackList(false);
                if (null != dataHandler)
                    dataHandler.onReceiveBlackListRemove(member);
                return;

            // These cases change only the member created for this call, without dispatch or
            // caching.
            case ChatRoomMemberMuteAdd:
                member.setMuted(true);
                return;
            case ChatRoomMemberMuteRemove:
                member.setMuted(false);
                return;
            case ChatRoomCommonRemove:
                member.setMemberType(MemberType.GUEST);
                return;
            case ChatRoomCommonAdd:
                member.setMemberType(MemberType.NORMAL);
                return;

            default:
                return;
        }
        // Reached only through a break in floating-window mode.
        RoomInfoCache.getInstance().addChatRoomMessage(message);
    }

    /**
     * Posts to the UI thread because it shows a toast. A null or empty tips value shows no toast,
     * but the logout still happens.
     */
    private void forceLogoutWithTips(final String tips) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(tips))
                    CommonUtils.showToast(tips);
                // context is read when the runnable runs, not when it is posted, so a reset in
                // between passes null.
                RoomInfoCache.getInstance().forceLogoutLive(context);
            }
        });
    }

    /**
     * Entry point for a batch of chat room messages. Each non-null message is routed by SDK
     * message type to the text, notification or custom handler; other message types are ignored.
     */
    public void onMessagesReceived(List<ChatRoomMessage> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        // The catch wraps the whole loop, so an exception in one message stops the rest of the
        // batch without any log.
        try{
            long startTime = System.currentTimeMillis();
            for (ChatRoomMessage message : messages) {
                startTime = System.currentTimeMillis();
                // A null element is logged and skipped, and the remaining messages are still
                // handled.
                if (message == null) {
                    AppLogger.getInstance().error("receive chat room message null");
                    continue;
                }

                if (message.getMsgType() == MsgTypeEnum.text) {
                    onTextMessage(message);

                } else if (message.getMsgType() == MsgTypeEnum.notification) {
                    onNotification(message);

                } else if (message.getMsgType() == MsgTypeEnum.custom) {//自定义消息，排除自己的
                    // Only custom messages are filtered by sender here, by comparing the account
                    // with the uid as text; text messages apply their own per-type self checks.
                    if (message.getFromAccount().equals(""+UserLoginInfo.getInstance().getUid())) {
                        continue;
                    }
                    onCustomMessage(message);
                }
            }
        }catch (Exception e){}

    }

}

/*
 * Acts as the presenter between the live party room's activity, the room layer reached through
 * OnUpdateRoomInfoListener, and the chat-room IM callbacks. Room-wide state is read from and
 * written to the RoomInfoCache singleton. Incoming IM events arrive through the ChatRoomObserver
 * and OnProxyListener methods; most are reposted onto a main-looper Handler and then passed to the
 * room layer or the activity, while PK events go to a PKControl built in the constructor. Outgoing
 * chat, barrage, like and gift actions are POSTed over HTTP, and a result of 1 is reflected back
 * into the room layer as the user's own message or updated balances. fragmentIsReady must run
 * before most forwarding works, because it installs the room-layer listener; clear and onDestroy
 * drop queued work at teardown.
 */
package io.agora.vlive.ui.live.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;

import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.brameren.GameSdk;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.brivovan.live.R;
import com.brivovan.live.agora.avchat.helper.AgoraManager;
import com.brivovan.live.agora.avchat.helper.SnapshotCallback;
import com.brivovan.live.base.ui.view.dialog.ConfirmDialog;
import com.brivovan.live.common.keys.IntentKeys;
import com.brivovan.live.app.context.AppContextHolder;
import com.brivovan.live.keep.bean.Event;
import com.brivovan.live.keep.bean.Gift;
import com.brivovan.live.keep.bean.HallMasterData;
import com.brivovan.live.keep.bean.RedBagMsg;
import com.brivovan.live.keep.bean.RoomHonor;
import com.brivovan.live.keep.bean.RoomLevelUpTips;
import com.brivovan.live.keep.bean.RoomNotice;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.keep.bean.UserTipsResponse;
import com.brivovan.live.keep.bean.WeekStar;
import com.brivovan.live.keep.bean.http.RoomOnlineListResponse;
import com.brivovan.live.keep.bean.http.RoomPKStartResponse;
import com.brivovan.live.keep.bean.http.RoomShareResponse;
import com.brivovan.live.keep.bean.http.chatroom.ChatRoomSendBarrageResponse;
import com.brivovan.live.keep.bean.http.chatroom.ChatRoomSendGiftResponse;
import com.brivovan.live.keep.bean.http.chatroom.ChatRoomSendLikeResponse;
import com.brivovan.live.keep.bean.http.chatroom.ChatRoomUserInfoResponse;
import com.brivovan.live.keep.bean.http.pay.ChatConfig;
import com.brivovan.live.keep.bean.live.LiveSetResponse;
import com.brivovan.live.keep.bean.live.MarqueeMessage;
import com.brivovan.live.keep.bean.livebean.BaseRoomMsg;
import com.brivovan.live.keep.bean.livebean.CustomSysRoomMessage;
import com.brivovan.live.keep.bean.pk.LiveUserPkBean;
import com.brivovan.live.keep.bean.pk.RoomPKBao;
import com.brivovan.live.keep.bean.pk.RoomPKInfo;
import com.brivovan.live.keep.bean.pk.RoomPKResult;
import com.brivovan.live.love.chatroom.helper.ChatRoomHelper;
import com.brivovan.live.love.chatroom.helper.RoomIdStore;
import com.brivovan.live.love.chatroom.helper.game.GameHelper;
import com.brivovan.live.love.chatroom.helper.game.GameManager;
import com.brivovan.live.love.chatroom.helper.game.GameWindowListener;
import com.brivovan.live.love.UserSession;
import com.brivovan.live.love.common.utils.AppLogger;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.navigation.Navigator;
import com.brivovan.live.love.im.login.ImLoginManager;
import com.brivovan.live.love.live.activity.CacheWebViewActivity;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.vlive.room.view.RoomMenuPopupWindow;
import com.brivovan.live.vlive.room.view.constants.RoomMsgType;
import com.brivovan.live.vlive.seat.view.LiveSeatView;

import app.log.debug.DebugLog;

import io.agora.rtc.RtcEngine;
import io.agora.vlive.RoomHelper;
import io.agora.vlive.RoomInfoCache;
import io.agora.vlive.listener.OnProxyListener;
import io.agora.vlive.listener.OnUpdateRoomInfoListener;
import io.agora.vlive.listener.SimpleCallBack;
import io.agora.vlive.pk.PKControl;
import io.agora.vlive.pk.view.PKTimeType;
import io.agora.vlive.ui.live.LiveOnActivity;
import io.agora.vlive.ui.live.floatview.LiveFloatView;

import java.util.HashMap;
import java.util.List;

/**
 * Implements three callback interfaces so that one object receives proxy requests from the room
 * layer, observer events from the chat-room helper and window events from the small-game helper.
 */
public class LiveOnActPresenter implements OnProxyListener, ChatRoomHelper.ChatRoomObserver , GameWindowListener {

    /**
     * Owning activity, used for UI calls and as the Context for dialogs and intents; onDestroy
     * sets it to null.
     */
    LiveOnActivity mOnActivity;
    /**
     * Room-layer listener, null until fragmentIsReady installs it; it is also handed to the
     * activity and to PKControl at that moment.
     */
    OnUpdateRoomInfoListener mOnUpdateRoomInfoListener;
    /**
     * Main-looper handler through which runInRunnable and runDelayedInRunnable move IM callbacks
     * onto the UI thread; it is shared with PKControl, emptied by clear and set to null by
     * onDestroy.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    Runnable endRunable = new Runnable() {
        @Override
        public void run() {
            endPK();
        }
    };

    /**
     * Receives every PK callback forwarded from this presenter; it is created with the activity
     * and the same main-looper handler.
     */
    PKControl mPKControl;

    /**
     * Game helper; it is non-null only when initGame finds the lucky-number game valid for the
     * party position.
     */
    GameHelper mGamePresenter = null;

    /**
     * Wires up the activity, creates the PK controller and starts the game if it is enabled; the
     * room-layer listener is still null at this point and arrives later through fragmentIsReady.
     */
    public LiveOnActPresenter(LiveOnActivity activity) {
        mOnActivity = activity;
        mPKControl = new PKControl(activity, handler);
        initGame();
    }

    /**
     * Sends chat text by type. The room layer's sendRoomMsg is told first, when the listener is
     * installed. Type 0 then goes out as a normal message via sendMsg, and type 1 as a barrage via
     * sendBarrage, both to the cached chat-room id; any other type reaches only the room layer.
     */
    private void chatMsgTcp(int type, String msg) {
        AppLogger.getInstance().debug("chatMsgTcp");
        if (mOnUpdateRoomInfoListener != null) {
            mOnUpdateRoomInfoListener.sendRoomMsg(msg, type);
        }
        if (type == 0) {
            sendMsg(RoomInfoCache.getInstance().getChatRoomid(), msg);
        } else if (type == 1) {
            sendBarrage(RoomInfoCache.getInstance().getChatRoomid(), msg);
        }

    }

    @Override
    public Activity getActivity() {
        return mOnActivity;
    }

    /**
     * Builds a message id by concatenating the user's uid with the current milliseconds as plain
     * strings, e.g. uid 42 at millis 1000 gives "421000"; two calls in the same millisecond by the
     * same user yield the same id.
     */
    private String getRandomMsgId() {
        return UserLoginInfo.getInstance().getUid() + (System.currentTimeMillis()) + "";
    }


    /**
     * WindowManager filled on the first getWindowManager call and reused afterwards.
     */
    private WindowManager mWindowManager;

    /**
     * Looks the service up from the given context only on the first call; later calls return the
     * cached instance whatever context they pass.
     */
    private WindowManager getWindowManager(Context ctx) {
        if (mWindowManager == null)
            mWindowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        return mWindowManager;
    }

    /**
     * Moves the room into an overlay window and finishes the activity. A user whose uid the cache
     * reports as a broadcaster gets a toast and nothing else. Otherwise a new LiveFloatView is
     * laid out at the bottom-right, any earlier floating view stored in RoomInfoCache is removed,
     * and the new one is added and stored. The activity is finished even when adding the view
     * throws, because the exception is only logged.
     */
    @Override
    public void createFloatingWindow() {
        if (RoomInfoCache.getInstance().isBroadCast(UserLoginInfo.getInstance().getUid() + "")) {
            CommonUtils.showToast(CommonUtils.getString(R.string.not_allow_floatview));
            return;
        }
        // The application context is used instead of the activity, so the overlay is not bound to
        // the activity that is about to finish.
        WindowManager mWindowManager = getWindowManager(AppContextHolder.getContext());
        LiveFloatView floatView = new LiveFloatView(AppContextHolder.getContext());

        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        // The overlay type depends on the API level: TYPE_APPLICATION_OVERLAY from Android O on,
        // TYPE_PHONE on 7.1 (N_MR1), and TYPE_SYSTEM_ALERT below that; from O on, the platform
        // accepts only the first of these for app overlays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                params.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
        }

        // A format with an alpha channel, so the transparent parts of the view blend with whatever
        // is drawn beneath the overlay.
        params.format = PixelFormat.RGBA_8888;

        // Not focusable and not touch-modal: key input stays with other windows, and touches
        // outside the small view pass through to the content underneath.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;

        // With bottom-right gravity, the x and y set below are offsets measured inward from the
        // right and bottom edges of the screen.
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        params.x = com.scwang.smartrefresh.layout.g.a.c(30);


        params.y = com.scwang.smartrefresh.layout.g.a.c(60);


        floatView.updateViewLayoutParams(params);
        try {
            // An overlay from an earlier call is removed first, so the window manager never holds
            // two floating room views at once.
            LiveFloatView floatView1 = RoomInfoCache.getInstance().getFloatingWindowView();
            if (floatView1 != null) {
                mWindowManager.removeView(floatView1);
            }
            mWindowManager.addView(floatView, params);
            RoomInfoCache.getInstance().setFloatingWindowView(floatView);
        } catch (Exception ex) {
            AppLogger.getInstance().error(ex);
        }

        finishActivity();
    }

    /**
     * Checks on the UI thread, before sending, that the room is type 1 and that the activity still
     * allows real likes; the like is then posted with the given room id and the cached chat-room
     * id.
     */
    private void thumbsupTcp(final String roomid) {

        mOnActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (mOnActivity.getRoom_type() == 1 && mOnActivity.isHasRealLike()) {
                    sendLike(roomid, RoomInfoCache.getInstance().getChatRoomid());
                }
            }
        });

    }

    /**
     * Entry point for the like button. It forwards the cached room id only in room type 1 while
     * real likes are still enabled; onUpdateLikeMessage switches real likes off once the server
     * reports realLike 0, which stops later sends here.
     */
    @Override
    public void sendLike() {
        if (getRoomType() == 1) {
            if (mOnActivity.isHasRealLike()) {
                thumbsupTcp(RoomInfoCache.getInstance().getRoomid());
            }
        }

    }

    @Override
    public void aTa(String msg) {
        mOnActivity.aTa(msg);
    }

    @Override
    public void refreshOnlineList(RoomOnlineListResponse.RoomOnlineInfo onlineListResponse) {
        // Stored as the chat room's online notice (type 14) stores it: the room layer redraws from the cache.
        RoomInfoCache.getInstance().setOnLineNum(onlineListResponse.getOnline());
        RoomInfoCache.getInstance().setTopUserInfos(onlineListResponse.getTops());
        if (mOnUpdateRoomInfoListener != null) {
            mOnUpdateRoomInfoListener.refreshOnlineList(onlineListResponse);
        }
    }

    @Override
    public void followMaster() {
    }


    /**
     * 设置布局管理界面
     */
    @Override
    public void setMemu(RoomMenuPopupWindow.MenuType menuType, final int index) {
        mOnActivity.toggleSet(menuType, index);
    }

    /**
     * The ear-return flag is kept in RoomInfoCache rather than in this presenter, so every holder
     * of the cache sees the same value.
     */
    @Override
    public void setEarsBack(boolean isset) {
        RoomInfoCache.getInstance().setEarback(isset);
    }

    @Override
    public boolean getEarsBack() {
        return RoomInfoCache.getInstance().isEarback();
    }

    /**
     * Reports whether the current user is on a broadcast seat, by asking RoomInfoCache whether the
     * uid, as a string, is a broadcaster.
     */
    @Override
    public boolean isLianMaiIng() {
        return RoomInfoCache.getInstance().isBroadCast(UserLoginInfo.getInstance().getUid() + "");
    }

    @Override
    public int getLiveSeatSize() {
        return mOnActivity.getLiveSeatSize();
    }

    /**
     * 获取主播的麦位View
     */
    @Override
    public View getLiveSeatView(String fromto) {
        return mOnActivity.getLiveSeatView(fromto);
    }

    @Override
    public void openAudienceMenu(boolean open) {
        if (mOnUpdateRoomInfoListener != null) {
            mOnUpdateRoomInfoListener.openAudienceMenu(open);
        }
    }

    /**
     * 申请上麦
     **/
    @Override
    public void applyParty(int status) {
        // The status argument is not used; the room layer receives only the cached room id.
        if (mOnUpdateRoomInfoListener != null) {
            mOnUpdateRoomInfoListener.applyParty(RoomInfoCache.getInstance().getRoomid());
        }
    }

    @Override
    public void backgroundForbiddenVideo(boolean forbid) {

    }

    @Override
    public void slideHide(boolean show) {
        mOnActivity.slideHide(show);
    }

    /**
     * Tears down room state in order: ends the PK locally, destroys the chat-room helper, wipes
     * RoomInfoCache and drops every pending handler task. Unlike onDestroy it keeps the activity
     * and handler references, and unlike endPK it sends no close request to the server.
     */
    public void clear() {
        mPKControl.endPk();
        ChatRoomHelper.getInstance().destroy();
        RoomInfoCache.getInstance().clear();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

    }

    /**
     * 退出直播间
     **/
    @Override
    public void exitRoom(boolean isBroadcast) {
        // Broadcasters destroy the room on exit; everyone else leaves it.
        if (isBroadcast) {
            mOnActivity.destroyRoom();
        } else {
            mOnActivity.exitRoom();
        }
    }

    @Override
    public void finishActivity() {
        mOnActivity.finishActivity();
    }

    /**
     * Asks the server to close the current PK and ends it locally at once, without waiting for the
     * reply, whose callbacks do nothing. The request carries state 1 when the PK is in its
     * punishment phase and 0 otherwise, the current user as tuid, and the cached PK id. Nothing
     * happens if PKControl is null.
     */
    @Override
    public void endPK() {
        if (mPKControl != null) {

            HashMap<String, String> params = CommonUtils.getBaseParams();
            int type = RoomInfoCache.getInstance().getPkTimeType() == PKTimeType.punish ? 1 : 0;
            params.put("state", type + "");
            params.put("tuid", UserLoginInfo.getInstance().getUid() + "");
            params.put("pk_id", RoomInfoCache.getInstance().getPkId() + "");
            RoomHelper.closePK(params, new SimpleCallBack<HttpBaseResponse>() {
                @Override
                public void onFailed(String msg) {
                }

                @Override
                public void onSucess(HttpBaseResponse result) {
                }
            });
            mPKControl.endPk();
        }
    }

    @Override
    public void shareRoom(int type, RoomShareResponse.RoomShare data) {

    }
    //-----------------------------------------------
    //------------------IM消息处理-------------------------
    //-----------------------------------------------

    @Override
    public void onChatRoomStatusChanged(ChatRoomStatusChangeData chatRoomStatusChangeData) {


    }

    @Override
    public int fromType() {
        return 1;
    }

    /**
     * The chat room counts as connected once a room id is cached; a null or empty id means not
     * connected.
     */
    @Override
    public boolean chatRoomConnectSuccess() {
        return !TextUtils.isEmpty(RoomInfoCache.getInstance().getRoomid());
    }

    /**
     * The message text is not shown; every IM failure routed here ends in showLiveResult(null) on
     * the activity.
     */
    protected void chatRoomException(final String msg) {
        /**IM加载异常**/

        mOnActivity.showLiveResult(null);
    }

    @Override
    public void onLoginSuccess(final EnterChatRoomResultData resouceData) {
        mOnActivity.onLoginSuccess(resouceData);
    }

    @Override
    public void onPhoneState(Integer state) {
        mOnActivity.phoneState(state);
    }

    @Override
    public void onLoginFail(final int code) {
        // Code 13003 shows the kick-out tip. Code 404 and every other code go through
        // chatRoomException with a room-missing or generic text. After either branch, an IM client
        // that is not in the LOGINED state is asked to log in again.
        if (code == 13003) {
            mOnActivity.showKickInfo(
                    CommonUtils.getString(R.string.live_kick_out_tip));
        } else {
            chatRoomException(
                    CommonUtils.getString(code == 404 ? R.string.live_room_not_exsist :
                            R.string.live_room_excpetion));
        }

        mOnActivity.getRoom_type();
        if (NIMClient.getStatus() != StatusCode.LOGINED) {
            ImLoginManager.getInstance().relogin();
        }

    }

    @Override
    public boolean getActivityIsDestroy() {
        return false;
    }

    /**
     * An exception during chat-room login takes the same path as an unknown login failure,
     * including the relogin check against the IM client status.
     */
    @Override
    public void onLoginException(Throwable exception) {
        chatRoomException("聊天室异常");
        getRoomType();

        if (NIMClient.getStatus() != StatusCode.LOGINED) {
            ImLoginManager.getInstance().relogin();
        }
    }

    /**
     * 根据错误码进行处理
     */
    @Override
    public void onKickOutEvent(ChatRoomKickOutEvent chatRoomKickOutEvent) {
        // Being blacklisted shows the kick-out tip in every room type; an invalid chat room is
        // reported only in room type 1, and any other kick-out reason is ignored.
        if (chatRoomKickOutEvent.getReason() == ChatRoomKickOutEvent.ChatRoomKickOutReason.BE_BLACKLISTED) {
            // 被拉入黑名单
            mOnActivity.showKickInfo(mOnActivity.getString(R.string.live_kick_out_tip));
        } else if (chatRoomKickOutEvent.getReason() ==
                ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID) {
            if (getRoomType() == 1) {
                chatRoomException(mOnActivity.getString(R.string.invalid_room));
            }
        }
    }

    @Override
    public void onReceiveShareMsg(final String uid, final String appface) {
        // Posts a Share entry to the chat list on the main thread; the room-layer listener must
        // already be installed when the task runs, since it is called without a null check.
        runInRunnable(new Runnable() {
            @Override
            public void run() {
                mOnUpdateRoomInfoListener.addATextMsg(RoomMsgType.Share,
                        uid, appface, null, 0, 0, 0,
                        0, null, null, 0, 0,
                        null, 0);
            }
        });
    }

    /**
     * 跳转到其他房间
     */
    @Override
    public void jumpToOtherRoom(String roomid) {
        // *** 跳转到其他房间 ***
        HallMasterData hallMasterData = new HallMasterData();
        hallMasterData.setRoomid(roomid);
        mOnActivity.jumpToOtherRoom(hallMasterData);
    }

    @Override
    public void onReceiveInvite(RoomPKStartResponse.RoomUserJoinInfo userJoinInfo) {
        // On the main thread, drops the event when no room is cached, when the payload is null, or
        // when it names another room (ids compared case-insensitively). Otherwise, with the room
        // layer installed, the activity seats the user as a broadcaster and the room layer
        // receives the same join info through onAudience.
        runInRunnable(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(RoomInfoCache.getInstance().getRoomid())) {
                    return;
                }
                if (userJoinInfo == null) {
                    return;
                }
                if (!RoomInfoCache.getInstance().getRoomid().equalsIgnoreCase(userJoinInfo.getRoomid())) {
                    return;
                }
                if (RoomInfoCache.getInstance().getRoomid() == null) return;
                if (mOnUpdateRoomInfoListener != null) {
                    mOnActivity.onUserBecomeBroadCast(userJoinInfo);
                    if (mOnUpdateRoomInfoListener != null) {
                        mOnUpdateRoomInfoListener.onAudience(userJoinInfo);
                    }
                }
            }
        });
    }

    /**
     * 下麦返回
     */
    @Override
    public void onDownMemberVideo(RoomPKStartResponse.RoomUserJoinInfo userJoinInfo) {
        // On the main thread, after a room-id null check and a payload null check, the activity
        // removes the user's seat, then the room layer posts a room message about the change and
        // receives the user's adduid through onUserDownOrUp with true. Nothing happens before the
        // room layer is installed.
        runInRunnable(new Runnable() {
            @Override
            public void run() {
                if (RoomInfoCache.getInstance().getRoomid() == null) return;
                if (userJoinInfo == null) {
                    return;
                }
                if (mOnUpdateRoomInfoListener != null) {
                    mOnActivity.onUserOffBroadCast(userJoinInfo);
                    if (mOnUpdateRoomInfoListener != null) {
                        mOnUpdateRoomInfoListener.sendRoomMsg(userJoinInfo);
                        mOnUpdateRoomInfoListener.onUserDownOrUp(userJoinInfo.getAdduid(), true);
                    }
                }
            }
        });
    }

    @Override
    public void onRoomBroadcastChange(RoomPKStartResponse.RoomBroadcastChange broadcastChange) {
        // Replaces the activity's broadcaster list with the one in the event, once a room id is
        // cached and the event is non-null.
        runInRunnable(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(RoomInfoCache.getInstance().getRoomid())) {
                    return;
                }
                if (broadcastChange == null) {
                    return;
                }
                mOnActivity.updateBroadCaster(broadcastChange.getBroadcaster());
            }
        });
    }

    @Override
    public void onReceiveFollowMasterMessage(String uid,
                                             String appface,
                                             int sex,
                                             int level,
                                             RoomHonor honor,
                                             int costLevel,
                                             int rcostLevel,
                                             int mystery) {
        // Queues a Follow entry on the main thread carrying the follower's level, cost levels,
        // sex, honor and mystery flag; no message text is attached.
        runInRunnable(new Runnable() {
            @Override
            public void run() {
                mOnUpdateRoomInfoListener.addATextMsg(RoomMsgType.Follow, uid, appface, "",
                        level, costLevel, rcostLevel, sex, "",
                        honor, mystery, 0,
                        null, 0);
            }
        });
    }

    @Override
    public void onReceiveGiftMessage(String uid, ChatRoomSendGiftResponse.ChatBaseRoomSendGiftData giftData) {
        // The sender's user info is updated right away on the calling thread, while the gift entry
        // is posted to the main thread; both calls need the room-layer listener installed.
        mOnUpdateRoomInfoListener.updateUserInfo(giftData, giftData.getScore_format(), giftData.getFans_rank_score_format());
        runInRunnable(new Runnable() {
            @Override
            public void run() {
                mOnUpdateRoomInfoListener.addAGiftMsg(RoomMsgType.Gift, giftData);
            }
        });


    }


    @Override
    public void onReceiveTextMessage(final String uid,
                                     final String message,
                                     final String appface,
                                     final int type,
                                     final String nickname,
                                     final int sex,
                                     final int level,
                                     final RoomHonor honor,
                                     final int costLevel,
                                     final int rcostLevel,
                                     final int mystery,
                                     final int superDan,
                                     final String member,
                                     final int switch_vip_barrage_bg) {
        // Logs each incoming text message with its type and sender before it is queued.
        AppLogger.getInstance().info("onReceiveTextMessage-->content:" + message +
                ", type:" + type + ",message.getFromAccount():" + uid);

        runInRunnable(new Runnable() {
            @Override
            public void run() {

                // Messages without a nickname are dropped on the main thread before any entry is
                // built.
                if (TextUtils.isEmpty(nickname)) return;

                // Type 0 becomes a Normal entry and type 3 a Sign entry, both without
                // super-barrage fields; every other type is shown as a barrage that also carries
                // superDan and member. The last argument is always 0 on every branch.
                if (type == 0) {

                    mOnUpdateRoomInfoListener.addATextMsg(RoomMsgType.Normal, uid, nickname,
                            appface, level,
                            costLevel, rcostLevel, sex, message,
                            honor, mystery, 0, null, 0);
                } else if (type == 3) {

                    mOnUpdateRoomInfoListener.addATextMsg(RoomMsgType.Sign, uid, nickname,
                            appface, level, costLevel,
                            rcostLevel, sex, message, honor,
                            mystery, 0, null, 0);

                } else {

                    mOnUpdateRoomInfoListener.addATextMsg(RoomMsgType.Danmu, uid, nickname,
                            appface, level, costLevel,
                            rcostLevel, sex, message, honor,
                            mystery, superDan, member, 0);

                }
            }
        });


    }

    /**
     * 改变用户在线列表顺序
     */
    @Override
    public void onReceiveLianMaiListUpdate(final RoomOnlineListResponse.RoomOnlineInfo data) {
        // The online count is stored at once on the calling thread; the seat update below waits
        // for the main thread.
        RoomInfoCache.getInstance().setOnLineNum(data.getOnline());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // While a PK is running, a broadcaster list that no longer has exactly two entries
                // ends the PK, and the seats are not redrawn in that pass. For example, one host
                // left in the list calls endPK; with two hosts, or outside a PK, the activity
                // redraws its seats from the list.
                if (RoomInfoCache.getInstance().isPking() && data.getTops_broadcaster().size() != 2) {
                    endPK();
                } else {
                    mOnActivity.updateBroadCaster(data.getTops_broadcaster());
                }
            }
        });
    }

    /**
     * 刷新在线观众列表
     */
    @Override
    public void onReceiveRefreshTopsOnline(RoomOnlineListResponse.RoomOnlineInfo tops) {
        // The count shown comes from the cache, not from this payload, so it is whatever the last
        // online-list update stored; nothing happens before the room layer is installed.
        if (mOnUpdateRoomInfoListener != null)
            mOnUpdateRoomInfoListener.setAudienceList(tops.getTops(), false, RoomInfoCache.getInstance().getOnLineNum());
    }

    @Override
    public void onReceiveStopLive(String uid) {
    }

    @Override
    public void onReceiveRedBagMsg(RedBagMsg redBagMsg) {
    }


    @Override
    public void onReceiveUpdateEvent(Event event) {
    }

    @Override
    public void onReceiveRoomNotice(RoomNotice notice) {
    }


    @Override
    public void onReceiveMarqueeSystemMessage(MarqueeMessage marqueeMessage) {
        runInRunnable(new Runnable() {
            @Override
            public void run() {
                // ctype 1 and 2 both show the gift marquee when the list is non-empty. ctype 6
                // plays a win animation for each entry and then, for entries with a grand-prize
                // style, a super-win animation. Any other ctype is ignored.
                switch (marqueeMessage.getCtype()) {
                    case 1:
                        if (marqueeMessage.getMarquees() != null && marqueeMessage.getMarquees().size() > 0) {
                            showMarqueeSendGift(marqueeMessage);
                        }
                        break;
                    case 2:
                        if (marqueeMessage.getMarquees() != null && marqueeMessage.getMarquees().size() > 0) {
                            showMarqueeSendGift(marqueeMessage);
                        }
                        break;
                    case 6:
                        if (marqueeMessage.getMarquees() != null && marqueeMessage.getMarquees().size() > 0) {
                            for (MarqueeMessage.MarqueeContent content : marqueeMessage.getMarquees()) {
                                mOnUpdateRoomInfoListener.showGiftWinAnim(content);
                                if (content.getGrand_prize_style() != null) {
                                    mOnUpdateRoomInfoListener.showSuperGiftWinAnim(content.getGrand_prize_style());
                                }
                            }
                        }
                        break;

                }
            }
        });
    }

    @Override
    public void onReceiveWeekStar(WeekStar weekStar) {
    }

    @Override
    public void onReceiveMasterInCome(final String type, final String nickname) {
    }

    @Override
    public void onReceiveManagerListChange(List<String> members) {
        // Replaces the cached admin list wholesale; the manager add and remove callbacks below do
        // nothing, so this list event is the only path here that changes the admins.
        RoomInfoCache.getInstance().setAdmins(members);
    }

    @Override
    public void onReceiveManagerAdd(ChatRoomMember chatRoomMember) {

    }

    @Override
    public void onReceiveManagerRemove(ChatRoomMember chatRoomMember) {

    }

    @Override
    public void onReceiveCancelRocketCountDown() {

    }

    @Override
    public void onReceiveLikeMessage(final String uid,
                                     final String appface, final int realLike, final int sex,
                                     final int level, final RoomHonor honor,
                                     final int costLevel,
                                     final int rcostLevel,
                                     final int mystery) {
        runInRunnable(new Runnable() {
            @Override
            public void run() {
                // Every like adds a floating heart; only a real like (realLike 1) also adds a
                // Thumbsup text entry before the heart.
                if (realLike == 1) {
                    //真点赞 显示文字提示
                    mOnUpdateRoomInfoListener.addATextMsg(RoomMsgType.Thumbsup, uid, appface, "",
                            level, costLevel, rcostLevel, sex, "",
                            honor, mystery, 0, null, 0);
                }
                mOnUpdateRoomInfoListener.addHeart();
            }
        });
    }


    @Override
    public void onReceiveSystemMsg(final String content) {
        // Posts through the activity's UI thread rather than the handler. The entry uses the
        // localized system title, an empty sender and the raw content.
        mOnActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mOnUpdateRoomInfoListener.addASystemMsg(RoomMsgType.System, "",
                        CommonUtils.getString(R.string.room_system_title),
                        content);
            }
        });
    }

    @Override
    public void onMasterExceptionEnd(String masterId) {
        // The master id is not checked, and unlike onMasterLiveEnd this ends the live view for the
        // master as well as for viewers.
        mOnActivity.onMasterLiveEnd();
    }

    /**
     * 主播下播
     */
    @Override
    public void onMasterLiveEnd() {
        // Only viewers react to the master's end-of-live notice; in the master's own room it is
        // ignored.
        if (!RoomInfoCache.getInstance().isMaster()) {
            mOnActivity.onMasterLiveEnd();
        }
    }

    @Override
    public void onExcetption(int code, String msg) {

    }

    /**
     * Both posting helpers drop the runnable once onDestroy has set the handler to null, so IM
     * callbacks that arrive after teardown do nothing.
     */
    protected void runDelayedInRunnable(Runnable runnable, long delay) {
        if (handler == null) return;
        handler.postDelayed(runnable, delay);
    }

    protected void runInRunnable(Runnable runnable) {
        if (handler == null) return;
        handler.post(runnable);
    }

    /**
     * Removes queued tasks before setting the handler to null, so nothing posted earlier runs
     * after the activity reference is dropped; PKControl is released last. Chat-room and cache
     * teardown are done separately, in clear.
     */
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        mOnActivity = null;
        handler = null;
        if (mPKControl != null) {
            mPKControl.onDestroy();
        }
    }

    @Override
    public void sendGift(String accid, String uid, Gift gift, final int giftnum, final boolean isBackPack) {
        // A null accid sends the gift to the room itself, using the cached chat-room id and room
        // id; otherwise the caller's accid and uid are sent as given.
        if (accid != null) {
            sendGiftAPI(accid, uid, gift, giftnum, isBackPack);
        } else {
            sendGiftAPI(RoomInfoCache.getInstance().getChatRoomid(), RoomInfoCache.getInstance().getRoomid(), gift, giftnum, isBackPack);
        }

    }


    /**
     * POSTs the gift with a fresh message id and the current PK id, and marks backpack gifts with
     * from=bag. Result 1 with data updates the session coin balance and then the room through
     * onUpdateGiftMessage. Result -5 opens the pay dialog, -21 shows an upgrade prompt, -55 shows
     * the not-enough toast, and any other result toasts the server message. Network failures are
     * only logged.
     */
    public void sendGiftAPI(final String chatRoomId, String uid, final Gift gift,
                            final int giftnum, final boolean isBackPack) {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put("tuid", uid);
        params.put("chatRoomid", chatRoomId);
        params.put("giftId", gift.getGiftid() + "");
        params.put("giftNum", giftnum + "");
        params.put("msgId", getRandomMsgId());
        params.put("pk_id", RoomInfoCache.getInstance().getPkId() + "");
        if (isBackPack) {
            params.put("from", "bag");
        }
        ApiClient.post(ApiUrls.getUrl(ApiUrls.SEND_GIFT), new RequestParams(
                params), new JSONHttpResponseHandler(ChatRoomSendGiftResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() == 1) {
                    ChatRoomSendGiftResponse res = (ChatRoomSendGiftResponse) response;
                    if (res.getData() != null) {
                        UserSession.getInstance().setCoin((int) res.getData().getCoin());
                        onUpdateGiftMessage(true, res.getData(), res.getData().getGiftId(), giftnum, isBackPack);
                    }
                } else {
                    if (response.getResult() == -5) {
                        Navigator.openPayDialog();
                        return;
                    }
                    if (response.getResult() == -21) {
                        //升级提示
                        if(mGifTipsDialog != null && mGifTipsDialog.isShowing()){
                            mGifTipsDialog.dismiss();
                        }
                        mGifTipsDialog = null;
                        // Built as non-cancelable so the user must pick a button: the negative one
                        // only closes the dialog, and the positive one opens the noble center page
                        // in the cached web view.
                        mGifTipsDialog = new ConfirmDialog(getActivity());
                        mGifTipsDialog.setCancelable(false);
                        mGifTipsDialog.setCanceledOnTouchOutside(false);
                        mGifTipsDialog.setMessage(response.getMsg());
                        mGifTipsDialog.setNegativeButton(CommonUtils.getString(R.string.iknow),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mGifTipsDialog.dismiss();
                                    }
                                });
                        mGifTipsDialog.setPositiveButton(CommonUtils.getString(R.string.upgrade_now), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mGifTipsDialog.dismiss();
                                Intent intent = new Intent(getActivity(), CacheWebViewActivity.class);
                                intent.putExtra(IntentKeys.URL, ApiUrls.getUrl(ApiUrls.NOBLE_CENTER));
                                intent.putExtra("title", "贵族中心");
                                mOnActivity.startActivity(intent);
                            }
                        });
                        mGifTipsDialog.show();
                    } else if (response.getResult() == -55){
                        showScoreNotEnoughTips();
                    } else
                        CommonUtils.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                DebugLog.debugObject(error.toString());
            }
        });
    }

    /**
     * Upgrade prompt from the most recent -21 gift result; it is kept as a field so the next such
     * result can dismiss it first.
     */
    private ConfirmDialog mGifTipsDialog;

    /**
     * Applies a successful gift send. It refreshes the gift popup's coin, gold and count, then
     * writes the new coin and score into the cache and, when present, into the cached own-user
     * info. It then updates the sender card, shows a win tip when coins were won in category 1,
     * appends the gift entry, and shows any marquees the response carried.
     */
    public void onUpdateGiftMessage(boolean isSendbyAPI,
                                    final ChatRoomSendGiftResponse.ChatBaseRoomSendGiftData giftData,
                                    int id, final int giftnum, boolean isBackPack) {
        if (mOnUpdateRoomInfoListener != null) {
            mOnUpdateRoomInfoListener.updateGiftPopupWindowCoinAndGold(giftData.getCoin(), giftData.getGold(), giftData.get_num(), giftData.getId(), isBackPack);
        }

        RoomInfoCache.getInstance().setMyCoin(giftData.getCoin());
        RoomInfoCache.getInstance().setMyScore(giftData.getScore());
        if (RoomInfoCache.getInstance().getMeInfo() != null) {
            RoomInfoCache.getInstance().getMeInfo().setScore(giftData.getScore());
            RoomInfoCache.getInstance().getMeInfo().setScore_format(giftData.getScore_format());
            RoomInfoCache.getInstance().getMeInfo().setSort(giftData.getSort());
        }
        mOnUpdateRoomInfoListener.updateUserInfo(giftData, giftData.getScore_format(), giftData.getFans_rank_score_format());
        // Win tip count: with repeat entries, giftnum is multiplied by their number, e.g. 10 gifts
        // with 3 repeat entries show 30; without them it is just giftnum. A positive win in any
        // category other than 1 shows no tip.
        if (giftData.getWinCoin() > 0 && giftData.getWinning_category() == 1) {
            //展示中奖提示
            if (giftData.getRepeatNum() != null && giftData.getRepeatNum().size() > 0) {
                mOnUpdateRoomInfoListener.showWinTips(giftData.getGiftName(), giftnum * (giftData.getRepeatNum().size()), giftData.getWinCoin(), giftData.getWinning_category());
            } else {
                mOnUpdateRoomInfoListener.showWinTips(giftData.getGiftName(), giftnum, giftData.getWinCoin(), giftData.getWinning_category());
            }
        }

        mOnUpdateRoomInfoListener.addAGiftMsg(RoomMsgType.Gift, giftData);

        if (giftData.getMarquees() != null && giftData.getMarquees().size() > 0) {
            // Marquees from the gift response are wrapped in a new MarqueeMessage so the same
            // showMarqueeSendGift path used for IM marquees can display them; the ctype is left
            // unset.
            MarqueeMessage message = new MarqueeMessage();
            message.setMarquees(giftData.getMarquees());
            showMarqueeSendGift(message);
        }
    }

    /**
     * POSTs a barrage with a fresh message id and the cached room id. On result 1 the value that
     * sendMsg(int, String) stored in RoomIdStore is cleared and, when data is present, the barrage
     * is shown locally. Other results toast the server message; network failures are silent.
     */
    public void sendBarrage(String accid, String msg) {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put("chatRoomid", accid);
        params.put("msg", msg);
        params.put("msgId", getRandomMsgId());
        params.put("roomid", RoomInfoCache.getInstance().getRoomid());
        ApiClient.post(ApiUrls.getUrl(ApiUrls.SEND_BARRAGE), new RequestParams(
                params), new JSONHttpResponseHandler(ChatRoomSendBarrageResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse resp) {
                if (resp.getResult() == 1) {
                    RoomIdStore.getInstance().clearRoomId();
                    ChatRoomSendBarrageResponse res = (ChatRoomSendBarrageResponse) resp;
                    if (res.getData() != null) {
                        onUpdateScrollMessage(msg, res.getData());
                    }
                } else {
                    CommonUtils.showToast(resp.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
            }
        });
    }

    /**
     * Shows the user's own barrage as a Danmu entry built from the response's profile fields,
     * including both super-barrage values, after storing the remaining coin balance.
     */
    public void onUpdateScrollMessage(String content, ChatRoomSendBarrageResponse.ChatBaseRoomSendBarrageData barrageData) {
        RoomInfoCache.getInstance().setMyCoin(barrageData.getCoin());


        mOnUpdateRoomInfoListener.addATextMsg(RoomMsgType.Danmu, UserLoginInfo.getInstance().getUid() + "",
                barrageData.getNickname(), barrageData.getAppface(), barrageData.getLevel(),
                barrageData.getCostlevel(), barrageData.getRcostlevel(), barrageData.getSex(), content,
                barrageData.getHonor(), barrageData.getMystery(), barrageData.getSuper_dan(),
                barrageData.getMember(), barrageData.getSuper_dan2());
    }

    /**
     * POSTs one like with a fresh message id; result 1 with data goes on to onUpdateLikeMessage,
     * and other results toast the server message.
     */
    public void sendLike(String roomid, String accid) {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put("roomid", roomid);
        params.put("chatRoomid", accid);
        params.put("msgId", getRandomMsgId());
        ApiClient.post(ApiUrls.getUrl(ApiUrls.SEND_LIKE), new RequestParams(
                params), new JSONHttpResponseHandler(ChatRoomSendLikeResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse resp) {
                if (resp.getResult() == 1) {
                    ChatRoomSendLikeResponse res = (ChatRoomSendLikeResponse) resp;
                    if (res.getData() != null) {
                        onUpdateLikeMessage(res.getData());
                    }
                } else {
                    CommonUtils.showToast(resp.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
            }
        });
    }

    /**
     * realLike 1 shows a Thumbsup entry for the current user; realLike 0 turns off real likes in
     * the activity, so later sendLike calls stop posting; any other value changes nothing.
     */
    public void onUpdateLikeMessage(ChatRoomSendLikeResponse.ChatBaseRoomSendLikeData barrageData) {
        if (barrageData.getRealLike() == 1) {
            //真点赞 显示文字提示
            mOnUpdateRoomInfoListener.addATextMsg(RoomMsgType.Thumbsup, UserLoginInfo.getInstance().getUid() + "",
                    barrageData.getNickname(), barrageData.getAppface(), barrageData.getLevel(),
                    barrageData.getCostlevel(), barrageData.getRcostlevel(),
                    barrageData.getSex(), "",
                    barrageData.getHonor(), barrageData.getMystery(), 0,
                    null, 0);
        } else if (barrageData.getRealLike() == 0) {
            mOnActivity.setHasRealLike(false);
        }
    }

    /**
     * Same request shape as sendBarrage but sent to the normal-message endpoint. Result -5 opens
     * the pay dialog, other failures toast the server message only when it is non-empty, and
     * network errors are logged.
     */
    public void sendMsg(String chatRoomId, String content) {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put("chatRoomid", chatRoomId);
        params.put("msg", content);
        params.put("msgId", getRandomMsgId());
        params.put("roomid", RoomInfoCache.getInstance().getRoomid());
        ApiClient.post(ApiUrls.getUrl(ApiUrls.SEND_MSG), new RequestParams(
                params), new JSONHttpResponseHandler(ChatRoomSendBarrageResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse resp) {
                if (resp.getResult() == 1) {
                    RoomIdStore.getInstance().clearRoomId();
                    ChatRoomSendBarrageResponse res = (ChatRoomSendBarrageResponse) resp;
                    if (res.getData() != null) {
                        onUpdateTextMessage(content, res.getData());
                    }
                } else {
                    if (resp.getResult() == -5) {
                        Navigator.openPayDialog();
                        return;
                    }
                    if (!TextUtils.isEmpty(resp.getMsg()))
                        CommonUtils.showToast(resp.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                AppLogger.getInstance().debug("send chat room msg failed:" + error.getMessage());
            }
        });
    }

    /**
     * Shows the user's own text as a Normal entry without super-barrage fields, then stores the
     * remaining coin balance from the response.
     */
    public void onUpdateTextMessage(String content, ChatRoomSendBarrageResponse.ChatBaseRoomSendBarrageData barrageData) {
        mOnUpdateRoomInfoListener.addATextMsg(RoomMsgType.Normal, UserLoginInfo.getInstance().getUid() + "",
                barrageData.getNickname(), barrageData.getAppface(),
                barrageData.getLevel(), barrageData.getCostlevel(),
                barrageData.getRcostlevel(), barrageData.getSex(),
                content, barrageData.getHonor(), barrageData.getMystery(),
                0, null, 0);
        RoomInfoCache.getInstance().setMyCoin(barrageData.getCoin());
    }

    @Override
    public int getRoomType() {
        return mOnActivity.getRoom_type();
    }

    @Override
    public void switchCamera() {
        AgoraManager.getInstance().switchCamera2();
    }

    @Override
    public void pkPlayerFirstFrame() {
    }

    @Override
    public void onShowUser(String uid) {

    }

    @Override
    public void takeSnap(String uid, SnapshotCallback callback) {
        // Every path except a missing callback answers through the callback exactly once. Null is
        // passed when there is no player layout, no seat view for the uid, the view is not a
        // LiveSeatView, or it has no remote TextureView.
        if (callback == null) return;
        if (mOnActivity.getPlayerLayout() == null) {
            callback.onTakeSnapshotResult(null);
            return;
        }
        View videoView = getLiveSeatView(uid);
        if (videoView == null) {
            callback.onTakeSnapshotResult(null);
            return;
        }

        // The remote frame is captured scaled to the player layout's measured size; a layout
        // measured at 720 by 1280 yields a 720 by 1280 bitmap, whatever size the seat view has on
        // screen.
        if (videoView instanceof LiveSeatView) {
            TextureView textureView = ((LiveSeatView) videoView).getRemoteView();
            if (textureView != null) {
                // A frame not yet drawn gives null, which the report sends without a snapshot.
                callback.onTakeSnapshotResult(textureView.getBitmap(mOnActivity.getPlayerLayout().getMeasuredWidth(), mOnActivity.getPlayerLayout().getMeasuredHeight()));
                return;
            }
        }
        callback.onTakeSnapshotResult(null);
    }

    /**
     * 切换摄像头
     */
    @Override
    public void toggleCamera(boolean enable) {
        mOnActivity.toggleCamera(enable);
    }

    public RtcEngine rtcEngine() {
        return AgoraManager.getInstance().getRtcEngine();
    }

    @Override
    public void sendMsg(int type, String content) {
        // The content is stored in RoomIdStore before sending; a successful text or barrage send
        // clears it again.
        RoomIdStore.getInstance().setRoomId(content);
        chatMsgTcp(type, content);
    }


    /*----------------------使用RoomFragment 本类作为中介，其余业务模块调用--------------------------------*/
    @Override
    public void fragmentIsReady(OnUpdateRoomInfoListener listener) {
        // Called once the room layer exists: stores its listener, then hands it to the activity
        // and to PKControl. Most forwarding methods in this class depend on this having run.
        this.mOnUpdateRoomInfoListener = listener;
        mOnActivity.layerAlreadyInit(listener);
        mPKControl.setRoomFragmentProxy(mOnUpdateRoomInfoListener);
    }

    @Override
    public void onShowSmallGameWindow() {
        mOnUpdateRoomInfoListener.onShowSmallGameWindow();
    }

    @Override
    public void onCloseSmallGameWindow() {
        mOnUpdateRoomInfoListener.onCloseSmallGameWindow();
    }

    @Override
    public void onUpdateChatConfChange(ChatConfig chatConfig) {
        mOnUpdateRoomInfoListener.onUpdateChatConfChange(chatConfig);
    }

    @Override
    public void showTipsDialog(String tip) {

    }


    @Override
    public void showSetManageDialog(UserTipsResponse.UserTipsInfo tipsInfo) {
        mOnActivity.showLiveActionSheet(tipsInfo);
    }


    @Override
    public boolean onClickAt(float x, float y) {
        return mOnActivity.onClickAt(x, y);
    }

    @Override
    public void onReceiveRoomMsg(RoomMsgType type, String message) {
        // Queues a system entry of the given type with an empty sender and title, and skips it if
        // the room layer is still missing when the task runs.
        runInRunnable(new Runnable() {
            @Override
            public void run() {
                if (mOnUpdateRoomInfoListener != null) {
                    mOnUpdateRoomInfoListener.addASystemMsg(type, "", "", message);
                }
            }
        });
    }

    @Override
    public void onReceiveRoomMsg(CustomSysRoomMessage message) {
        // The tip is skipped when the room layer is not installed; the check is made before
        // posting to the UI thread.
        if (mOnUpdateRoomInfoListener == null) return;
        mOnActivity.runOnUiThread(() -> {
            mOnUpdateRoomInfoListener.onBroadCasterJoinTip(message);
        });
    }

    @Override
    public void showDialog(boolean content, String title, String contentText, View.OnClickListener listener, String info, View.OnClickListener listener1) {

    }

    @Override
    public void showUserInfoDialog(String to) {
        if (mOnUpdateRoomInfoListener != null)
            mOnUpdateRoomInfoListener.showUserInfoDialog(to);
    }

    @Override
    public void showLiveCounter(String title, String isMaster, boolean needCozy, boolean refreshData) {
        mOnActivity.showLiveCounter(title, isMaster, needCozy, refreshData);
    }

    @Override
    public void showMarqueeSendGift(MarqueeMessage marqueeMessage) {
        mOnActivity.showMarqueeSendGift(marqueeMessage);
    }

    @Override
    public void pkDisconnectedEvent(String msg) {
        //IM视频断开连接事件
        if (mPKControl != null)
            mPKControl.pkDisconnectedEvent(msg);
    }

    @Override
    public void onRoomMemberIn(ChatRoomUserInfoResponse.ChatBaseRoomInfo member) {
        // On the main thread, ignores null members, members without a uid and the current user's
        // own join. Other members are added to the cached top users, the audience list and the
        // entry nickname are refreshed, and members whose honor has a driver_room also get the VIP
        // welcome animation.
        runInRunnable(new Runnable() {
            @Override
            public void run() {
                if (member == null || TextUtils.isEmpty(member.getUid())) {
                    return;
                }

                if (member.getUid().equals(UserLoginInfo.getInstance().getUid() + "")) {
                    return;
                }

                RoomInfoCache.getInstance().addTopUser(member);
                mOnUpdateRoomInfoListener.updateAudience();
                mOnUpdateRoomInfoListener.showInNickname(member.getUid(), member);

                if (member.getUser_honor() != null && member.getUser_honor().getDriver_room() != null) {
                    mOnUpdateRoomInfoListener.showLiveVipWelcomeAnim(member.getUser_honor().getDriver_room());
                }
            }
        });
    }

    @Override
    public void onRoomMemberExit(ChatRoomMember member) {

    }


    /**
     * PK lifecycle callbacks from here through onReceivePKResult are passed to PKControl
     * unchanged.
     */
    @Override
    public void onReceivePKStart(RoomPKStartResponse.RoomPKStartData data) {
        mPKControl.onReceivePKStart(data);
    }


    @Override
    public void onReceivePkRankList(List<LiveUserPkBean> hostRankList, List<LiveUserPkBean> broadRankList) {
        mPKControl.onReceivePkRankList(hostRankList, broadRankList);
    }

    @Override
    public void onReceivePKError(BaseRoomMsg msg) {
        mPKControl.onReceivePKError(msg);
    }

    @Override
    public void onReceivePKCountDown(RoomPKBao result) {
        mPKControl.onReceivePKCountDown(result);
    }

    @Override
    public void onReceivePKEnd(RoomOnlineListResponse.RoomOnlineInfo result) {
        mPKControl.onReceivePKEnd(result);
    }

    @Override
    public void onReceivePKBaoStart(RoomPKBao result) {
        mPKControl.onReceivePKBaoStart(result);
    }

    @Override
    public void onReceivePKFirstMsg(RoomPKBao pkStartTips) {
        mPKControl.onReceivePKFirstMsg(pkStartTips);
    }

    @Override
    public void onReceivePKFirstIntro(RoomPKBao pkStartTips) {
        mPKControl.onReceivePKFirstIntro(pkStartTips);
    }

    @Override
    public void onReceivePKGiftMessage(String uid, ChatRoomSendGiftResponse.ChatBaseRoomSendGiftData giftData) {
        // Gifts tagged with a PK id other than the cached one are ignored, so scores from another
        // PK are never applied. Both room scores are cast to int before the update, and a positive
        // giftTime also shows the timed-gift effect.
        if (giftData.getPk_id() == RoomInfoCache.getInstance().getPkId()) {
            mPKControl.updatePKScore((int) giftData.getRoom_score(), (int) giftData.getRoom2_score());
            if (giftData.getGiftTime() > 0) {
                mPKControl.showTGift(giftData);
            }
        }
    }

    @Override
    public void onReceivePKIntroMatch(RoomPKInfo data) {
        mPKControl.onReceivePKIntroMatch(data);
    }

    @Override
    public void onReceivePKResult(RoomPKResult result) {
        mPKControl.onReceivePKResult(result);
    }


    @Override
    public void showBeautiful(View view) {
        mOnActivity.showBeautySettingsPW(true, view);
    }

    @Override
    public void showScoreNotEnoughTips() {
        CommonUtils.showToast(CommonUtils.getString(R.string.live_send_effect_tips));
    }

    @Override
    public boolean isFromWindow() {
        return false;
    }

    @Override
    public boolean refreshRoomInfos(int type) {
        // Asks the activity to reload the online list for the given type and returns false at
        // once, without waiting for the result.
        mOnActivity.getRoomOnLineList(type);
        return false;
    }

    @Override
    public boolean isSingleHost() {
        return mOnActivity.isSingleHost();
    }

    void initGame() {
        // Creates and starts the game helper only when the lucky-number game is valid for the
        // party position; otherwise mGamePresenter stays null and logoutGame does nothing.
        if (GameManager.getInstance().isGameValid(GameManager.GamePosType.PARTY, GameManager.GameID.LuckNum)) {
            mGamePresenter = new GameHelper(mOnActivity, this);
            mGamePresenter.startGame();
        }
    }

    public void logoutGame() {
        if (mGamePresenter != null) {
            mGamePresenter.release();
        }
    }

    @Override
    public void showGame(GameManager.GameType gameType) {
        // Shows the SDK's small game dialog over the activity whatever game type is passed; hiding
        // a game does nothing here.
        GameSdk.getInstance().showSmallGameDialog(mOnActivity);
    }

    @Override
    public void hideGame(GameManager.GameType gameType) {
    }

    @Override
    public void onReceiveWheelSurfBao(ChatRoomUserInfoResponse.WheelSurfBao wheelSurfBao) {
        // Wheel updates reach the room layer on the main thread, and only once it is installed.
        runInRunnable(new Runnable() {
            @Override
            public void run() {
                if (mOnUpdateRoomInfoListener != null) {
                    mOnUpdateRoomInfoListener.updateWheelSurfBaoInfo(wheelSurfBao);
                }
            }
        });
    }

    @Override
    public void onReceiveUserSetChange(LiveSetResponse.LiveSetBean bean) {
        mOnActivity.onReceiveUserSetChange(bean);
    }

    @Override
    public void showNewWarn(int tipType) {

    }

    @Override
    public void onReceiveMasterLeave(String text, String errorStatus) {

    }

    @Override
    public void onReceiveMasterRank(List<String> barrageData) {

    }

    @Override
    public void onReceiveLevelUpMsg(RoomLevelUpTips result) {

    }

    @Override
    public void showWheelSurfWindow() {
        // Goes through the activity's own listener reference rather than
        // mOnUpdateRoomInfoListener, and does nothing while that reference is null.
        if (mOnActivity.getmOnUpdateRoomInfoListener() != null) {
            mOnActivity.getmOnUpdateRoomInfoListener().showWheelSurfPW();
        }
    }

    @Override
    public String name() {
        return "party";
    }

    /**
     * Concatenating with an empty string turns a null room id into the text "null" instead of
     * returning null.
     */
    @Override
    public String sourceId() {
        return "" + RoomInfoCache.getInstance().getRoomid();
    }

    @Override
    public void onReceiveBlackListAdd(ChatRoomMember chatRoomMember) {

    }

    @Override
    public void onReceiveBlackListRemove(ChatRoomMember chatRoomMember) {

    }
}

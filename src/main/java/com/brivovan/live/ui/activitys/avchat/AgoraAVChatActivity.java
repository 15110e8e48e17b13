/*
 * Runs the call screen for one Agora voice or video call, whose call state, peer and ring all live
 * in the shared AgoraAVChatStateHelper singleton. onCreate builds a listener first, requests
 * microphone (and camera) permission, inflates the layout into an AgoraChatView, then starts,
 * receives or resumes the call according to the helper's enter mode. Engine callbacks arrive
 * through the AgoraCallListener and are posted to the UI thread to drive the view. Incoming NIM
 * messages are watched for the activity's lifetime: system tips from the peer can end the call or
 * prompt payment, and gift messages from the peer's session are animated on the view. Gifts chosen
 * in the gift dialog go through a price check and are then posted to the server.
 */
package com.brivovan.live.ui.activitys.avchat;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.gyf.immersionbar.ImmersionBar;
import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.bean.IMSendGiftNewResponse;
import com.netease.nim.uikit.popuwindow.GiftDialog;
import com.netease.nim.uikit.support.permission.AndPermissionCheck;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.brivovan.live.R;
import com.brivovan.live.agora.avchat.helper.AVChatFromType;
import com.brivovan.live.agora.avchat.helper.AVChatFromTypes;
import com.brivovan.live.agora.avchat.helper.AgoraAVChatRing;
import com.brivovan.live.agora.avchat.helper.AgoraAVChatState;
import com.brivovan.live.agora.avchat.helper.AgoraAVChatType;
import com.brivovan.live.agora.avchat.helper.AgoraCallListener;
import com.brivovan.live.agora.avchat.helper.AgoraAVChatStateHelper;
import com.brivovan.live.agora.avchat.helper.AgoraManager;
import com.brivovan.live.agora.avchat.view.AgoraChatView;
import com.brivovan.live.base.ui.view.dialog.ConfirmDialog;
import com.brivovan.live.common.keys.IntentKeys;
import com.brivovan.live.app.context.AppContextHolder;
import com.brivovan.live.rpc.Constants;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.keep.bean.event.EventBusEntity;
import com.brivovan.live.love.ActivityStack;
import com.brivovan.live.love.UserSession;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.msg.MsgManager;
import com.brivovan.live.love.msg.constant.ClubMsgTypeEnum;
import com.brivovan.live.love.msg.session.extension.GiftAttachment;
import com.brivovan.live.love.msg.session.extension.SystemTipsAttachment;
import com.brivovan.live.love.my.activity.HarassActivity;
import com.brivovan.live.love.navigation.Navigator;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.room.view.gift.GiftConfirmDialog;
import com.brivovan.live.love.room.view.gift.GiftPriceChecker;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.love.util.TimeRangeUtils;
import com.brivovan.live.love.util.track.EventTracker;
import com.brivovan.live.ui.activitys.BaseActivity;
import com.senser.agora.beauty.view.RoomBeautyPopupWindow2;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

/**
 * Implements GiftDialog.GiftItemClickListener so the gift dialog created here can hand back chosen
 * gifts through sendGift.
 */
public class AgoraAVChatActivity extends BaseActivity implements GiftDialog.GiftItemClickListener {

    /**
     * Wraps the inflated layout; every state, timer and remote-video update from the listener goes
     * through it, so it must exist before playCallRing runs.
     */
    private AgoraChatView chatView;
    /**
     * Created lazily on the first gift click and reused afterwards, so coin and backpack updates
     * reach the same instance; null until then.
     */
    private GiftDialog giftDialog;
    /**
     * Created lazily by AgoraManager on the first beauty click; stays null if creation fails.
     */
    private RoomBeautyPopupWindow2 beautyPopup;
    /**
     * Built in initCallListener and handed to the state helper, which calls back into it for the
     * whole call.
     */
    private AgoraCallListener callListener;

    @Override
    protected boolean isShowMissionView() {
        return false;
    }

    /**
     * Holds this activity only to hand it to AgoraChatView; it is read right after being set, so
     * it is not null there.
     */
    private WeakReference<Activity> activityRef;

    @Override
    protected void initImmersionBar() {
        // Keeps a light status-bar font over the call screen.
        ImmersionBar.with(this)
                .statusBarDarkFont(false, 0.2f)
                .init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result onto the EventBus unchanged, so other subscribers on the
        // bus can receive results for requests started from this screen.
        EventBus.getDefault().post(new EventBusEntity.LiveOnActForReustEvent(requestCode, resultCode, data));
    }

    @Override
    public void onBackPressed() {
        // 不允许关闭
    }

    public void onSwitchChanged(boolean checked) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //是否禁止截屏
        if (UserSession.getInstance().getPayBean() != null && UserSession.getInstance().getPayBean().getScreenshot_flg() > 0) {
            // FLAG_SECURE is set only when the user's pay bean exists and its screenshot flag is
            // greater than 0; otherwise screenshots stay allowed.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        // Must run before playCallRing, which passes callListener to the helper; called later, the
        // helper would receive null.
        initCallListener();
        activityRef = new WeakReference<Activity>(this);

        // Logs the page opening with the call type from the helper as its value.
        EventTracker.onEvent(Constants.CALL_PAGE_OPEN, AgoraAVChatStateHelper.getInstance().getCallType() + "");

        // Video calls need both camera and microphone; every other call type asks only for the
        // microphone, with a different request code (100 versus 200).
        if (AgoraAVChatStateHelper.getInstance().getCallType() == AgoraAVChatType.VIDEO.getValue()) {
            new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
                @Override
                public void onFailed(int requestCode, List<String> deniedPermissions) {
                    // Failure is tracked in stages: "1" when the denial arrives, "2" if the user
                    // cancels the dialog, "3" if building the dialog throws.
                    try {
                        EventTracker.onEvent(Constants.VIDEO_PERMISSION_FAILED, "1");
                        com.yanzhenjie.permission.m permissionDialog = com.yanzhenjie.permission.a.b(AgoraAVChatActivity.this);
                        permissionDialog.c(AgoraAVChatActivity.this.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancelling gives up on the call: the hang-up reason is logged
                                // and the helper ends the call.
                                EventTracker.onEvent(Constants.VIDEO_PERMISSION_FAILED, "2");
                                EventTracker.onEvent(Constants.CALL_HANGUP, "video_permission_deny");
                                AgoraAVChatStateHelper.getInstance().hangUp(true);
                            }


                        });
                        permissionDialog.f();
                    } catch (Exception e) {
                        // Any exception while building the prompt falls back to a toast asking for
                        // the permission to be granted by hand, then hangs up.
                        EventTracker.onEvent(Constants.VIDEO_PERMISSION_FAILED, "3");
                        CommonUtils.showToast(R.string.permission_open_by_hand);
                        EventTracker.onEvent(Constants.CALL_HANGUP, "video_permission_exception");
                        AgoraAVChatStateHelper.getInstance().hangUp(true);
                    }
                }

                @Override
                public void onSucceed(int requestCode, List<String> grantedPermissions) {
                    EventTracker.onEvent(Constants.VIDEO_PERMISSION_GRANTED);
                }
            }).checkPermission(this, 100,
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO
            );

        } else {
            // Audio-call path mirrors the video path but uses the audio tracking keys and request
            // code 200.
            new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
                @Override
                public void onFailed(int requestCode, List<String> deniedPermissions) {
                    // Same staged tracking as the video path, with AUDIO_PERMISSION_FAILED values
                    // "1" to "3".
                    try {
                        EventTracker.onEvent(Constants.AUDIO_PERMISSION_FAILED, "1");
                        com.yanzhenjie.permission.m permissionDialog = com.yanzhenjie.permission.a.b(AgoraAVChatActivity.this);
                        permissionDialog.c(AgoraAVChatActivity.this.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                EventTracker.onEvent(Constants.AUDIO_PERMISSION_FAILED, "2");
                                EventTracker.onEvent(Constants.CALL_HANGUP, "audio_permission_deny");
                                AgoraAVChatStateHelper.getInstance().hangUp(true);
                            }
                        });
                        permissionDialog.f();
                    } catch (Exception e) {
                        // On an exception the call is hung up right away after the toast.
                        EventTracker.onEvent(Constants.AUDIO_PERMISSION_FAILED, "3");
                        CommonUtils.showToast(R.string.permission_open_by_hand);
                        EventTracker.onEvent(Constants.CALL_HANGUP, "audio_permission_exception");
                        AgoraAVChatStateHelper.getInstance().hangUp(true);
                    }
                }

                @Override
                public void onSucceed(int requestCode, List<String> grantedPermissions) {
                    EventTracker.onEvent(Constants.AUDIO_PERMISSION_GRANTED);
                }
            }).checkPermission(this, 200,
                    Manifest.permission.RECORD_AUDIO
            );
        }

        // Inflated with no parent so the same root view can be set as the content and handed to
        // AgoraChatView.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_agora_avchat_layout, null);
        setContentView(view);

        // Keeps the display on for as long as the call screen is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The action listener attached below overrides nothing, so view actions use the
        // interface's defaults.
        chatView = new AgoraChatView((AgoraAVChatActivity) activityRef.get(), view);
        chatView.setActionListener(new AgoraChatView.ActionListener() {
        });

        // Starts, answers or resumes the call only after chatView exists, because every branch
        // updates it.
        playCallRing();

        // Registration is paired with the unregistration in onDestroy; without that the observer
        // would keep a reference to this finished activity.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, true);
    }

    /**
     * Posts a gift to the peer named by the helper; giftNum is sent as a string and "from=bag" is
     * added only for backpack gifts.
     */
    private void sendGiftToServer(String giftId, int giftNum, boolean isBag) {
        Map<String, String> params = CommonUtils.getBaseParams();
        params.put(IntentKeys.TARGET_ID, AgoraAVChatStateHelper.getInstance().getPeerAccount());
        params.put("giftId", giftId);
        params.put("giftNum", "" + giftNum);
        if (isBag) {
            params.put("from", "bag");
        }
        // The response is parsed as IMSendGiftNewResponse; a network failure only shows a toast,
        // and nothing local changes.
        ApiClient.post(ApiUrls.getUrl(ApiUrls.SEND_GIFT), new RequestParams(params), new JSONHttpResponseHandler(IMSendGiftNewResponse.class) {

            @Override
            public void onFailure(Throwable error) {
                CommonUtils.showToast(CommonUtils.getString(R.string.fail_to_net));
            }

            @Override
            public void onSuccess(HttpBaseResponse result) {
                // Only result 1 updates local state; -5 opens the pay dialog; any other code shows
                // the server's message.
                if (result.getResult() == 1) {
                    IMSendGiftNewResponse resHttp = (IMSendGiftNewResponse) result;
                    if (resHttp.getData() != null) {
                        EventTracker.recordAction(1);
                        // A returned coin value of -1 or below leaves the balance as it was; 0 and
                        // above, e.g. 120, is stored and shown.
                        int _mycoin = resHttp.getData().get_mycoin();
                        if (_mycoin > -1) {
                            updateCoinBalance(_mycoin);
                        }
                        // For backpack gifts the dialog's count for the returned gift id is
                        // replaced with the count the server sent back.
                        if (isBag && giftDialog != null) {
                            giftDialog.updateBackpack(resHttp.getData().getId(), resHttp.getData().get_num());
                        }
                    }
                } else if (result.getResult() == -5) {
                    Navigator.openPayDialog();
                } else {
                    CommonUtils.showToast(result.getMsg());
                }
            }
        });
    }

    /**
     * Always stores the balance in the helper, but refreshes the gift dialog only while it is on
     * screen; a closed dialog takes no update here.
     */
    private void updateCoinBalance(int coinBalance) {
        AgoraAVChatStateHelper.getInstance().setCoin(coinBalance);
        if (giftDialog != null && giftDialog.isShowing()) {
            giftDialog.updateCoin(coinBalance);
        }
    }

    private void playCallRing() {
        // Branches on the helper's enter mode; values other than 0, 1 and 3 match no case, so
        // state, view and ring are left untouched.
        switch (AgoraAVChatStateHelper.getInstance().getEnterMode()) {
            case 0:// 被呼叫
                // Registers the listener for the incoming call before the state is set, then the
                // view is put in the matching incoming audio or video state.
                AgoraAVChatStateHelper.getInstance().initIncoming(callListener);
                if (AgoraAVChatStateHelper.getInstance().isAudioCall()) {
                    EventTracker.onEvent(Constants.INCOMING_AUDIO_CALL, UserLoginInfo.getInstance().getSex() + "");
                    AgoraAVChatStateHelper.getInstance().setState(AgoraAVChatState.INCOMING_AUDIO_CALLING);
                    chatView.updateState(AgoraAVChatState.INCOMING_AUDIO_CALLING);
                } else {
                    EventTracker.onEvent(Constants.INCOMING_VIDEO_CALL, UserLoginInfo.getInstance().getSex() + "");
                    AgoraAVChatStateHelper.getInstance().setState(AgoraAVChatState.INCOMING_VIDEO_CALLING);
                    chatView.updateState(AgoraAVChatState.INCOMING_VIDEO_CALLING);
                }
                // Calls whose from-type maps to Mission get their state and view set but never
                // ring.
                if (AVChatFromTypes.fromValue(AgoraAVChatStateHelper.getInstance().getFromType()) == AVChatFromType.Mission) {
                    break;
                }
                // 夜间免打扰时段不响铃
                if (((Boolean) UserLoginInfo.getInstance().getSpUtils().get("setting_imdnd_night", false)) &&
                        (TimeRangeUtils.isNowInRange("21:00:00", "24:00:00")
                                || TimeRangeUtils.isNowInRange("00:00:00", "08:00:00"))) {
                    break;
                }
                // Rings unless the night do-not-disturb setting is on and now falls in 21:00–24:00
                // or 00:00–08:00; with the setting on, 23:30 and 07:59 are silent while 08:00
                // rings.
                AgoraAVChatStateHelper.getInstance().playRing(AgoraAVChatRing.RING);
                break;
            case 1: // 去电

                // The listener is given both as the outgoing init argument and through
                // setCallListener before startCall, so callbacks raised by starting the call have
                // a target.
                AgoraAVChatStateHelper.getInstance().initOutgoing(callListener);
                AgoraAVChatStateHelper.getInstance().setCallListener(callListener);

                AgoraAVChatStateHelper.getInstance().startCall();

                // Tells MsgManager an outgoing call of this type began, after the call was
                // started.
                MsgManager.getInstance().onOutgoingCall(AgoraAVChatStateHelper.getInstance().getCallType());

                if (AgoraAVChatStateHelper.getInstance().isAudioCall()) {
                    EventTracker.onEvent(Constants.OUTGOING_AUDIO_CALL, UserLoginInfo.getInstance().getSex() + "");
                    AgoraAVChatStateHelper.getInstance().setState(AgoraAVChatState.OUTGOING_AUDIO_CALLING);
                    chatView.updateState(AgoraAVChatState.OUTGOING_AUDIO_CALLING);
                } else {
                    EventTracker.onEvent(Constants.OUTGOING_VIDEO_CALL, UserLoginInfo.getInstance().getSex() + "");
                    AgoraAVChatStateHelper.getInstance().setState(AgoraAVChatState.OUTGOING_VIDEO_CALLING);
                    chatView.updateState(AgoraAVChatState.OUTGOING_VIDEO_CALLING);
                }
                // As with incoming calls, Mission calls skip the outgoing ring tone.
                if (AVChatFromTypes.fromValue(AgoraAVChatStateHelper.getInstance().getFromType()) == AVChatFromType.Mission) {
                    break;
                }
                AgoraAVChatStateHelper.getInstance().playRing(AgoraAVChatRing.OUT_TO);
                break;

            case 3:// 回到进行中的通话
                AgoraAVChatStateHelper.getInstance().setCallListener(callListener);
                chatView.updateState(AgoraAVChatStateHelper.getInstance().getState());
                // Resuming only re-attaches the listener and repaints; the remote video is put
                // back only if the helper already has it, using the peer account as remote uid.
                if (AgoraAVChatStateHelper.getInstance().hasRemoteVideo()) {
                    chatView.setRemoteView(AgoraAVChatStateHelper.getInstance().getRemoteView());
                    // The peer account must be numeric here, because Integer.valueOf parses it as
                    // the remote uid.
                    chatView.setRemoteUid(Integer.valueOf(AgoraAVChatStateHelper.getInstance().getPeerAccount()));
                }
                break;

        }

    }

    /**
     * Builds the single listener the helper calls for engine and button events; handlers that
     * touch chatView or dialogs hop to the UI thread through runOnUiThread.
     */
    private void initCallListener() {
        callListener = new AgoraCallListener() {
            @Override
            public void onMuteChanged(boolean isMuted) {
                EventTracker.onEvent(Constants.CALL_MUTE, isMuted + "");
            }

            @Override
            public void onGiftClick() {
                EventTracker.onEvent(Constants.CALL_GIFT_CLICK);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showGiftDialog();
                    }
                });
            }

            @Override
            public void onRemoteUserJoined(final int timeCount, int nice, int beauty, int share) {
                EventTracker.onEvent(Constants.CALL_REMOTE_JOINED);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        chatView.setRemoteUid(timeCount);
                    }
                });
            }

            @Override
            public void onCallEnd() {
                EventTracker.onEvent(Constants.CALL_END);
                // The harass tip appears at most once: the flag is cleared right after the dialog
                // is shown, and both buttons finish the activity after closing the dialog.
                if (AgoraAVChatStateHelper.getInstance().shouldShowHarassTip()) {
                    final ConfirmDialog harassDialog = new ConfirmDialog(AgoraAVChatActivity.this);
                    harassDialog.setMessage(CommonUtils.getString(R.string.dialog_harass_message));
                    harassDialog.setTitle(CommonUtils.getString(R.string.dialog_harass_title));
                    harassDialog.setNegativeButton(CommonUtils.getString(R.string.dialog_cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            harassDialog.dismiss();
                            finish();
                        }
                    });
                    harassDialog.setPositiveButton(CommonUtils.getString(R.string.dialog_go_set), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens harassment settings before finishing, so the user lands there
                            // once this screen closes.
                            startActivity(new Intent(AgoraAVChatActivity.this, HarassActivity.class));
                            harassDialog.dismiss();
                            finish();
                        }
                    });
                    harassDialog.show();
                    AgoraAVChatStateHelper.getInstance().setShowHarassTip(false);
                } else {
                    finish();
                }
            }

            @Override
            public void onRemoteVideoReady(final View surfaceView) {
                EventTracker.onEvent(Constants.CALL_REMOTE_VIDEO);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        chatView.setRemoteView(surfaceView);
                    }
                });
            }

            @Override
            public void onBalanceChanged(int available, int totalCoin) {
            }

            @Override
            public void onCallConnected() {
                EventTracker.onEvent(Constants.CALL_CONNECTED);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        chatView.showConnected();
                    }
                });
            }

            @Override
            public void onStateChanged(final AgoraAVChatState state) {
                EventTracker.onEvent(Constants.CALL_STATE_CHANGED, state.name() + ":" + state.getValue());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EventTracker.onEvent(Constants.CALL_STATE_UPDATE_UI, state.name() + ":" + state.getValue());
                        chatView.updateState(state);
                    }
                });
            }

            @Override
            public void onCallCanceled() {
                EventTracker.onEvent(Constants.CALL_CANCELED);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        chatView.showCanceled();
                    }
                });
            }

            @Override
            public void onRemoteVideoMuted(final int peerUid, final boolean isVideoMute) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        chatView.setRemoteVideoMuted(peerUid, isVideoMute);
                    }
                });
            }

            @Override
            public void onCallTimeChanged(final long time) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        chatView.updateCallTime(time);
                    }
                });
            }

            @Override
            public void onBeautyClick() {
                EventTracker.onEvent(Constants.CALL_BEAUTY_CLICK);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Retries creation on each click while the popup is still null, and shows
                        // nothing if AgoraManager returns null.
                        if (beautyPopup == null) {
                            beautyPopup = AgoraManager.createBeautyPopup(AgoraAVChatActivity.this);
                        }
                        if (beautyPopup == null) {
                            return;
                        }
                        // Anchored to the beauty button's window at the bottom of the screen.
                        beautyPopup.showAtLocation(AgoraAVChatActivity.this.<View>findViewById(R.id.agora_chat_video_beauty), Gravity.BOTTOM, 0, 0);
                    }
                });
            }

            @Override
            public void onRelease() {
                chatView.release();
                finish();
            }
        };
    }

    @Override
    protected void onDestroy() {
        // Exceptions from release are swallowed so super.onDestroy and the observer removal still
        // run.
        try {
            chatView.release();
        } catch (Exception e) {
        }
        super.onDestroy();
        // Unregisters the message observer added in onCreate.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Video requests from the gift dialog are refused during a call with a toast.
     */
    @Override
    public void sendAVChatVideo() {
        CommonUtils.showToast(R.string.not_available_during_call);
    }


    // 送礼
    private void showGiftDialog() {
        // The dialog is built once with this activity as its listener, so later sendGift calls
        // arrive here.
        if (giftDialog == null) {
            giftDialog = new GiftDialog(AgoraAVChatActivity.this, false);
            giftDialog.setListener(this);
        }
        giftDialog.show();
    }

    @Override
    public void sendGift(final String giftId, final int giftNum, final int giftValue, final String img, final boolean isBag) {
        // The checker gets the total price, giftValue × giftNum; e.g. a 50-coin gift sent 3 times
        // is checked as 150.
        GiftPriceChecker.CheckResult api4EnterOnClickInfo = GiftPriceChecker.check(AgoraAVChatActivity.this, true, giftValue * giftNum);
        if (api4EnterOnClickInfo.needConfirm()) {
            GiftConfirmDialog dialog = new GiftConfirmDialog(AgoraAVChatActivity.this, api4EnterOnClickInfo.getTip(), img, giftNum, new GiftConfirmDialog.OnConfirmListener() {
                @Override
                public void GiftOkClick(boolean isChecked) {
                    // Ticking the box stores the no-remind setting before sending, so later checks
                    // can skip the confirm dialog.
                    if (isChecked) {
                        GiftPriceChecker.setNoRemind(AppContextHolder.getContext(), true);
                    }
                    sendGiftToServer(giftId, giftNum, isBag);
                }
            });
            dialog.show();
        } else {
            // No confirmation needed: the gift is sent at once.
            sendGiftToServer(giftId, giftNum, isBag);
        }
    }


    // 收到云信消息回调
    Observer<List<IMMessage>> messageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> imMessages) {
            // Null or empty batches are ignored; each message is handled in its own UI-thread
            // runnable.
            if (imMessages != null && !imMessages.isEmpty()) {
                for (final IMMessage message : imMessages) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (ClubMsgTypeEnum.getClubMsgTypeEnum(message) == ClubMsgTypeEnum.custom_system_tips) {
                                // The attachment is cast straight to SystemTipsAttachment, and
                                // only tips whose tuid, as a string, equals the helper's peer
                                // account are handled.
                                SystemTipsAttachment attachment = (SystemTipsAttachment) message.getAttachment();
                                // 判断是否与对方的消息
                                if (AgoraAVChatStateHelper.getInstance().getPeerAccount() != null &&
                                        AgoraAVChatStateHelper.getInstance().getPeerAccount().equals(attachment.getTuid() + "")) {
                                    // 系统提示挂断
                                    if(attachment.getTipsType() == 203){
                                        // Tips type 203 ends the call only when its rt_id is the
                                        // call the helper holds, so a tip for an earlier call is
                                        // ignored.
                                        if (AgoraAVChatStateHelper.getInstance().isCurrentCall(attachment.getRt_id())) {
                                            EventTracker.onEvent(Constants.CALL_HANGUP, "system");
                                            AgoraAVChatStateHelper.getInstance().hangUp(true);
                                            // Sex value 2 just gets a toast; every other value
                                            // gets a pay-or-cancel dialog whose show and button
                                            // clicks are tracked.
                                            if (UserLoginInfo.getInstance().getSex() == 2) {
                                                CommonUtils.showToast(attachment.getMsg());
                                            } else {
                                                // The dialog is built on the activity below the
                                                // current one in ActivityStack, not on this call
                                                // screen.
                                                final ConfirmDialog confirmDialog = new ConfirmDialog(ActivityStack.getPreviousActivity(ActivityStack.getCurrentActivity()));
                                                confirmDialog.setCanceledOnTouchOutside(true);
                                                confirmDialog.setMessage(attachment.getMsg());
                                                confirmDialog.setPositiveButton(CommonUtils.getString(R.string.pay), new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        confirmDialog.dismiss();
                                                        Navigator.openPayDialog();
                                                        EventTracker.onEvent(Constants.WARNING_PAY_CLICK, UserLoginInfo.getInstance().getSex() + "");
                                                    }
                                                });
                                                confirmDialog.setNegativeButton(CommonUtils.getString(R.string.cancel), new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        confirmDialog.dismiss();
                                                        EventTracker.onEvent(Constants.WARNING_CANCEL_CLICK, UserLoginInfo.getInstance().getSex() + "");
                                                    }
                                                });
                                                confirmDialog.show();
                                                EventTracker.onEvent(Constants.WARNING_DIALOG_SHOW, UserLoginInfo.getInstance().getSex() + "");
                                            }
                                        }
                                    }else if (attachment.getTipsType() == 205) {
                                        // Tips type 205 logs a "coin_less" hang-up event and
                                        // offers the pay dialog; this branch calls no hang-up
                                        // itself.
                                        EventTracker.onEvent(Constants.CALL_HANGUP, "coin_less");
                                        // 余额不足
                                        final ConfirmDialog confirmDialog = new ConfirmDialog(ActivityStack.getPreviousActivity(ActivityStack.getCurrentActivity()));
                                        confirmDialog.setCanceledOnTouchOutside(true);
                                        confirmDialog.setMessage(attachment.getMsg());
                                        confirmDialog.setPositiveButton(CommonUtils.getString(R.string.pay), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                confirmDialog.dismiss();
                                                Navigator.openPayDialog();
                                            }
                                        });
                                        confirmDialog.setNegativeButton(CommonUtils.getString(R.string.cancel), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                confirmDialog.dismiss();
                                            }
                                        });
                                        confirmDialog.show();
                                    }
                                }

                            } else if (message.getSessionId() != null && message.getSessionId().equals(AgoraAVChatStateHelper.getInstance().getPeerAccount())) {
                                // Non-tip messages count only if their session is the peer's; of
                                // those, plain and dynamic gift types are shown.
                                if(ClubMsgTypeEnum.getClubMsgTypeEnum(message) == ClubMsgTypeEnum.custom_gift
                                        || ClubMsgTypeEnum.getClubMsgTypeEnum(message) == ClubMsgTypeEnum.custom_dynamic_gift){
                                    final GiftAttachment attachment = (GiftAttachment) message.getAttachment();
                                    // 自己的Local 和 对方的Icon利用聊天IM的
                                    final UserInfo userInfo1 = NimUIKit.getUserInfoProvider().getUserInfo(message.getFromAccount());
                                    UserInfo userInfo2;
                                    if (message.getFromAccount().equals(UserLoginInfo.getInstance().getUid() + "")) {
                                        userInfo2 = NimUIKit.getUserInfoProvider().getUserInfo(message.getSessionId());
                                    } else {
                                        userInfo2 = NimUIKit.getUserInfoProvider().getUserInfo(UserLoginInfo.getInstance().getUid() + "");
                                    }
                                    // Nothing is shown unless the sender has a non-empty avatar,
                                    // the other side's info exists and the gift id is present.
                                    boolean userInfolegal = userInfo1 != null && !TextUtils.isEmpty(userInfo1.getAvatar()) && userInfo2 != null;
                                    if (userInfolegal && attachment.getGiftID() != null) {
                                        // The view gets both avatars, the sender's name and every
                                        // gift field from the attachment, including its effect and
                                        // mp4 flags.
                                        chatView.showGift(message.getFromAccount()
                                                , userInfo1.getAvatar()
                                                , userInfo2.getAvatar()
                                                , userInfo1.getName()
                                                , attachment.getGiftID()
                                                , attachment.getGiftName()
                                                , attachment.getGiftNum()
                                                , attachment.getWinCoin()
                                                , attachment.getSupergift()
                                                , attachment.getSvgaurl()
                                                , attachment.getEffect()
                                                , attachment.getIs_mp4());
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }
    };

}

/*
 * Runs a one-to-one chat screen on top of the IM SDK and the app's HTTP API. parseIntent reads the
 * fragment arguments, builds a shared Container and hangs the message list, input, flower and
 * video-prompt panels on it, then registers observers that route incoming messages and read
 * receipts back into the list panel. Each resume reloads the peer's EnergyQMDBean from the server,
 * and that bean then gates text sends, calls and gifts and drives games, sweet level, guides, tips
 * and the background. Sends go through the SDK first and are then reported to the server through
 * RechargeHelper, whose replies update balances and the per-session ChatRoomConfig counters that
 * onStop saves. parseIntent must run (in onActivityCreated) before onResume, because onResume uses
 * the panels and sessionId it sets.
 */
package com.netease.nim.uikit.business.session.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.brameren.GameSdk;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.bean.ActivityGuide;
import com.netease.nim.uikit.bean.EnergyQMDBean;
import com.netease.nim.uikit.bean.EnergyQMDResponse;
import com.netease.nim.uikit.bean.IMGiftBean;
import com.netease.nim.uikit.bean.IMGiftBeanResponse;
import com.netease.nim.uikit.bean.IMSendGiftNewResponse;
import com.netease.nim.uikit.business.adapter.ChatBannerAdapter;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.business.session.helper.MessageContentHelper;
import com.netease.nim.uikit.business.session.helper.RechargeHelper;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.business.session.module.input.InputPanel;
import com.netease.nim.uikit.business.session.module.list.MessageListPanel;
import com.netease.nim.uikit.common.ui.listview.MessageListView;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nim.uikit.impl.cache.GiftCache;
import com.netease.nim.uikit.popuwindow.FirstRechargeDialog;
import com.netease.nim.uikit.support.permission.AndPermissionCheck;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.brivovan.live.R;
import com.brivovan.live.agora.avchat.helper.AgoraAVChatStateHelper;
import com.brivovan.live.agora.avchat.helper.AgoraAVChatType;
import com.brivovan.live.analytics.EventKeys;
import com.brivovan.live.base.ui.view.MoveFrameLayout;
import com.brivovan.live.base.ui.view.banner.BannerView;
import com.brivovan.live.base.ui.view.dialog.ConfirmDialog;
import com.brivovan.live.base.ui.view.dialog.InsufficientBalanceDialog;
import com.brivovan.live.base.ui.view.dialog.IntimacyDialog;
import com.brivovan.live.base.ui.view.dialog.SweetLevelUpDialog;
import com.brivovan.live.base.ui.view.LoadingDialog;
import com.brivovan.live.base.ui.view.loading.LoadingDialogHelper;
import com.brivovan.live.app.context.AppContextHolder;
import com.brivovan.live.common.config.language.LanguageHelper;
import com.brivovan.live.common.keys.IntentKeys;
import com.brivovan.live.keep.bean.Event;
import com.brivovan.live.keep.bean.RichMessage;
import com.brivovan.live.keep.bean.RoomLevelUpTips;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.keep.bean.event.EventBusEntity;
import com.brivovan.live.keep.bean.http.IMEventResponse;
import com.brivovan.live.keep.bean.http.ImCheckResponse;
import com.brivovan.live.keep.bean.http.IntimacyResponse;
import com.brivovan.live.keep.bean.http.RechargeSuccessResponse;
import com.brivovan.live.love.ActivityStack;
import com.brivovan.live.love.AppConstants;
import com.brivovan.live.love.UserSession;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.app.navigation.ChatBackgroundHelper;
import com.brivovan.live.love.navigation.Navigator;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.app.text.TextEncoder;
import com.brivovan.live.love.chatroom.helper.game.GameHelper;
import com.brivovan.live.love.chatroom.helper.game.GameManager;
import com.brivovan.live.love.chatroom.helper.game.GameWindowListener;
import com.brivovan.live.love.common.utils.NetworkUtils;
import com.brivovan.live.love.data.account.AccountManager;
import com.brivovan.live.love.gift.view.GiftSender;
import com.brivovan.live.love.gift.widget.GiftControl;
import com.brivovan.live.love.gift.widget.GiftFrameLayout;
import com.brivovan.live.love.gift.widget.GiftQueueItem;
import com.brivovan.live.love.gift.widget.giftwin.GiftWinControl;
import com.brivovan.live.love.gift.widget.giftwin.GiftWinFrameLayout;
import com.brivovan.live.love.gift.widget.giftwin.GiftWinMessage;
import com.brivovan.live.love.live.activity.CacheWebViewActivity;
import com.brivovan.live.love.livedetection.ui.activity.AppfaceActionActivity;
import com.brivovan.live.love.msg.config.chatroom.ChatRoomConfig;
import com.brivovan.live.love.msg.config.chatroom.ChatRoomConfigControl;
import com.brivovan.live.love.msg.config.chatroom.ChatTruthTipsBean;
import com.brivovan.live.love.msg.config.chatroom.ChatVideoPopControlBean;
import com.brivovan.live.love.msg.constant.ClubMsgTypeEnum;
import com.brivovan.live.love.msg.dialog.GuideBoyDialog;
import com.brivovan.live.love.msg.dialog.UpgradeTipsDialog;
import com.brivovan.live.love.msg.helper.ChatLauncher;
import com.brivovan.live.love.msg.session.extension.GiftAttachment;
import com.brivovan.live.love.msg.session.extension.IMCustomAttachment;
import com.brivovan.live.love.msg.session.extension.SystemTipsAttachment;
import com.brivovan.live.love.popup.ChatVideoPop;
import com.brivovan.live.love.popup.FlowerPanel;
import com.brivovan.live.love.room.view.gift.BigGiftPanel;
import com.brivovan.live.love.room.view.gift.GiftPriceChecker;
import com.brivovan.live.love.room.view.gift.GiftConfirmDialog;
import com.brivovan.live.love.room.view.gift.GiftSendDialog;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.love.util.ErrorTextHelper;
import com.brivovan.live.love.util.ImageLoader;
import com.brivovan.live.love.util.track.EventTracker;
import com.brivovan.live.ui.activitys.sweet.SecretSpaceActivity;
import com.zhpan.bannerview.BannerViewPager;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements ModuleProxy so the panels built on the Container can call back for sending,
 * collapsing and balance data. Implements GameWindowListener so GameHelper can report to it.
 */
public class MessageFragment extends Fragment implements ModuleProxy, GameWindowListener {
	protected static final String TAG = "MessageActivity";

	// container
	private Container container;
	private View rootView;
	/**
	 * Built once in parseIntent with the session's roomConfig. It slides in when the sent-message
	 * counter reaches the configured pop count, and it is dismissed once a call check succeeds.
	 */
	protected ChatVideoPop videoTipsPopPanel;
	// module
	protected InputPanel inputPanel;
	protected MessageListPanel messageListPanel;
	protected FlowerPanel chatFlowerPanel;
	// data

	private SessionCustomization customization; // 定制
	/**
	 * Per-session counters and timestamps, loaded by getChatConfig under the session id, changed
	 * by the send-result listener and written back in onStop.
	 */
	private ChatRoomConfig roomConfig;
	/**
	 * One helper is shared by every request path. Each path sets its own result listener on it
	 * right before it starts its request.
	 */
	private RechargeHelper rechargeHelper;
	protected String sessionId;
	private String chatBgUrl;
	protected SessionTypeEnum sessionType;
	/**
	 * From the fragment arguments. 1 starts an audio call and 2 a video call after the first
	 * successful energy load; it is then reset to 0 so later resumes don't start the call again.
	 */
	protected int toStartType;
	/**
	 * Copied from the energy bean on each load and passed to rechargeHelper and to the guide
	 * dialog.
	 */
	private int reflext_coin_flg;
	/**
	 * Built on the first -10008 call-check result and reused after that; its text and buttons are
	 * set again each time.
	 */
	private ConfirmDialog msDialog;

	private ImageView chatBgView;

	private MoveFrameLayout flGuideLayout;

	private BannerViewPager bannerView;

	/**
	 * Null until the first successful energy load. Sending, calling and gifting stop with error
	 * text 2 while it is null.
	 */
	private EnergyQMDBean mEnergyQMDBean; // 聊天页面 能量值 QMD

	/**
	 * Both are copied from the energy bean. When isSendCustomMsg is 1, outgoing text is wrapped in
	 * a custom attachment.
	 */
	private int isVerify, isSendCustomMsg;
	/**
	 * When 1, MessageContentHelper.addBubble decorates each outgoing message before it is sent.
	 */
	private int isSendBubble = 0;
	private LinearLayout realVerifyTipsLayout;
	private TextView realVerifyTips, tvVerifyTips;
	/**
	 * Read from the "type" argument. The value "truth_game" triggers askTruth once after the first
	 * energy load, and the field is then cleared.
	 */
	String fromType;
	/**
	 * Queues gift animations over the three gift frame layouts that initGiftView creates.
	 */
	private GiftControl giftControl;
	private GiftFrameLayout giftFrameLayout1;
	private GiftFrameLayout giftFrameLayout2;
	private GiftFrameLayout giftFrameLayout3;
	private ImageView ivGuideBg;
	private TextView tvGuidePointText;

	private BannerView mBannerView;

	private UpgradeTipsDialog mUserUpgradeTipsDialog;

	private ViewGroup mTopTipsLayout;
	private ImageView mTopTipsImg;
	private TextView mTopTipsContent;
	private TextView mSecretFriendFirstTips;
	private RelativeLayout mSweetLevelGroup;
	private TextView mSweetLevelTv;
	private ImageView mSweetLevelIv;
	private IntimacyDialog mIntimacyDialog;
	/**
	 * Holds the latest intimacy response; onLevelDialogShow reads its data to build the dialog.
	 */
	IntimacyResponse mImacyResponse;
	private View contentView;

	private GiftWinFrameLayout mGiftWinFrameLayout;
	private GiftWinControl mGiftWinControl;
	private BigGiftPanel mBigGiftPanel;
	SweetLevelUpDialog mSweetLevelUpDialog;

	private int user_level;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		// The inflated root is kept in a field because parseIntent, which runs later in
		// onActivityCreated, passes it to every panel it builds.
		init(rootView = inflater.inflate(R.layout.nim_message_fragment, parent, false));
		showGirlGuide();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Builds the panels and registers the observers. onResume and onDestroy both rely on
		// messageListPanel existing by then.
		parseIntent();
		// Fetches the gift list only when the shared GiftCache has none yet (null or empty).
		if (GiftCache.getInstance().getGiftList() == null || GiftCache.getInstance().getGiftList().size() <= 0) {
			getGiftConfig();
		}
	}


	@Override
	public void onStop() {
		super.onStop();
		// Cleared here so that big-gift animations and upgrade dialogs are skipped while the
		// screen is not in the foreground.
		isResume = false;
		//保存聊天数据
		if (roomConfig != null) {
			ChatRoomConfigControl.getInstance().putObject(sessionId, roomConfig);
		}
	}

	private boolean isResume = false;

	@Override
	public void onResume() {
		super.onResume();
		messageListPanel.onResume();
		// Tells the SDK which conversation is open; onPause resets it to
		// MSG_CHATTING_ACCOUNT_NONE.
		NIMClient.getService(MsgService.class).setChattingAccount(sessionId, sessionType);
		// Makes the hardware volume keys adjust the music stream while this chat is shown.
		getMyActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Both requests run again on every resume, so balances, flags and event banners refresh
		// after returning from other screens.
		getEnergyAndQMD(sessionId);
		getIMEvent(sessionId);
		// Set last, after the refresh requests have been started.
		isResume = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
		inputPanel.onPause();
		messageListPanel.onPause();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both panels see every result, and it is then rebroadcast on EventBus for other
		// listeners.
		inputPanel.onActivityResult(requestCode, resultCode, data);
		messageListPanel.onActivityResult(requestCode, resultCode, data);
		EventBus.getDefault().post(new EventBusEntity.LiveOnActForReustEvent(requestCode, resultCode, data));
	}

	@Override
	public void onDestroy() {
		// Releases the game helper before the views go away.
		if (mGamePresenter != null) {
			mGamePresenter.release();
		}
		if (handler != null) {
			// Pending runnables are removed and the handler is nulled. Async callbacks here check
			// for a null handler, which stops retries, delayed tips and win banners after destroy.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		if (mBigGiftPanel != null) {
			mBigGiftPanel.release();
		}
		if (inputPanel != null) {
			inputPanel.onDestroy();
		}
		container = null;
		super.onDestroy();
		// Runs after super.onDestroy; it assumes parseIntent created the list panel.
		messageListPanel.onDestroy();
		// Pairs with registerObservers(true) in parseIntent so the SDK stops delivering to this
		// fragment.
		registerObservers(false);
		if (giftControl != null) {
			giftControl.release();
		}
		if (mGiftWinControl != null) {
			mGiftWinControl.release();
		}
		// Releases the process-wide GiftSender singleton along with this screen's gift controls.
		GiftSender.getInstance().release();
	}

	Activity mContext;

	/**
	 * Returns the activity cached in onAttach, or falls back to getActivity() when the cache is
	 * empty. onDetach clears the cache.
	 */
	Activity getMyActivity() {
		if (mContext == null) {
			mContext = getActivity();
		}
		return mContext;
	}


	@Override
	public void onDetach() {
		super.onDetach();
		mContext = null;
	}

	@Override
	public void onAttach(@NonNull Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	/**
	 * Collapsing the input panel takes priority, then the list panel gets a chance. Returning
	 * false lets the host activity handle back.
	 */
	public boolean onBackPressed() {
		if (inputPanel.collapse(true)) {
			return true;
		}

		if (messageListPanel.onBackPressed()) {
			return true;
		}

		return false;
	}

	public void receiveReceipt() {
		messageListPanel.receiveReceipt();
	}

	/**
	 * ************************* 消息收发 **********************************
	 */

	@Override
	public void coinOrBeanTips(int coin, int bean) {

	}

	// 发送消息后，更新本地消息列表
	@Override
	public boolean sendMessage(final IMMessage message, final File imgFile) {
		// Checks run in order: a network type of -1, a missing energy bean, a peer privateMsg
		// value of -4, and then the balance limit for non-image types. Image messages are checked
		// earlier by interceptAction, before the picker opens.
		if (NetworkUtils.getNetworkType(getMyActivity()) == -1) {
			CommonUtils.showToast(R.string.fail_to_net);
			return false;
		}

		if (mEnergyQMDBean == null) {
			CommonUtils.showToast(ErrorTextHelper.getErrorText(2));
			return false;
		}

		if (mEnergyQMDBean != null && mEnergyQMDBean.getPrivateMsg() == -4) {  //接收对方不接收骚扰信息
			CommonUtils.showToast(R.string.not_accept_harass_news);
			return false;
		}

		if (message.getMsgType() != MsgTypeEnum.image && onCheckLimit(message.getMsgType())) {
			return false;
		}
		// A bean user_level of 1 combined with a local sex value of 2 skips the server check and
		// sends straight away.
		if (mEnergyQMDBean.getUser_level() == 1 &&
				UserLoginInfo.getInstance().getSex() == 2) {
			showSetPush(message);
			sureSendMessage(message);
			return true;
		}

		// Also skips the server check, for example coin 1200, privateMsg 1 and a
		// real-person-verified user. With coin 800 the message goes to rechargeHelper.imCheck
		// first. A return of true means the message was accepted for that check, not that it was
		// sent.
		if (mEnergyQMDBean.getCoin() >= 1000 && mEnergyQMDBean.getPrivateMsg() == 1 && (UserSession.getInstance().isRealPersonVerified() || !UserSession.getInstance().isFemaleTarget())) {
			showSetPush(message);
			sureSendMessage(message);
		} else {
			// The loading dialog is passed into imCheck, which receives it along with the request.
			final LoadingDialog loading = LoadingDialogHelper.show(getMyActivity(), CommonUtils.getString(R.string.sending), true);
			rechargeHelper.setRechargeResultListener(new RechargeHelper.RechargeResultListener() {
				@Override
				public void result(HttpBaseResponse baseResponse) {
					// A null response is treated as a network failure, and the typed text is
					// cleared.
					if (baseResponse == null) {
						inputPanel.clearInputText();
						CommonUtils.showToast(R.string.fail_to_net);
					} else if (baseResponse.getResult() == 1) {
						ImCheckResponse checkResponse = (ImCheckResponse) baseResponse;
						if (checkResponse.getData() != null) {
							if (checkResponse.getData().get_mycoin() >= 0) {
								mEnergyQMDBean.setCoin(checkResponse.getData().get_mycoin());
							}
						}
						showSetPush(message);
						sureSendMessage(message);
					} else if (baseResponse.getResult() == -5) {
						Navigator.openPayDialog();
					} else if (baseResponse.getResult() == -10013) {
						//聊天提示弹窗
						ConfirmDialog tipsDialog = new ConfirmDialog(getContext());
						tipsDialog.setMessage(baseResponse.getMsg());
						tipsDialog.setPositiveButton(CommonUtils.getString(R.string.iknow), new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								tipsDialog.dismiss();
							}
						});
						tipsDialog.show();
					} else if (baseResponse.getResult() == -10014) {//认证限制
						//聊天提示弹窗
						ConfirmDialog tipsDialog = new ConfirmDialog(getContext());
						tipsDialog.setMessage(CommonUtils.getString(R.string.verify_limit_tip));
						tipsDialog.setNegativeButton(CommonUtils.getString(R.string.cancel), new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								tipsDialog.dismiss();
							}
						});
						tipsDialog.setPositiveButton(CommonUtils.getString(R.string.to_verify), new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								tipsDialog.dismiss();
								toAuth();
							}
						});
						tipsDialog.show();
					} else {
						CommonUtils.showToast(baseResponse.getMsg());
					}
				}
			});
			// The result reaches the listener set just above.
			rechargeHelper.imCheck(loading, sessionId, null, message, null);
		}

		return true;
	}

	/**
	 * Loads the saved config for this peer, or starts a fresh one. A saved config has its daily
	 * counters reset once 24 * 60 * 60 * 1000 = 86,400,000 ms have passed since their stamp.
	 */
	private void getChatConfig(String anchorId) {
		roomConfig = ChatRoomConfigControl.getInstance().getObject(anchorId, ChatRoomConfig.class);
		if (roomConfig == null) {
			roomConfig = new ChatRoomConfig();
		} else {
			// The video-pop counter is reset only for a local sex value of 1, because only that
			// case counts it in the send callback.
			if (UserLoginInfo.getInstance().getSex() == 1
					&& TimeUtil.checkIsTimeOut(roomConfig.getChatVideoPopControlBean().getLastShowTime(), 24 * 60 * 60 * 1000)) {
				roomConfig.setChatVideoPopControlBean(new ChatVideoPopControlBean(0, false, System.currentTimeMillis(), false));
			}
			if (TimeUtil.checkIsTimeOut(roomConfig.getChatTruthTipsBean().getLastTime(), 24 * 60 * 60 * 1000)) {
				roomConfig.setChatTruthTipsBean(new ChatTruthTipsBean(0, System.currentTimeMillis()));
			}
			// The first-recharge dialog count lives in global settings, not per session, so its
			// reset also clears the show count and restamps the time.
			if (TimeUtil.checkIsTimeOut(UserSession.getInstance().getSettings().getLong("lastShowRechargeTime", System.currentTimeMillis()), 24 * 60 * 60 * 1000)) {
				roomConfig.setChatMsgNums(0);
				UserSession.getInstance().getSettings().putInt("ShowRechargeTimes", 0);
				UserSession.getInstance().getSettings().putLong("lastShowRechargeTime", System.currentTimeMillis());
			}
		}
	}

	/**
	 * Clears the input, decorates and maybe wraps the message, and sends it through the SDK. The
	 * original message is appended to the local list at once, whatever the SDK result.
	 */
	private void sureSendMessage(final IMMessage message) {
		inputPanel.clearInputText();
		if (isSendBubble == 1) {
			MessageContentHelper.addBubble(mEnergyQMDBean, message);
		}
		IMMessage customIMMessage = null;
		// Only text messages are wrapped. The content is encoded with TextEncoder into an
		// IMCustomAttachment, and the wrapper also gets push disabled.
		if (isSendCustomMsg == 1 && message.getMsgType() == MsgTypeEnum.text) {//只接收文本自定义消息
			IMCustomAttachment attachment = new IMCustomAttachment();
			attachment.setExtend(CommonUtils.getString(R.string.chat_reply_message_tips));
			attachment.setMsg(TextEncoder.encode(message.getContent()));
			customIMMessage = MessageBuilder.createCustomMessage(sessionId, SessionTypeEnum.P2P, attachment);
			showSetPush(customIMMessage);
			EventTracker.onEvent(EventKeys.CHAT_CUSTOM_MSG, UserLoginInfo.getInstance().getSex() + "");
		}
		// Sends the wrapper when one was built, otherwise the original message. The false argument
		// is the SDK's resend flag.
		NIMClient.getService(MsgService.class).sendMessage(customIMMessage == null ? message : customIMMessage, false).setCallback(new RequestCallback<Void>() {
			@Override
			public void onSuccess(Void param) {
				// After the SDK accepts the message, the server report is made, and its reply
				// updates counters, dialogs and balances.
				rechargeHelper.setRechargeResultListener(new RechargeHelper.RechargeResultListener() {
					@Override
					public void result(HttpBaseResponse baseResponse) {
						if (baseResponse == null) {
							if (isAdded()) {
								CommonUtils.showToast(R.string.fail_to_net);
							}
							return;
						}
						if (mEnergyQMDBean == null) {
							if (isAdded()) {
								CommonUtils.showToast(ErrorTextHelper.getErrorText(2));
							}
							return;
						}
						RechargeSuccessResponse successResponse = (RechargeSuccessResponse) baseResponse;
						// Without data nothing else is updated, not even balances.
						if (successResponse.getData() == null) return;
						// The truth-tips counter fires only on exact equality. With
						// chat_truth_tips_times 5, the fifth message sends the tip, and later
						// messages don't until getChatConfig resets the counter after 24 hours.
						if (roomConfig != null) {
							int num = roomConfig.getChatTruthTipsBean().getMsgNum();
							roomConfig.getChatTruthTipsBean().setMsgNum(num + 1);
							if (num + 1 == UserSession.getInstance().getSyncMatchConfig().getChat_truth_tips_times()) {
								//Truth Tips
								sendTruthTipsMessage();
								roomConfig.getChatTruthTipsBean().setLastTime(System.currentTimeMillis());
							}
						}
						// Counts sends only for a local sex value of 1. The pop animates in when
						// the count equals chat_av_pop_times, unless the pop has been closed or
						// its av flag is set.
						if (UserLoginInfo.getInstance().getSex() == 1 && roomConfig != null) {
							int num = roomConfig.getChatVideoPopControlBean().getMsgNum();
							roomConfig.getChatVideoPopControlBean().setMsgNum(num + 1);
							if (!roomConfig.getChatVideoPopControlBean().isClose() &&
									!roomConfig.getChatVideoPopControlBean().isAv()
									&& roomConfig.getChatVideoPopControlBean().getMsgNum() == UserSession.getInstance().getSyncMatchConfig().getChat_av_pop_times()) {
								videoTipsPopPanel.animateIn(contentView.getWidth());
							}
						}
						// Applies only to a local sex value of 1 with firstpay 1. For example,
						// with a max show of 2 and a trigger of 10, the tenth message shows the
						// dialog if fewer than 2 have been shown since the last daily reset.
						if (UserLoginInfo.getInstance().getSex() == 1 && mEnergyQMDBean.getFirstpay() == 1 && roomConfig != null) {
							int num = roomConfig.getChatMsgNums();
							roomConfig.setChatMsgNums(num + 1);
							int showRechrgeTimes = UserSession.getInstance().getSettings().getInt("ShowRechargeTimes", 0);
							if (showRechrgeTimes < UserSession.getInstance().getSyncMatchConfig().getChat_first_recharge_dialog_max_show()
									&& roomConfig.getChatMsgNums() == UserSession.getInstance().getSyncMatchConfig().getChat_first_recharge_dialog_times()) {
								//显示首充活动弹框
								UserSession.getInstance().getSettings().putInt("ShowRechargeTimes", showRechrgeTimes + 1);
								UserSession.getInstance().getSettings().putLong("lastShowRechargeTime", System.currentTimeMillis());
								FirstRechargeDialog dialog = new FirstRechargeDialog(ActivityStack.getCurrentActivity());
								dialog.show();
							}
						}

						// Runs once per fragment: isSession becomes true even when none of the
						// three sex/flag pairs matches, so the guide dialog can't appear on a
						// later send.
						if (mEnergyQMDBean.getSexLabel() == 1 && !isSession
								&& !UserSession.getInstance().getSettings().getBoolean("chat_reward", false)) {
							if ((UserLoginInfo.getInstance().getSex() == 2 && reflext_coin_flg == 0)
									|| (UserLoginInfo.getInstance().getSex() == 2 && reflext_coin_flg == 1)
									|| (UserLoginInfo.getInstance().getSex() == 1 && reflext_coin_flg == 1)) {
								showGuideBoyDialog(reflext_coin_flg);
							}
							isSession = true;
						}


						// Writes coin, bean and gold into both the bean and UserSession, then
						// refreshes the gift coin display through updateEnergyQMDBeanCoin.
						calculateBeanCoinGold(successResponse.getData().get_mycoin(), successResponse.getData().get_mybean(),
								successResponse.getData().get_mygold());
						updateEnergyQMDBeanCoin(successResponse.getData().get_mycoin());

						// A non-1 result still applied the returned balances above; only the
						// server message is shown.
						if (baseResponse.getResult() != 1 && isAdded()) {
							CommonUtils.showToast(baseResponse.getMsg());
						}

					}
				});
				// Reports the send with a category derived from the message's club type and the
				// original message's uuid, even when a wrapper was sent.
				rechargeHelper.sendMessageKF(sessionId,
						rechargeHelper.getCategory(ClubMsgTypeEnum.getClubMsgTypeEnum(message).getValue()),
						message.getUuid(), message, null);
			}

			@Override
			public void onFailed(int code) {
				// SDK code 7101 shows the blocked-by-peer toast; any other code shows the network
				// toast. Both skip the toast once the fragment is detached.
				if (code == 7101) {
					if (!isAdded()) {
						return;
					}
					CommonUtils.showToast(R.string.you_be_blacked_not_chat);
				} else {
					if (!isAdded()) {
						return;
					}
					CommonUtils.showToast(R.string.fail_to_net);
				}
			}

			@Override
			public void onException(Throwable exception) {
				if (isAdded()) {
					CommonUtils.showToast(R.string.fail_to_net);
				}
			}
		});


		// send message to local
		messageListPanel.onMsgSend(message);
	}


	/**
	 * Replaces the message's config with one whose push is disabled. Every send path calls it
	 * before sending.
	 */
	public void showSetPush(IMMessage message) {
		CustomMessageConfig config = new CustomMessageConfig();
		config.enablePush = false;
		message.setConfig(config);
	}

	/**
	 * ************************* ModuleProxy **********************************
	 */

	@Override
	public void shouldCollapseInputPanel() {
		// The false argument marks this as a collapse asked for by a panel; onBackPressed passes
		// true.
		inputPanel.collapse(false);
	}

	@Override
	public boolean isLongClickEnabled() {
		// Long-press menus are disabled while a voice recording is in progress.
		return !inputPanel.isRecording();
	}

	@Override
	public void onInputPanelExpand() {
		// Reloads the list before scrolling, so the newest message is shown above the opened
		// panel.
		messageListPanel.jumpReload();
		messageListPanel.scrollToBottom();
	}

	@Override
	public void onShowUser(String account) {

	}

	@Override
	public void onShowSmallGameWindow() {

	}

	@Override
	public void onCloseSmallGameWindow() {

	}

	@Override
	public void sendMsgSuccess(boolean success) {

	}

	@Override
	public void updateEnergyQMDBeanCoin(int coin) {
		if (mEnergyQMDBean != null) {
			mEnergyQMDBean.setCoin(coin);
			inputPanel.updateGiftCoin();
		}
	}

	@Override
	public EnergyQMDBean getIMEnergyQMDBean() {
		return mEnergyQMDBean;
	}

	@Override
	public void setAudioPlayMode() {
		// Casts the host to P2PMessageActivity, so this fragment must be hosted by that activity.
		FragmentActivity activity = getActivity();
		if (activity != null) {
			((P2PMessageActivity) activity).setEarIcon();
		}
	}

	@Override
	public int fromType() {
		return 2;
	}

	@Override
	public String sourceId() {
		return sessionId;
	}

	/**
	 * Ignored while the bean is null; otherwise the bean and the global UserSession both get the
	 * new balances.
	 */
	private void calculateBeanCoinGold(int coin, int bean, int gold) {
		if (mEnergyQMDBean != null) {
			mEnergyQMDBean.setCoin(coin);
			mEnergyQMDBean.setBean(bean);
			mEnergyQMDBean.setGold(gold);
			UserSession.getInstance().setCoin(coin);
			UserSession.getInstance().setBean(bean);
			UserSession.getInstance().setGold(gold);
		}
	}

	/**
	 * Set by the host. onDestroy releases the panel even though it comes from outside.
	 */
	public void setmBigGiftPanel(BigGiftPanel mBigGiftPanel) {
		this.mBigGiftPanel = mBigGiftPanel;
	}


	/**
	 * ************************* 观察者 **********************************
	 */

	private void registerObservers(boolean register) {
		// The same method registers and unregisters, so both observers always change state
		// together.
		MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
		service.observeReceiveMessage(incomingMessageObserver, register);
		service.observeMessageReceipt(messageReceiptObserver, register);
	}

	/**
	 * Processes a batch in two passes. For messages in this session, gift types feed the animation
	 * queue, win banners and big-gift effects. For messages from session "911", system-tip types
	 * are dispatched by their tips type. The whole batch then goes to the list panel.
	 */
	Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
		@Override
		public void onEvent(List<IMMessage> messages) {
			if (messages == null || messages.isEmpty()) {
				return;
			}
			// 礼物通知
			for (IMMessage imMessage : messages) {
				if (messageListPanel.isMyMessage(imMessage)) {
					if (ClubMsgTypeEnum.getClubMsgTypeEnum(imMessage) == ClubMsgTypeEnum.custom_gift
							|| ClubMsgTypeEnum.getClubMsgTypeEnum(imMessage) == ClubMsgTypeEnum.custom_dynamic_gift) {
						GiftAttachment giftAttachment = (GiftAttachment) imMessage.getAttachment();
						UserInfo user = NimUIKit.getUserInfoProvider().getUserInfo(imMessage.getFromAccount());
						UserInfo anchor;
						// When the sender is the local user, the receiver side is the session
						// peer; otherwise the receiver is the local user.
						if (imMessage.getFromAccount().equals("" + UserLoginInfo.getInstance().getUid())) {
							anchor = NimUIKit.getUserInfoProvider().getUserInfo(imMessage.getSessionId());
						} else {
							anchor = NimUIKit.getUserInfoProvider().getUserInfo("" + UserLoginInfo.getInstance().getUid());
						}
						// Effects are shown only when the sender has an avatar, the receiver's
						// info is known and the gift has an id.
						boolean success = user != null && !TextUtils.isEmpty(user.getAvatar()) && anchor != null;
						if (success && giftAttachment.getGiftID() != null) {
							// Incoming messages use the t_giftName field and outgoing ones use
							// giftName.
							String giftName = (imMessage.getDirect() == MsgDirectionEnum.In) ? giftAttachment.getT_giftName() : giftAttachment.getGiftName();
							String content = String.format(CommonUtils.getString(R.string.gift_send_content2), giftAttachment.getGiftNum(), giftName);
							GiftQueueItem item = new GiftQueueItem(giftAttachment.getGiftID(),
									content, giftAttachment.getGiftNum(), 0, giftAttachment.getPic(),
									sessionId, user.getName(), user.getAvatar(), System.currentTimeMillis());
							giftControl.addGift(item);
							//如果有中奖的情况
							if (giftAttachment.getWinCoin() > 0) {
								showGiftWinTips(imMessage.getFromAccount(), user.getName(),
										giftAttachment.getGiftNum(), giftAttachment.getGiftName(),
										giftAttachment.getWinCoin(), user.getAvatar(), giftAttachment.getGiftID());
							}
							// Big-gift effects play only while the screen is resumed and a
							// BigGiftPanel has been set. The gift id string is parsed to an
							// Integer.
							if (isResume && mBigGiftPanel != null) {//显示大礼物
								mBigGiftPanel.showGift(Integer.valueOf(giftAttachment.getGiftID()), giftAttachment.getSupergift(),
										giftAttachment.getGiftNum(), user.getAvatar(), anchor.getAvatar(), giftAttachment.getSvgaurl(),
										giftAttachment.getEffect(), 0, giftAttachment.getIs_mp4());
							}
						}
					}
				} else {
					if (imMessage.getSessionId() != null && imMessage.getSessionId().equals("911")) {
						//系统tips通知
						if (ClubMsgTypeEnum.getClubMsgTypeEnum(imMessage) == ClubMsgTypeEnum.custom_system_tips) {
							SystemTipsAttachment tipsAttachment = (SystemTipsAttachment) imMessage.getAttachment();
							// Tips type 202 opens the intimacy flow only when its tuid matches
							// this session's peer.
							if (tipsAttachment.getTipsType() == 202 && ("" + tipsAttachment.getTuid()).equals(sessionId)) {
								showIntimacyDialog();
							} else if (tipsAttachment.getTipsType() == 201) {//更新用户性别
								// Type 201 syncs the stored sex when it differs, and applies the
								// balances when the bean is loaded.
								if (UserLoginInfo.getInstance().getSex() != tipsAttachment.get_mysex()) {
									AccountManager.getInstance().setSex(tipsAttachment.get_mysex());
								}
								if (mEnergyQMDBean != null) {
									calculateBeanCoinGold(tipsAttachment.get_mycoin(), tipsAttachment.get_mybean(), tipsAttachment.get_mygold());
								}
							} else if (tipsAttachment.getTipsType() == 221) {
							} else if (tipsAttachment.getTipsType() == 206) {
								// Types 206, 207, 216, 229 and 232 each create a local warning
								// message for the tuid with mode 1, 2, 3, 4 and 4. Only 216 and
								// 232 carry the attachment text, and 232 also passes a uri type
								// and parameter.
								MessageContentHelper.createWarnTipsMessage("" + tipsAttachment.getTuid(), 1, true, "");
							} else if (tipsAttachment.getTipsType() == 207) {
								MessageContentHelper.createWarnTipsMessage("" + tipsAttachment.getTuid(), 2, true, "");
							} else if (tipsAttachment.getTipsType() == 216) {
								MessageContentHelper.createWarnTipsMessage("" + tipsAttachment.getTuid(), 3, true, tipsAttachment.getMsg());
							} else if (tipsAttachment.getTipsType() == 229) {
								MessageContentHelper.createWarnTipsMessage("" + tipsAttachment.getTuid(), 4, true, "");
							} else if (tipsAttachment.getTipsType() == 232) {
								MessageContentHelper.createWarnTipsMessage("" + tipsAttachment.getTuid(), 4, true, tipsAttachment.getMsg(), tipsAttachment.getUri_type(), tipsAttachment.getUri_param());
							} else if (tipsAttachment.getTipsType() == 208 || tipsAttachment.getTipsType() == 209) {
								// Types 208 and 209 go to showUserUpgradeDialog, which applies its
								// own sex checks.
								showUserUpgradeDialog(tipsAttachment);
							} else if (tipsAttachment.getTipsType() == 212) {//Room Level Up
								showLevelUpTips(tipsAttachment.getLevelUp());
							} else if (tipsAttachment.getTipsType() == 214) {
							} else if (tipsAttachment.getTipsType() == 215) {
								showGirlGuide();
							}
						}
					}
				}
			}

			messageListPanel.onIncomingMessage(messages);
		}
	};
	/**
	 * Created with the looper of the thread that constructs the fragment, and set to null in
	 * onDestroy.
	 */
	private Handler handler = new Handler();

	public void hideFlowerLayout() {
		chatFlowerPanel.reset();
	}

	private static int getGiftConfigCount = 0;

	/** Fills GiftCache from the IM gift list; HomeActivity calls it at start too. */
	public static void getGiftConfig() {
		// Shares one static retry counter with every caller. On success the cache is filled only
		// when the result is 1 and the IM gift list is present, and the off, sweet and flower
		// lists are set along with it.
		HashMap<String, String> params = CommonUtils.getBaseParams();
		ApiClient.post(ApiUrls.getUrl(ApiUrls.IM_GIFT_LIST), new RequestParams(params),
				new JSONHttpResponseHandler(IMGiftBeanResponse.class) {
					@Override
					public void onFailure(Throwable e) {
						// Failures retry at once. The counter never resets, so there are at most 5
						// retries over the app's life, shared by the chat and the home screen.
						if (getGiftConfigCount < 5) {
							getGiftConfigCount++;
							getGiftConfig();
						}
					}

					@Override
					public void onSuccess(HttpBaseResponse result) {
						// A null response is dropped without a retry.
						if (result == null) {
							return;
						}
						if (result.getResult() == 1) {
							IMGiftBeanResponse response = (IMGiftBeanResponse) result;
							if (response.getData() != null && response.getData().getIm_giftlist() != null) {
								GiftCache.getInstance().setGiftList(
										response.getData().getIm_giftlist(),
										response.getData().getOff_giftlist(),
										response.getData().getSweet_giftlist(),
										response.getData().getFlower());
							}
						}
					}
				});
	}

	/**
	 * Shows the guide area. The first call, while the pager has no adapter, runs the full setup
	 * with a ChatBannerAdapter and the list; later calls skip setup and only pass the new list.
	 */
	public void setGuide(List<ActivityGuide> bannerList) {
		flGuideLayout.setVisibility(View.VISIBLE);
		if (bannerView.getAdapter() == null) {
			bannerView.J(5 * 1000);
			bannerView.D(true);
			bannerView.M(800);
			bannerView.C(new ChatBannerAdapter(new ChatBannerAdapter.BannerEventCallBack() {
				@Override
				public void onEvent() {
				}

				@Override
				public void showLuckNumGame() {
					// The luck-number banner item goes through the same listener the input panel
					// uses, so both open the small game dialog.
					if (iInputPanelListner != null) {
						iInputPanelListner.eventAction(GameManager.GameID.LuckNum.getId());
					}
				}
			}));
			bannerView.E(0);
			bannerView.F(CommonUtils.getColor(getMyActivity(), R.color.white_alpha_50), CommonUtils.getColor(getActivity(), R.color.white));
			bannerView.G(ScreenUtil.dip2px(3));
			bannerView.H(ScreenUtil.dip2px(2));
			bannerView.N(false);
			bannerView.m(bannerList);
			bannerView.K(getLifecycle());
		} else {
			bannerView.A(bannerList);
		}

	}

	private void showGirlGuide() {
	}

	/**
	 * ************************* 音视频 **********************************
	 */

	public void startAudioVideo(final AgoraAVChatType avChatType) {
		// Audio asks for RECORD_AUDIO with request code 200; video asks for CAMERA and
		// RECORD_AUDIO with request code 100. Only a grant moves on to startAudioVideoCall.
		if (avChatType == AgoraAVChatType.AUDIO) {
			new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
				@Override
				public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
					startAudioVideoCall(AgoraAVChatType.AUDIO);
				}

				@Override
				public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
					com.yanzhenjie.permission.a.a(getMyActivity(), requestCode).f();
				}
			}).checkPermission(getMyActivity(), 200, "android.permission.RECORD_AUDIO");
		} else {
			new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
				@Override
				public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
					startAudioVideoCall(AgoraAVChatType.VIDEO);
				}

				@Override
				public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
					// The video denial path falls back to a toast asking the user to enable
					// permissions by hand if the settings prompt throws.
					try {
						com.yanzhenjie.permission.a.a(getMyActivity(), requestCode).f();
					} catch (Exception e) {
						CommonUtils.showToast(R.string.permission_open_by_hand);
					}
				}
			}).checkPermission(getMyActivity(), 100, "android.permission.CAMERA", "android.permission.RECORD_AUDIO");
		}
	}

	@Override
	public void startAudioVideoCall(final AgoraAVChatType avChatType) {
		// A local sex value of 2 combined with a peer realtimeFlg of 0 blocks the call with a
		// toast and a tracked event. This check is skipped while the bean is null, and the null
		// check below then stops the call.
		if (UserLoginInfo.getInstance().getSex() == 2) {
			if (mEnergyQMDBean != null && mEnergyQMDBean.getRealtimeFlg() == 0) {
				CommonUtils.showToast(R.string.no_chat_tips);
				EventTracker.onEvent(EventKeys.CHAT_CALL_BLOCKED);
				return;
			}
		}
		if (NetworkUtil.isNetAvailable(getMyActivity())) {
			if (mEnergyQMDBean == null) {
				CommonUtils.showToast(ErrorTextHelper.getErrorText(2));
				return;
			}
			// The listener is set before the loading dialog and the check request.
			rechargeHelper.setRechargeResultListener(new RechargeHelper.RechargeResultListener() {
				@Override
				public void result(HttpBaseResponse baseResponse) {
					if (baseResponse == null) {
						CommonUtils.showToast(R.string.fail_to_net);
						return;
					}
					// The call starts only when result 1 comes with data. A non-negative _mycoin
					// updates the cached coin first, and the video prompt is dismissed.
					if (baseResponse.getResult() == 1) {
						ImCheckResponse checkResponse = (ImCheckResponse) baseResponse;
						if (checkResponse.getData() != null) {
							if (checkResponse.getData().get_mycoin() >= 0) {
								mEnergyQMDBean.setCoin(checkResponse.getData().get_mycoin());
							}
							AgoraAVChatStateHelper.getInstance().startCall(getMyActivity(), sessionId, avChatType, null);
							if (videoTipsPopPanel != null) {
								videoTipsPopPanel.dismiss();
							}
						}
					} else if (baseResponse.getResult() == -5) {
						Navigator.openPayDialog();
					} else if (baseResponse.getResult() == -10008) {
						// -10008 reuses one dialog; its message and both buttons are set again on
						// each result, and the positive button opens the pay dialog.
						if (msDialog == null) {
							msDialog = new ConfirmDialog(getContext());
							msDialog.setCanceledOnTouchOutside(true);
						}
						msDialog.setMessage(baseResponse.getMsg());
						msDialog.setPositiveButton(CommonUtils.getString(R.string.pay), v -> {
							msDialog.dismiss();
							Navigator.openPayDialog();
						});
						msDialog.setNegativeButton(CommonUtils.getString(R.string.cancel), v -> {
							msDialog.dismiss();
						});
						msDialog.show();
					} else if (baseResponse.getResult() == -10013) {
						//聊天提示弹窗
						ConfirmDialog tipsDialog = new ConfirmDialog(getContext());
						tipsDialog.setMessage(baseResponse.getMsg());
						tipsDialog.setPositiveButton(CommonUtils.getString(R.string.iknow), new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								tipsDialog.dismiss();
							}
						});
						tipsDialog.show();
					} else {
						CommonUtils.showToast(baseResponse.getMsg());
					}
				}
			});
			final LoadingDialog loading = LoadingDialogHelper.show(getMyActivity(), CommonUtils.getString(R.string.loading1), false);
			// The price sent depends on the call type: price_voice for audio, price_video for
			// video.
			rechargeHelper.avChatCheck(getMyActivity(), loading, sessionId, avChatType, avChatType == AgoraAVChatType.AUDIO ? mEnergyQMDBean.getPrice_voice() : mEnergyQMDBean.getPrice_video(), null);
		} else {
			CommonUtils.showToast(R.string.fail_to_net);
		}
	}

	/**
	 * Returns a new list, so callers can change it without touching the customization; it is empty
	 * when there is no customization.
	 */
	protected List<BaseAction> getActionList() {
		List<BaseAction> actions = new ArrayList<>();
		if (customization != null && customization.actions != null) {
			actions.addAll(customization.actions);
		}
		return actions;
	}

	/**
	 * Reads the "type", "account", "toStartType" and "anchor" arguments, so getArguments() must
	 * not be null. The serializable anchor message is passed to the list panel.
	 */
	private void parseIntent() {
		fromType = getArguments().getString("type");
		sessionId = getArguments().getString("account");
		toStartType = getArguments().getInt("toStartType");
		rechargeHelper = new RechargeHelper();
		sessionType = SessionTypeEnum.P2P;
		IMMessage anchor = (IMMessage) getArguments().getSerializable("anchor");

		customization = ChatLauncher.getCustomization();

		// 装载消息模块
		container = new Container(getMyActivity(), sessionId, sessionType, this);
		// Must run before the ChatVideoPop is built, because the pop is given roomConfig.
		getChatConfig(sessionId);

		// On the first run the panels are built; if the fragment already has them, they are
		// reloaded with the new container instead.
		if (messageListPanel == null) {
			messageListPanel = new MessageListPanel(container, rootView, anchor, false, false);
		} else {
			messageListPanel.reload(container, anchor);
		}

		if (inputPanel == null) {
			inputPanel = new InputPanel(container, rootView, getActionList(), getMyActivity());
			inputPanel.setCustomization(customization);
			inputPanel.setInputPanelListner(iInputPanelListner);
		} else {
			inputPanel.reload(container, customization);
		}

		if (chatFlowerPanel == null) {
			chatFlowerPanel = new FlowerPanel(container, rootView, getMyActivity());
		}
		if (videoTipsPopPanel == null) {
			videoTipsPopPanel = new ChatVideoPop(container, rootView, getMyActivity(), roomConfig);
			videoTipsPopPanel.setActionListener(iVideoPopPanelListener);
		}

		// Usually still null here. It is set when parseIntent runs after an energy load has
		// finished.
		if (mEnergyQMDBean != null) {
			inputPanel.updateSweetGifts(mEnergyQMDBean.getSweetLevel());
		}

		// 监听
		registerObservers(true);

		if (customization != null) {
			messageListPanel.setChattingBackground(customization.backgroundUri, customization.backgroundColor);
		}

		// Loads the background without a URL. The returned value is compared later with the
		// server's user_bg to skip an unchanged background.
		chatBgUrl = ChatBackgroundHelper.loadChatBackground(chatBgView, sessionId, null, false, null);
		querySession();
	}

	/**
	 * Pulls the newest 5 history messages before now. If any of them was sent by the local user,
	 * isSession becomes true, which suppresses the guide dialog and the first real-verify tips.
	 */
	private void querySession() {
		IMMessage anchor = MessageBuilder.createEmptyMessage(sessionId, SessionTypeEnum.P2P, System.currentTimeMillis());
		NIMClient.getService(MsgService.class).pullMessageHistory(anchor, 5,
				false).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
			@Override
			public void onResult(int code, List<IMMessage> result, Throwable exception) {
				if (result != null && result.size() != 0) {
					for (IMMessage message : result) {
						if (message.getFromAccount().equals("" + UserLoginInfo.getInstance().getUid())) {
							isSession = true;
						}
					}
				}
			}
		});
	}

	/**
	 * Binds the views that the rest of the fragment uses. The top tips stay hidden until an energy
	 * load brings tips.
	 */
	private void init(View view) {
		chatBgView = view.findViewById(R.id.message_chat_bg);
		mTopTipsLayout = view.findViewById(R.id.message_top_tips);
		mTopTipsImg = view.findViewById(R.id.message_top_tips_icon);
		mTopTipsContent = view.findViewById(R.id.message_top_tips_content);
		mTopTipsLayout.setVisibility(View.GONE);
		contentView = view.findViewById(R.id.rl_msg_content);
		mSecretFriendFirstTips = view.findViewById(R.id.secret_friend_first_tips);
		mSweetLevelGroup = view.findViewById(R.id.message_sweet_friend_group);
		mSweetLevelTv = view.findViewById(R.id.message_sweet_friend_level_tv);
		mSweetLevelIv = view.findViewById(R.id.message_sweet_friend_level_iv);

		realVerifyTipsLayout = (LinearLayout) view.findViewById(R.id.real_verify_tips_layout);
		realVerifyTips = (TextView) view.findViewById(R.id.real_verify_tips);
		tvVerifyTips = (TextView) view.findViewById(R.id.real_verify_tips);

		// The sweet-level badge responds only when NimUIKitImpl has a session listener.
		mSweetLevelGroup.setOnClickListener(v -> {
			if (NimUIKitImpl.getSessionListener() != null) {
				onClickSecretLel();
			}
		});
		flGuideLayout = view.findViewById(R.id.fl_guide_entrance);
		flGuideLayout.setDynamicMeasure(true);
		bannerView = view.findViewById(R.id.chat_guide_banner);
		MessageListView listView = (MessageListView) view.findViewById(R.id.messageListView);
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the list resets the flower panel once its tips have been dismissed.
				// Returning false leaves the touch to the list for scrolling.
				if (chatFlowerPanel.tipsDismissed) {
					hideFlowerLayout();
				}
				return false;
			}
		});

		initGiftView(view);
		initEventView(view);

	}


	/**
	 * The three gift frames form the GiftControl queue. The single win layout is handed to
	 * GiftWinControl for both of its arguments.
	 */
	private void initGiftView(View view) {
		giftFrameLayout1 = (GiftFrameLayout) view.findViewById(R.id.im_gift_layout1);
		giftFrameLayout2 = (GiftFrameLayout) view.findViewById(R.id.im_gift_layout2);
		giftFrameLayout3 = (GiftFrameLayout) view.findViewById(R.id.im_gift_layout3);
		giftControl = new GiftControl(getMyActivity());
		giftControl.addGiftLayouts(giftFrameLayout1, giftFrameLayout2, giftFrameLayout3);
		mGiftWinFrameLayout = view.findViewById(R.id.im_gift_win_layout);
		mGiftWinFrameLayout.setGiftBg(1);
		mGiftWinControl = new GiftWinControl(getMyActivity());
		mGiftWinControl.addGiftLayouts(mGiftWinFrameLayout, mGiftWinFrameLayout);
	}

	private void initEventView(View view) {
		mBannerView = view.findViewById(R.id.message_banner);
	}

	/**
	 * Keeps events in list order whose position is 1 or 2, stopping once both kinds have been
	 * seen. For example, positions [1, 1, 2] keep all three, while [2, 1, 1] keep only the first
	 * two.
	 */
	private void showEventLayout(List<Event> events) {
		if (events != null && events.size() > 0) {
			mBannerView.setVisibility(View.VISIBLE);
			List<Event> newEvents = new ArrayList<>();
			boolean has1 = false;
			boolean has2 = false;
			//分别抽出有API接口传下来的2个位置的图
			for (Event e : events) {
				if (e.getPosition() == 1) {
					newEvents.add(e);
					has1 = true;
				} else if (e.getPosition() == 2) {
					newEvents.add(e);
					has2 = true;
				}
				if (has1 && has2) {//都存在跳出循环
					break;
				}
			}
			// Only position 1 and 2 events are shown; a list with neither hides the banner.
			if (newEvents.size() > 0) {
				mBannerView.setVisibility(View.VISIBLE);
				// the larger size is used when a position 2 event exists
				int width = has2 ? ScreenUtil.dip2px(100) : ScreenUtil.dip2px(68);
				int height = has2 ? ScreenUtil.dip2px(67) : ScreenUtil.dip2px(60);
				mBannerView.setViewPagerLayoutParams(width, height);
				mBannerView.setBannerFactory(new BannerViewFactory());
				mBannerView.setDataList(newEvents);
				mBannerView.start();
			} else {
				//没有找到要显示的图
				mBannerView.setVisibility(View.GONE);
			}
		} else {
			//没有找到要显示的图
			mBannerView.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the game helper only once, and only when the luck-number game is valid for P2P. Later
	 * calls just rebuild the list. The luck game entry carries only its id.
	 */
	void initGame() {
		if (mGamePresenter != null) {
			initGameList();
			return;
		}

		if (GameManager.getInstance().isGameValid(GameManager.GamePosType.P2P, GameManager.GameID.LuckNum)) {
			mGamePresenter = new GameHelper(getMyActivity(), this);
			mGamePresenter.startGame();
			luckGame = new EnergyQMDBean.Game();
			luckGame.setId(GameManager.GameID.LuckNum.getId());
		}
		initGameList();
	}

	/**
	 * The bean's games come first and the luck game is appended. Callers must have a loaded bean,
	 * and an empty result leaves the input panel's list unchanged.
	 */
	void initGameList() {
		List<EnergyQMDBean.Game> dataSource = new ArrayList<>();
		dataSource.addAll(mEnergyQMDBean.getGameList());
		if (luckGame != null) {
			dataSource.add(luckGame);
		}

		if (inputPanel != null) {
			if (dataSource.size() > 0) {
				inputPanel.updateGamesList(dataSource);
			}
		}
	}

	EnergyQMDBean.Game luckGame;

	GameHelper mGamePresenter;

	/**
	 * Counts delayed retries of the energy request; a success resets it.
	 */
	private int getEnergyCount = 0;

	/**
	 * Skipped when there is no session id or the account is the local user. Failures retry after
	 * 2000 ms up to 5 times, about 10 s in all, and stop early once the handler is nulled by
	 * onDestroy.
	 */
	private void getEnergyAndQMD(String account) {
		if (!TextUtils.isEmpty(sessionId) && !account.equals("" + UserLoginInfo.getInstance().getUid())) {
			Map<String, String> hashMap = CommonUtils.getBaseParams();
			hashMap.put(IntentKeys.PARAM_TUID, account);
			ApiClient.post(ApiUrls.getUrl(ApiUrls.ENERGY_QMD),
					new RequestParams(hashMap), new JSONHttpResponseHandler(EnergyQMDResponse.class) {
						@Override
						public void onFailure(Throwable e) {
							if (getEnergyCount < 5 && handler != null) {
								handler.postDelayed(new Runnable() {
									                    @Override
									                    public void run() {
										                    getEnergyCount++;
										                    getEnergyAndQMD(MessageFragment.this.sessionId);
									                    }
								                    },
										2000);
							}
						}

						@Override
						public void onSuccess(HttpBaseResponse result) {
							getEnergyCount = 0;
							// A null handler means onDestroy has run, so the result is dropped.
							if (handler == null) {
								return;
							}
							// Only result 1 with data updates anything. The new bean replaces the
							// old one, and its balances are copied into UserSession.
							if (result.getResult() == 1) {
								final EnergyQMDResponse response = (EnergyQMDResponse) result;
								if (response.getData() != null) {
									mEnergyQMDBean = response.getData();
                                    UserSession.getInstance().setCoin(response.getData().getCoin());
                                    UserSession.getInstance().setBean(response.getData().getBean());
                                    UserSession.getInstance().setGold(response.getData().getGold());

									initGame();
									if (inputPanel != null) {
										inputPanel.updateSweetGifts(mEnergyQMDBean.getSweetLevel());
									}

									if (inputPanel != null) {
										// A local sex value of 2 with a peer realtimeFlg of 0
										// shows the call buttons in state 0; every other case
										// shows state 1.
										if (UserLoginInfo.getInstance().getSex() == 2 && mEnergyQMDBean != null && mEnergyQMDBean.getRealtimeFlg() == 0) {
											inputPanel.updateAvState(0);
										} else {
											inputPanel.updateAvState(1);
										}
									}
                                    // The prompt's face image loads only when appface is
                                    // non-empty.
                                    if (!TextUtils.isEmpty(mEnergyQMDBean.getAppface())) {
                                        videoTipsPopPanel.loadAppFace(mEnergyQMDBean.getAppface());
                                    }
                                    isSendBubble = mEnergyQMDBean.getIsBubble();
									// The same condition tells the host activity the chat status
									// changed; otherwise its video view is made fully opaque.
									if (UserLoginInfo.getInstance().getSex() == 2 && mEnergyQMDBean != null && mEnergyQMDBean.getRealtimeFlg() == 0) {
										if (getActivity() != null) {
											((P2PMessageActivity) getActivity()).chatStatusChange();
										}
									} else {
										if (getActivity() != null) {
											((P2PMessageActivity) getActivity()).videoView.setAlpha(1);
										}
									}
									switch (toStartType) {
										case 1:
											startAudioVideo(AgoraAVChatType.AUDIO);
											break;
										case 2:
											startAudioVideo(AgoraAVChatType.VIDEO);
											break;
									}
									toStartType = 0;
									// Opened for the truth game (the match guide's truth-or-dare): its offer shows once.
									if ("truth_game".equals(fromType)) {
										fromType = null;
										askTruth();
									}

									// Updates the badge, then copies user level and the reflext
									// flag, which the send callback and rechargeHelper use.
									setSweetLevel(mEnergyQMDBean.getSweetLevel());
									user_level = mEnergyQMDBean.getUser_level();
									reflext_coin_flg = mEnergyQMDBean.getReflext_coin_flg();
									rechargeHelper.setReflext_coin_flg(reflext_coin_flg);

									if (mEnergyQMDBean.getActivity() != null && mEnergyQMDBean.getActivity().size() > 0) {
										setChatGuide(mEnergyQMDBean.getActivity());
									}

									// isVerify and isSendCustomMsg take effect on the next send.
									isVerify = mEnergyQMDBean.getIsVerfy();

									isSendCustomMsg = mEnergyQMDBean.getIsSendCustomMsg(); //是否发送自定义消息

									if (response.getData().getTips() != null) {
										mTopTipsLayout.setVisibility(View.VISIBLE);
										if (!TextUtils.isEmpty(response.getData().getTips().getContent())) {
											mTopTipsContent.setText(response.getData().getTips().getContent());
										}
										if (!TextUtils.isEmpty(response.getData().getTips().getIcon())) {
											ImageLoader.loadImage(mTopTipsImg, response.getData().getTips().getIcon(), R.color.transparent);
										}
										// The tips bar opens a page only when uri_type is
										// non-empty; otherwise its click listener is cleared.
										mTopTipsLayout.setOnClickListener(TextUtils.isEmpty(response.getData().getTips().getUri_type()) ? null : new View.OnClickListener() {
											                                  @Override
											                                  public void onClick(View v) {
												                                  Navigator.openPage(new WeakReference<>(getMyActivity()), response.getData().getTips().getUri_type(),
														                                  response.getData().getTips().getUri_value());
											                                  }
										                                  }
										);
									} else {
										mTopTipsLayout.setVisibility(View.GONE);
									}
									// Real-verify tips show once per peer, tracked by a boolean
									// setting keyed by the session id, and only if the local user
									// has not sent in this session.
									if (!isSession && mEnergyQMDBean.getIsVerfy() == 1 && !UserSession.getInstance().getSettings().getBoolean(sessionId + "", false)) {
										showRealVerifyTips();
										UserSession.getInstance().getSettings().putBoolean(sessionId + "", true);
									}
									String chatBg = response.getData().getUser_bg();
									// Stops when the server background matches the current one, or
									// when both are null.
									if ((chatBgUrl != null && chatBgUrl.equals(chatBg)) || chatBgUrl == null && chatBg == null) {
										return;
									}
									// The first call downloads the new background. When the
									// download listener fires, the background is loaded again
									// without downloading and the URL is stored.
									chatBgUrl = ChatBackgroundHelper.loadChatBackground(chatBgView, sessionId + "", chatBg, true,
											new ChatBackgroundHelper.OnDownloadListener() {
												@Override
												public void onDownloadEnd(boolean success) {
													chatBgUrl = ChatBackgroundHelper.loadChatBackground(chatBgView, sessionId + "", chatBg, false, null);
												}
											});
								}
							}
						}
					});
		}
	}

	/**
	 * Uses the same guard as the energy request. A failure or a result other than 1 shows a toast;
	 * result 1 without an event list leaves the banner as it was.
	 */
	private void getIMEvent(String account) {
		if (!TextUtils.isEmpty(sessionId) && !account.equals("" + UserLoginInfo.getInstance().getUid())) {
			Map<String, String> hashMap = CommonUtils.getBaseParams();
			hashMap.put(IntentKeys.PARAM_TUID, account);
			ApiClient.post(ApiUrls.getUrl(ApiUrls.IM_EVENT),
					new RequestParams(hashMap), new JSONHttpResponseHandler(IMEventResponse.class) {
						@Override
						public void onFailure(Throwable e) {
							CommonUtils.showToast(R.string.fail_to_net);
						}

						@Override
						public void onSuccess(HttpBaseResponse result) {
							if (result.getResult() == 1) {
								IMEventResponse response = (IMEventResponse) result;
								if (response.getData() != null && response.getData().getEvent() != null) {
									showEventLayout(response.getData().getEvent());
								}
							} else {
								CommonUtils.showToast(result.getMsg());
							}
						}
					});
		}
	}

	/**
	 * Read by onClickSecretLel to choose the page the sweet-level badge opens.
	 */
	int mCurrentSweetLevel = 0;

	/**
	 * Takes mCurrentSweetLevel from the bean rather than the argument, so callers set the bean's
	 * level first, as showIntimacyDialog does. The first-friend tips show only for a level above 0
	 * and an unset flag for this peer.
	 */
	private void setSweetLevel(int sweetLevel) {
		mCurrentSweetLevel = mEnergyQMDBean.getSweetLevel();
		mSweetLevelTv.setText("Lv." + sweetLevel);

		CommonUtils.setLevelIcon(mSweetLevelIv, sweetLevel);
		if (sweetLevel > 0 && !UserSession.isUserFlagSet(sessionId)) {
			mSecretFriendFirstTips.setVisibility(View.VISIBLE);
		} else {
			mSecretFriendFirstTips.setVisibility(View.GONE);
		}
		if (inputPanel != null) {
			inputPanel.updateSweetSpecailPackageTips(sweetLevel);
		}
	}

	/**
	 * A level of 0 or lower always opens the secret-space web page. A positive level opens it the
	 * first time and marks the flag; after that SecretSpaceActivity opens instead.
	 */
	void onClickSecretLel() {
		mSecretFriendFirstTips.setVisibility(View.GONE);
		if (mCurrentSweetLevel <= 0) {
			Navigator.openH5WebView(getContext(), getContext().getString(R.string.secret_space),
					ApiUrls.getUrl(ApiUrls.SECRET_SPACE), true, true);
		} else {
			if (!UserSession.isUserFlagSet(sessionId)) {
				Navigator.openH5WebView(getContext(), getContext().getString(R.string.secret_space),
						ApiUrls.getUrl(ApiUrls.SECRET_SPACE), true, true);
				UserSession.markUserFlag(sessionId);
			} else {
				SecretSpaceActivity.start(getContext(), sessionId);
			}
		}
	}

	@Override
	public void sendGiftMessage(final String giftId, final int giftNum, final int giftCoin, final String giftName, final boolean backpack) {
		// Gift id "293" shows a one-time dialog controlled by the isShowSendFlowerTips setting.
		// Other gifts check the total price, for example 10 × 520 = 5200 coins, with
		// GiftPriceChecker, which may ask for confirmation.
		final Context context = getActivity();
		if (mEnergyQMDBean == null) {
			CommonUtils.showToast(ErrorTextHelper.getErrorText(2));
			return;
		}
		if ("293".equals(giftId)) {
			if (UserSession.getInstance().getSettings().getBoolean("isShowSendFlowerTips", true)) {//送花提示一次
				new GiftSendDialog(context, giftName, giftNum, 0, 0, new GiftSendDialog.OnGiftOkListener() {
					@Override
					public void GiftOkClick() {
						UserSession.getInstance().getSettings().putBoolean("isShowSendFlowerTips", false);
						requestGiftAPI(giftId, giftNum, giftCoin, giftName, backpack);
					}
				}).show();
			} else {
				requestGiftAPI(giftId, giftNum, giftCoin, giftName, backpack);
			}
		} else {
			GiftPriceChecker.CheckResult result = GiftPriceChecker.check(context, true, giftNum * giftCoin);
			if (result.needConfirm()) {
				new GiftConfirmDialog(context, result.getTip(), giftName, giftNum, new GiftConfirmDialog.OnConfirmListener() {
					@Override
					public void GiftOkClick(boolean isSkipConfirm) {
						// Ticking the skip option stores the no-remind setting before the gift is
						// sent.
						if (isSkipConfirm) {
							GiftPriceChecker.setNoRemind(context, true);
						}
						requestGiftAPI(giftId, giftNum, giftCoin, giftName, backpack);
					}
				}).show();
			} else {
				requestGiftAPI(giftId, giftNum, giftCoin, giftName, backpack);
			}
		}
	}

	/**
	 * Posts tuid, giftId and giftNum, plus from=bag for backpack gifts. The loading dialog is
	 * dismissed on both failure and success.
	 */
	private void requestGiftAPI(String giftId, int giftNum, int giftCoin, String giftName, boolean backpack) {
		Map<String, String> hashMap = CommonUtils.getBaseParams();
		hashMap.put(IntentKeys.PARAM_TUID, sessionId);
		hashMap.put("giftId", giftId);
		hashMap.put("giftNum", giftNum + "");
		if (backpack) {
			hashMap.put("from", "bag");
		}
		final LoadingDialog loading = LoadingDialogHelper.show(getMyActivity(), CommonUtils.getString(R.string.loading1), false);

		ApiClient.postWithLoading(loading, ApiUrls.getUrl(ApiUrls.IM_SEND_GIFT),
				new RequestParams(hashMap), new JSONHttpResponseHandler(IMSendGiftNewResponse.class) {
					@Override
					public void onFailure(Throwable e) {
						LoadingDialogHelper.dismiss(loading);
						CommonUtils.showToast(R.string.fail_to_net);
					}

					@Override
					public void onSuccess(HttpBaseResponse result) {
						LoadingDialogHelper.dismiss(loading);
						if (result.getResult() == 1) {
							EventTracker.recordAction(4);
							IMSendGiftNewResponse response = (IMSendGiftNewResponse) result;
							if (mEnergyQMDBean == null) {
								CommonUtils.showToast(ErrorTextHelper.getErrorText(2));
								return;
							}
							// A backpack gift whose response has isim 1 starts a video call check
							// and skips the backpack and coin updates. Otherwise the backpack
							// entry count is updated.
							if (backpack) {
								if (response.getData().getIsim() == 1) {
									startAudioVideoCall(AgoraAVChatType.VIDEO);
									return;
								}
								if (inputPanel != null) {
									inputPanel.updateBackpack(response.getData().getId(), response.getData().get_num());
								}
							}
							// The remaining coin from the response updates the bean and the gift
							// panel, and the price, if present, goes to coinOrBeanTips.
							updateEnergyQMDBeanCoin(response.getData().get_mycoin());
							if (response.getData().get_price() != null) {
								coinOrBeanTips(response.getData().get_price().getCoin(), response.getData().get_price().getBean());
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
	 * Public switch that the host can clear to stop the chat guide banner from showing.
	 */
	public boolean isShowGuide = true;

	/**
	 * 聊天指引
	 *
	 * @param activityGuides
	 */
	private void setChatGuide(List<ActivityGuide> activityGuides) {
		if (isShowGuide) {
			setGuide(activityGuides);
		}
	}


	/**
	 * Built on first use with the flag passed then; later calls reuse that same dialog.
	 */
	private void showGuideBoyDialog(int reflext_coin_flg) {
		if (mGuideBoyDialog == null) {
			mGuideBoyDialog = new GuideBoyDialog(getMyActivity(), reflext_coin_flg);
		}
		mGuideBoyDialog.show();
	}

	private GuideBoyDialog mGuideBoyDialog;

	/**
	 * Hands the truth-words action to the input panel, if it has been built.
	 */
	public void askTruth() {
		if (inputPanel != null) {
			inputPanel.trueWords();
		}
	}

	/**
	 * Asks for camera, audio and storage permissions with request code 100. On a grant it opens
	 * AppfaceActionActivity only when Navigator.checkLiveAvailable(6) allows it.
	 */
	private void toAuth() {
		new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
			@Override
			public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
				if (!Navigator.checkLiveAvailable(6)) {
					return;
				}

				Intent intent = new Intent(getContext(), AppfaceActionActivity.class);
				startActivity(intent);
			}

			@Override
			public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
				try {
					com.yanzhenjie.permission.a.a(ActivityStack.getCurrentActivity(), requestCode).f();
				} catch (Exception e) {
					CommonUtils.showToast(R.string.permission_open_by_hand);
				}
			}
		}).checkPermission(getContext(), 100, "android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE");
	}

	/**
	 * The text is chosen from the local sex value and a peer sexLabel of 1; any other label keeps
	 * the layout's text. The view is selected after 1.2 s and the bar hides after 6 s, both
	 * through the handler.
	 */
	private void showRealVerifyTips() {
		if (UserLoginInfo.getInstance().getSex() == 2 && (mEnergyQMDBean.getSexLabel() == 1)) {
			realVerifyTips.setText(CommonUtils.getString(R.string.chat_real_verify_tips_boy));
		} else if (UserLoginInfo.getInstance().getSex() != 2 && (mEnergyQMDBean.getSexLabel() == 1)) {
			realVerifyTips.setText(CommonUtils.getString(R.string.chat_real_verify_tips_girl));
		}
		realVerifyTipsLayout.setVisibility(View.VISIBLE);
		handler.postDelayed(() -> {
			tvVerifyTips.setSelected(true);
		}, 1200);
		handler.postDelayed(() -> {
			realVerifyTipsLayout.setVisibility(View.GONE);
		}, 6000);
	}


	/**
	 * Stops image and voice actions before they open when the balance limit applies; returning
	 * true cancels the action. The luck-number game id opens the small game dialog.
	 */
	InputPanel.IInputPanelListner iInputPanelListner = new InputPanel.IInputPanelListner() {
		@Override
		public boolean interceptAction(InputPanel.InputEventType inputEventType) {
			switch (inputEventType) {
				case IMAGE_ACTION:
					if (onCheckLimit(MsgTypeEnum.image)) {
						return true;
					}
					break;
				case ACTION_VOICE:
					if (onCheckLimit(MsgTypeEnum.audio)) {
						return true;
					}
					break;

			}
			return false;
		}

		@Override
		public void eventAction(int gameId) {
			if (gameId == GameManager.GameID.LuckNum.getId() && getActivity() != null) {
				GameSdk.getInstance().showSmallGameDialog(getActivity());
			}
		}
	};

	/**
	 * The video prompt's call button goes through the permission flow, and the tap is tracked with
	 * the local sex value.
	 */
	ChatVideoPop.PopActionListener iVideoPopPanelListener = new ChatVideoPop.PopActionListener() {
		@Override
		public void listenerAction() {
			startAudioVideo(AgoraAVChatType.VIDEO);
			EventTracker.onEvent(EventKeys.CHAT_VIDEO_POP_CALL, UserLoginInfo.getInstance().getSex() + "");
		}
	};

	/**
	 * 检查余额限制
	 */
	boolean onCheckLimit(MsgTypeEnum msgTypeEnum) {
		if (mEnergyQMDBean == null) {
			return false;
		}
		int sweetLevel = mEnergyQMDBean.getSweetLevel();
		int coin = mEnergyQMDBean.getCoin();
		int gold = mEnergyQMDBean.getGold();
		if (UserSession.getInstance().getImChecker().checkImLimit(msgTypeEnum, sweetLevel, coin, gold)) {
			InsufficientBalanceDialog dialog = new InsufficientBalanceDialog(getContext());
			dialog.setOnSendGiftListener(new InsufficientBalanceDialog.OnSendGiftListener() {
				@Override
				public void onSendGift() {
					List<IMGiftBean.IMGift> giftList = GiftCache.getInstance().getGiftList();
					if (giftList != null && giftList.size() > 0) {
						IMGiftBean.IMGift gift = null;
						for (IMGiftBean.IMGift appGift : giftList) {
							// Prefers the gift whose id equals AppConstants.appId, ignoring case.
							// Failing that it takes the second gift, or the first when the list
							// has only one.
							if (AppConstants.appId.equalsIgnoreCase(appGift.getGiftid())) {
								gift = appGift;
								break;
							}
						}
						if (gift == null) {
							// 默认取列表中的第二个礼物
							int index = giftList.size() >= 2 ? 1 : 0;
							gift = giftList.get(index);
						}
						if (gift != null) {
							// Sends a single gift through sendGiftMessage, so the price
							// confirmation still applies.
							sendGiftMessage(gift.getGiftid(), 1, gift.getCoin(), gift.getName(), false);
						}
					}
				}
			});
			dialog.show();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Set when querySession finds a message sent by the local user, or after the first reported
	 * send. It suppresses the guide dialog and the first real-verify tips.
	 */
	private boolean isSession;

	private Observer<List<MessageReceipt>> messageReceiptObserver = new Observer<List<MessageReceipt>>() {
		@Override
		public void onEvent(List<MessageReceipt> messageReceipts) {
			receiveReceipt();
		}
	};

	/**
	 * Does nothing while the screen is not resumed. Type 208 applies to a local sex value of 1 and
	 * type 209 to a value of 2, and 209 also needs a function value. The dialog is reused and
	 * refilled, and show() is called only when it is not already showing.
	 */
	private void showUserUpgradeDialog(SystemTipsAttachment tipsAttachment) {
		if (!isResume) {
			return;
		}
		if (tipsAttachment.getTipsType() == 208) {
			if (UserLoginInfo.getInstance().getSex() != 1) return;
			if (mUserUpgradeTipsDialog == null) {
				mUserUpgradeTipsDialog = new UpgradeTipsDialog(getContext());
				mUserUpgradeTipsDialog.setCancelable(true);
				mUserUpgradeTipsDialog.setCanceledOnTouchOutside(true);
			}
			mUserUpgradeTipsDialog.showBoyUpgrade(tipsAttachment.getLevel(), tipsAttachment.getMask(), tipsAttachment.getSucc(), tipsAttachment.getUrl());
			if (mUserUpgradeTipsDialog.isShowing()) {
				return;
			}
		} else {
			if (tipsAttachment.getTipsType() != 209) {
				return;
			}
			if (UserLoginInfo.getInstance().getSex() != 2) return;
			if (tipsAttachment.get_function() == null) return;
			if (mUserUpgradeTipsDialog == null) {
				mUserUpgradeTipsDialog = new UpgradeTipsDialog(getContext());
				mUserUpgradeTipsDialog.setCancelable(true);
				mUserUpgradeTipsDialog.setCanceledOnTouchOutside(true);
			}
			mUserUpgradeTipsDialog.showGirlUpgrade(tipsAttachment.getLevel(), tipsAttachment.get_function(), tipsAttachment.getUrl());
			if (mUserUpgradeTipsDialog.isShowing()) {
				return;
			}
		}

		mUserUpgradeTipsDialog.show();
	}

	// 发送消息
	private void sendTruthTipsMessage() {
		// An "en" language picks a variant by the local sex value; any other language uses the
		// generic string.
		String msg = CommonUtils.getString(LanguageHelper.getInstance().getLanguage().equals("en") ? (UserLoginInfo.getInstance().getSex() == 1 ? R.string.chat_truth_tips_en_boy : R.string.chat_truth_tips_en_girl) : R.string.chat_truth_tips);
		if (!TextUtils.isEmpty(msg) && handler != null) {
			// Posted 1 s later so the tips message follows the sent one; it is skipped when the
			// handler has been nulled.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					MessageContentHelper.createTruthTipsMessage("" + sessionId, msg);
				}
			}, 1000);
		}
	}

	/**
	 * Fetches the peer's intimacy data. Result 1 with data and a loaded bean updates the bean's
	 * sweet level and the badge, then shows the level dialog.
	 */
	private void showIntimacyDialog() {
		HashMap<String, String> params = CommonUtils.getBaseParams();
		params.put("tuid", sessionId);
		ApiClient.post(ApiUrls.getUrl(ApiUrls.INTIMACY), new RequestParams(params),
				new JSONHttpResponseHandler(IntimacyResponse.class) {
					@Override
					public void onFailure(Throwable e) {
						CommonUtils.showToast(R.string.fail_to_net);
					}

					@Override
					public void onSuccess(HttpBaseResponse result) {
						if (result.getResult() == 1) {
							mImacyResponse = (IntimacyResponse) result;
							if (mImacyResponse == null || mImacyResponse.getData() == null) {
								return;
							}
							if (mEnergyQMDBean == null) return;
							mEnergyQMDBean.setSweetLevel(mImacyResponse.getData().getLevel());
							setSweetLevel(mImacyResponse.getData().getLevel());
							onLevelDialogShow();
						}
					}
				});
	}

	/**
	 * Marks the peer's flag, which hides the first-friend tips and the web page on later badge
	 * taps, and dismisses any dialog of either kind already open.
	 */
	void onLevelDialogShow() {
		UserSession.markUserFlag(sessionId);


		if (mIntimacyDialog != null && mIntimacyDialog.isShowing()) {
			mIntimacyDialog.dismiss();
			mIntimacyDialog = null;
		}
		if (mSweetLevelUpDialog != null && mSweetLevelUpDialog.isShowing()) {
			mSweetLevelUpDialog.dismiss();
			mSweetLevelUpDialog = null;
		}
		Dialog dialog;
		// A positive sweetPopFlg shows the level-up dialog. Otherwise the intimacy dialog's audio
		// and video buttons call startAudioVideoCall directly, without the permission step.
		if (mImacyResponse.getData().getSweetPopFlg() > 0) {
			dialog = mSweetLevelUpDialog = new SweetLevelUpDialog(getMyActivity(), mImacyResponse.getData());
		} else {
			mIntimacyDialog = new IntimacyDialog(getMyActivity(), mImacyResponse.getData());
			mIntimacyDialog.setAudioClickListener(view -> {
				if (NetworkUtil.isNetAvailable(getMyActivity())) {
					startAudioVideoCall(AgoraAVChatType.AUDIO);
				} else {
					CommonUtils.showToast(getString(R.string.fail_to_net));
				}
			});
			mIntimacyDialog.setVideoClickListener(view -> {
				if (NetworkUtil.isNetAvailable(getMyActivity())) {
					startAudioVideoCall(AgoraAVChatType.VIDEO);
				} else {
					CommonUtils.showToast(getString(R.string.fail_to_net));
				}
			});
			dialog = mIntimacyDialog;
		}
		dialog.show();
	}

	/**
	 * Builds three colored text segments (sender name, gift content, formatted win amount) and
	 * queues them at position 1.
	 */
	private void setGiftWinModel(String fromUid, String fromName, int giftNum, String giftName, int winCoin, String portrait, String giftId) {
		List<RichMessage> list = new ArrayList<>();
		RichMessage richMessage = new RichMessage();
		richMessage.setType("text");
		richMessage.setContent(fromName);
		richMessage.setColor("#f2ff1f");//黄色
		list.add(richMessage);

		RichMessage richMessage1 = new RichMessage();
		richMessage1.setType("text");
		String content = String.format(CommonUtils.getString(R.string.gift_send_content), giftNum, giftName);
		richMessage1.setContent(content);
		richMessage1.setColor("#ffffff"); //白色
		list.add(richMessage1);

		RichMessage richMessage2 = new RichMessage();
		richMessage2.setType("text");
		String content2 = String.format(CommonUtils.getString(R.string.gift_win_content), CommonUtils.formatCoin(winCoin));
		richMessage2.setContent(content2);
		richMessage2.setColor("#19ffc1");
		list.add(richMessage2);
		showGiftWinAnim(1, list, portrait, "" + giftId, fromUid);
	}

	/**
	 * Posted through the handler, so nothing is queued after onDestroy. An empty gift id uses icon
	 * id 0.
	 */
	private void showGiftWinAnim(final int pos, final List<RichMessage> richText, final String url, final String giftId, final String sendUid) {
		if (handler != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					GiftWinMessage winItem = new GiftWinMessage(pos, "" + giftId, "",
							ApiUrls.getGiftIconUrl(TextUtils.isEmpty(giftId) ? 0 : Integer.valueOf(giftId)),
							url, System.currentTimeMillis(), sendUid, richText);
					mGiftWinControl.addMessage(winItem);
				}
			});
		}
	}

	/**
	 * A win by the local user shows the big-gift panel's win tips; a win by anyone else shows the
	 * win banner.
	 */
	private void showGiftWinTips(String from, String fromName, int giftNum, String giftName, int win_coins, String portrait, String gift_id) {
		if (from.equals(String.valueOf(UserLoginInfo.getInstance().getUid()))) {//自己中奖
			showLocalWinTips(giftName, giftNum, win_coins);
		} else {//别人中了奖
			setGiftWinModel(from, fromName, giftNum, giftName, win_coins, portrait, gift_id);
		}
	}

	private void showLocalWinTips(String gift, int coins, int winCoins) {
		if (mBigGiftPanel != null) {
			mBigGiftPanel.showWinTips(gift, coins, winCoins);
		}
	}

	/**
	 * Shown only when the level-up uid matches the session peer or the local user, and only when a
	 * BigGiftPanel is set.
	 */
	private void showLevelUpTips(RoomLevelUpTips levelUp) {
		if (levelUp != null && levelUp.getUid() != null && sessionId != null && (levelUp.getUid().equals(sessionId) || levelUp.getUid().equals("" + UserLoginInfo.getInstance().getUid()))) {
			if (mBigGiftPanel != null) {
				mBigGiftPanel.showLevelUpTips(levelUp);
			}
		}
	}

	/**
	 * Builds one banner item per event. Position 1 items show the normal layout with optional text
	 * and a Glide icon that crossfades in and uses RESOURCE disk caching. Every item opens its
	 * link and title in CacheWebViewActivity when tapped.
	 */
	public class BannerViewFactory implements BannerView.BannerItemFactory<Event> {
		@Override
		public View create(Event event, int position, ViewGroup parent) {
			View view = LayoutInflater.from(getMyActivity()).inflate(R.layout.event_banner_item_layout, null);
			View normalLayout = view.findViewById(R.id.event_normal_layout);
			if (event.getPosition() == 1) {
				normalLayout.setVisibility(View.VISIBLE);
				ImageView topImg = (ImageView) view.findViewById(R.id.event_normal_top_img);
				TextView text = (TextView) view.findViewById(R.id.event_normal_text);
				if (TextUtils.isEmpty(event.getFont())) {
					text.setVisibility(View.GONE);
				} else {
					text.setVisibility(View.VISIBLE);
					text.setText(event.getFont());
				}
				RequestBuilder<Drawable> builder = Glide.with(AppContextHolder.getContext()).load(event.getIcon())
						.apply(new RequestOptions().placeholder(0)
								.diskCacheStrategy(DiskCacheStrategy.RESOURCE));
				builder.transition(DrawableTransitionOptions.withCrossFade());
				builder.into(topImg);
			}
			String link = event.getLink();
			String title = event.getTitle();
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getMyActivity(), CacheWebViewActivity.class);
					intent.putExtra(IntentKeys.URL, link);
					intent.putExtra("title", title);
					startActivity(intent);
				}
			});
			return view;
		}
	}

}

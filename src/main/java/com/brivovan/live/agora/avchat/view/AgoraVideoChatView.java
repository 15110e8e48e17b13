/*
 * Runs the text chat overlay of a video call by binding the message list, input box, send button,
 * transition toggle and two unread-message tips found inside the given root view. The message list
 * starts from the cache held by the AgoraAVChatStateHelper singleton when that cache exists.
 * Incoming messages arrive through a listener registered on the same singleton. Each incoming
 * batch is added to the adapter, and then the list either scrolls to the bottom or one of two
 * unread counters goes up, depending on whether the chat panel is hidden or the user has scrolled
 * up. Outgoing text goes through the NIM message service and appears in the list only after the
 * send succeeds.
 */
package com.brivovan.live.agora.avchat.view;

import android.app.Activity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.brivovan.live.R;
import com.brivovan.live.agora.avchat.adapter.AgoraVideoCahtAdapter;
import com.brivovan.live.agora.avchat.helper.AgoraAVChatStateHelper;
import com.brivovan.live.agora.avchat.helper.AgoraAVChatStateHelper.MessageListener;
import com.brivovan.live.agora.avchat.helper.ChatScrollUtil;
import com.brivovan.live.base.ui.view.recyclerview.MaxHeightRecyclerView;
import com.brivovan.live.love.ActivityStack;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.love.util.track.EventTracker;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.love.msg.constant.ClubMsgSubTypeEnum;
import com.brivovan.live.rpc.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click listener for the transition toggle, the send button and both tips, and
 * onClick dispatches by view id.
 */
public class AgoraVideoChatView implements View.OnClickListener {
    /**
     * Holds either the helper's cached list or a new empty one, and is handed to the adapter when
     * the adapter is built.
     */
    public List<IMMessage> messages;
    public EditText messageEditText;
    public MaxHeightRecyclerView messageListView;
    ViewGroup videoChatLayout;
    public ConstraintLayout inputLayout;
    private AgoraVideoCahtAdapter adapter;
    private ImageView transitionButton;
    private TextView sendButton;
    /**
     * Keeps a local copy of the transition state that starts as true; onClick flips it first and
     * then pushes the new value to the helper.
     */
    private boolean transitionOn = true;
    private View rootView;
    private Activity activity;
    MessageListener messageListener;
    private ConstraintLayout chatLayout;
    private LinearLayout newsTipLayout;
    private LinearLayout videoNewsTip;
    private TextView newsCountText;
    private TextView videoNewsCountText;
    /**
     * Counts unread batches while the chat panel is visible but scrolled away from the bottom; it
     * is reset by settling at the bottom or by tapping the list tip.
     */
    private int newsCount;
    /**
     * Counts unread batches while the chat panel is GONE; only tapping the video tip resets it,
     * and that tap also reveals the panel.
     */
    private int videoNewsCount;
    private LinearLayoutManager layoutManager;
    /**
     * Set when the list came from the helper's cache, so initViews scrolls to the last cached
     * message.
     */
    private boolean hasCachedMessages;

    /**
     * Wires everything at once, so rootView must already contain every id looked up in initViews.
     */
    public AgoraVideoChatView(Activity activity, View rootView) {
        this.rootView = rootView;
        this.activity = activity;
        initialize();
    }

    /**
     * Enables sending only when the field has focus and holds more than blanks; for example "  "
     * is empty after removeBlanks, so the button stays dimmed and unclickable.
     */
    private void updateSendButton(EditText edittext) {
        if (TextUtils.isEmpty(StringUtil.removeBlanks(edittext.getText().toString())) || !edittext.hasFocus()) {
            sendButton.setBackgroundResource(R.drawable.shape_agora_video_bottom_input);
            sendButton.setTextColor(CommonUtils.getColor(ActivityStack.getCurrentActivity(), R.color.white_alpha_30));
            sendButton.setClickable(false);
        } else {
            sendButton.setBackgroundResource(R.drawable.shape_agora_video_send_msg_bg);
            sendButton.setTextColor(CommonUtils.getColor(ActivityStack.getCurrentActivity(), R.color.white));
            sendButton.setClickable(true);
        }
    }

    private void initialize() {
        // The list must be chosen before initViews runs, because the adapter is built from it.
        if (AgoraAVChatStateHelper.getInstance().getCachedMessages() != null) {
            messages = AgoraAVChatStateHelper.getInstance().getCachedMessages();
            hasCachedMessages = true;
        }
        // Covers the case where the helper has nothing cached.
        if (messages == null) {
            messages = new ArrayList<>();
        }
        initViews();

        // Registered last so that the adapter, chatLayout and tip views already exist when the
        // first callback arrives.
        registerMessageListener();
    }

    private void registerMessageListener() {
        messageListener = new MessageListener() {
            @Override
            public void onMessageReceived(List<IMMessage> messages) {
                // Ignores batches that arrive before an adapter exists.
                if (adapter == null) {
                    return ;
                }
                adapter.addData(messages);
                // When the chat panel is hidden, the count goes to the floating video tip rather
                // than the in-list tip.
                if (chatLayout.getVisibility() == View.GONE) {
                    videoNewsCount++;
                    videoNewsCountText.setText(CommonUtils.getString(R.string.agora_video_chat_receiver_news, videoNewsCount));
                    videoNewsTip.setVisibility(View.VISIBLE);
                    EventTracker.onEvent(Constants.EVENT_SHOW_VIDEO_NEWS_TIP, UserLoginInfo.getInstance().getSex() + "");
                } else {
                    // canScrollVertically(1) being false means the list is already at the bottom,
                    // so it follows the new messages; otherwise only the counter grows, once per
                    // batch rather than per message, so three batches while scrolled up show 3.
                    if (!messageListView.canScrollVertically(1)) {
                        ChatScrollUtil.scrollToBottom(layoutManager, messageListView);
                    } else {
                        newsCount++;
                        newsCountText.setText(CommonUtils.getString(R.string.agora_video_chat_receiver_news, newsCount));
                        newsTipLayout.setVisibility(View.VISIBLE);
                        EventTracker.onEvent(Constants.EVENT_SHOW_NEWS_TIP, UserLoginInfo.getInstance().getSex() + "");
                    }
                }
                // Fires for every delivered batch, whichever branch ran.
                EventTracker.onEvent(Constants.EVENT_RECEIVE_MESSAGE, UserLoginInfo.getInstance().getSex() + "");
            }
        };
        AgoraAVChatStateHelper.getInstance().setMessageListener(messageListener);
    }

    private void initViews() {
        messageListView = rootView.findViewById(R.id.msg_list_view);
        layoutManager = new LinearLayoutManager(activity);
        // stackFromEnd keeps a short list pinned to the bottom, the way a chat reads.
        layoutManager.setStackFromEnd(true);
        messageListView.setLayoutManager(layoutManager);
        messageListView.addOnScrollListener(scrollListener);
        adapter = new AgoraVideoCahtAdapter(0, messages);
        messageListView.setAdapter(adapter);
        transitionButton = rootView.findViewById(R.id.bt_transition);
        transitionButton.setOnClickListener(this);
        videoChatLayout = rootView.findViewById(R.id.agora_avchat_video_chatting);
        sendButton = rootView.findViewById(R.id.buttonSendMessage);
        sendButton.setOnClickListener(this);
        newsTipLayout = rootView.findViewById(R.id.ll_news_tip);
        newsTipLayout.setOnClickListener(this);
        videoNewsTip = rootView.findViewById(R.id.video_news_tip);
        videoNewsCountText = rootView.findViewById(R.id.tv_video_news_in);
        videoNewsTip.setOnClickListener(this);
        newsCountText = rootView.findViewById(R.id.tv_news_in);
        inputLayout = rootView.findViewById(R.id.inputLayout);
        chatLayout = rootView.findViewById(R.id.im_chat_layout);
        messageEditText = rootView.findViewById(R.id.editTextMessage);
        // Plain text that may wrap onto several lines.
        messageEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        messageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluated after every edit, including the clear done by clearInput.
                updateSendButton(messageEditText);
            }
        });

        if (hasCachedMessages) {
            ChatScrollUtil.scrollToBottom(layoutManager, messageListView);
        }
    }

    /**
     * Clears the in-list unread tip once scrolling comes to rest at the bottom; onScrolled adds
     * nothing beyond the superclass.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Checked only when scrolling is idle, so a fling that passes the bottom does not
            // clear the tip mid-motion.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (ChatScrollUtil.isAtBottom(recyclerView)) {
                    newsCount = 0;
                    newsCountText.setText("");
                    newsTipLayout.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    /**
     * Trims the text and sends nothing when the result is empty or the helper has no peer account,
     * which repeats the checks that the button state only reflects visually.
     */
    private void sendTextMessage() {
        String text = messageEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            if (!TextUtils.isEmpty(AgoraAVChatStateHelper.getInstance().getPeerAccount())) {
                IMMessage message = MessageBuilder.createTextMessage(AgoraAVChatStateHelper.getInstance().getPeerAccount(),
                        SessionTypeEnum.P2P, text);
                // Tags the message with the IM_CHART_VIDEO subtype; the config below turns off
                // history, roaming, self-sync, persistence, unread counting, push and routing for
                // it.
                message.setSubtype(ClubMsgSubTypeEnum.IM_CHART_VIDEO.getValue());
                CustomMessageConfig config = new CustomMessageConfig();
                config.enableHistory = false;
                config.enableRoaming = false;
                config.enableSelfSync = false;
                config.enablePersist = false;
                config.enableUnreadCount = false;
                config.enablePush = false;
                config.enableRoute = false;
                message.setConfig(config);
                // The message is added to the list only in onSuccess, so a failed send leaves the
                // typed text in the box.
                NIMClient.getService(MsgService.class).sendMessage(message, false)
                        .setCallback(new RequestCallback<Void>() {
                            @Override
                            public void onSuccess(Void param) {
                                adapter.addData(message);
                                ChatScrollUtil.scrollToBottom(layoutManager, messageListView);
                                // Cleared after the message is added, which also dims the send
                                // button again through the text watcher.
                                clearInput();
                                EventTracker.onEvent(Constants.EVENT_SEND_MESSAGE, UserLoginInfo.getInstance().getSex() + "");
                            }

                            @Override
                            public void onFailed(int code) {
                                // Both failure paths show the same network toast and keep the
                                // input as it is.
                                CommonUtils.showToast(R.string.fail_to_net);
                            }

                            @Override
                            public void onException(Throwable exception) {
                                CommonUtils.showToast(R.string.fail_to_net);
                            }
                        });
            }
        }
    }

    /**
     * Setting empty text triggers afterTextChanged, which disables the send button.
     */
    public void clearInput() {
        messageEditText.setText("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_transition:
                // Flipped before the branch, so the branch applies the new state: icon, helper
                // flag, toast and tracking event.
                transitionOn = !transitionOn;
                if (transitionOn) {
                    transitionButton.setBackgroundResource(R.drawable.icon_call_on);
                    AgoraAVChatStateHelper.getInstance().setTransition(true);
                    CommonUtils.showToast(R.string.agora_on_transition);
                    EventTracker.onEvent(Constants.EVENT_TRANSITION_ON, UserLoginInfo.getInstance().getSex() + "");
                } else {
                    transitionButton.setBackgroundResource(R.drawable.icon_call_off);
                    AgoraAVChatStateHelper.getInstance().setTransition(false);
                    CommonUtils.showToast(R.string.agora_off_transition);
                    EventTracker.onEvent(Constants.EVENT_TRANSITION_OFF, UserLoginInfo.getInstance().getSex() + "");
                }
                break;
            case R.id.buttonSendMessage:
                sendTextMessage();
                break;
            case R.id.ll_news_tip:
                onNewsTipClick();
                break;
            case R.id.video_news_tip:
                onVideoNewsTipClick();
                break;
        }
    }

    /**
     * Hands cleanup to the shared helper singleton rather than to this view's own fields.
     */
    public void release() {
        AgoraAVChatStateHelper.getInstance().reset();
    }

    /**
     * Clears the in-list unread state and jumps to the newest message.
     */
    public void onNewsTipClick() {
        newsCount = 0;
        newsCountText.setText("");
        newsTipLayout.setVisibility(View.GONE);
        ChatScrollUtil.scrollToBottom(layoutManager, messageListView);
        EventTracker.onEvent(Constants.EVENT_CLICK_NEWS_TIP, UserLoginInfo.getInstance().getSex() + "");
    }

    /**
     * Reveals the chat panel that was hidden, clears its counter and tip, and jumps to the newest
     * message.
     */
    public void onVideoNewsTipClick() {
        videoNewsCount = 0;
        videoNewsCountText.setText("");
        chatLayout.setVisibility(View.VISIBLE);
        videoNewsTip.setVisibility(View.GONE);
        ChatScrollUtil.scrollToBottom(layoutManager, messageListView);
        EventTracker.onEvent(Constants.EVENT_CLICK_VIDEO_NEWS_TIP, UserLoginInfo.getInstance().getSex() + "");
    }

    /**
     * Swaps the video chat area for the input area and opens the keyboard on the message field.
     */
    public void showInputLayout() {
        inputLayout.setVisibility(View.VISIBLE);
        videoChatLayout.setVisibility(View.GONE);
        CommonUtils.setSoftInputVisible(true, ActivityStack.getCurrentActivity(), messageEditText);
        EventTracker.onEvent(Constants.EVENT_SHOW_INPUT, UserLoginInfo.getInstance().getSex() + "");
    }

}

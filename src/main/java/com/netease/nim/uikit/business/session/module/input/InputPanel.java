/*
 * Builds the chat's input bar from an inflated view and drives it. The constructor finds the
 * views, wires the send, voice, gift and record-touch handlers, and draws one icon per action.
 * Sends go through the container's proxy: typed text, a held voice recording, or a tapped gift.
 * The gift list is rebuilt from GiftCache whenever the backpack counts or the close-friend level
 * change. The optional listener can veto the picture action and the voice switch, and it receives
 * taps on the game row. reload swaps the container and clears and redraws the panel for another
 * chat.
 */
package com.netease.nim.uikit.business.session.module.input;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovan.live.R;
import com.brivovan.live.agora.avchat.helper.AgoraAVChatType;
import com.brivovan.live.love.chatroom.helper.game.GameManager;
import com.brivovan.live.love.msg.dialog.TruthTipsDialog;
import com.brivovan.live.love.msg.session.action.AVChatAction;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.bean.EnergyQMDBean;
import com.netease.nim.uikit.bean.IMGiftBean;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.actions.PickImageAction;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.impl.cache.GiftCache;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat's input: the text box and send button, the voice button (hold to talk), the action
 * icons (calls, picture), the gift panel with the user's coins, and the games on offer.
 */
public class InputPanel {

    /** What the user is about to do; the chat screen may stop it. */
    public enum InputEventType {
        /**
         * Only these two events are offered to interceptAction: the picture action and the switch
         * to voice input.
         */
        IMAGE_ACTION, ACTION_VOICE
    }

    /**
     * Set through setInputPanelListner; while none is set, no action is stopped and game taps do
     * nothing.
     */
    public interface IInputPanelListner {
        /** True stops the action. */
        boolean interceptAction(InputEventType inputEventType);

        /** A game of the game row was tapped. */
        void eventAction(int gameId);
    }

    /**
     * Not final because reload replaces it; the actions and the senders always read the current
     * one.
     */
    private Container container;
    private final Activity activity;
    /**
     * Icons are added to actionsLayout in this list's order, so index i in both refers to the same
     * action, which updateAvState relies on.
     */
    private final List<BaseAction> actions;
    private IInputPanelListner listener;

    private final EditText editText;
    private final View sendButton;
    private final View audioRecordButton;
    private final LinearLayout actionsLayout;
    private final View giftPanel;
    private final LinearLayout giftList;
    private final TextView giftCoin;
    private final TextView sweetTips;
    private final LinearLayout gameList;

    /**
     * Gift id to count held, filled only by updateBackpack; a count of 0 or a missing id means the
     * gift is offered at its coin price.
     */
    private final Map<String, Integer> backpack = new HashMap<>();
    private int sweetLevel;
    /**
     * Non-null exactly while a recording is running, which is what isRecording reports and what
     * stopRecording checks first.
     */
    private MediaRecorder recorder;
    private File recordFile;
    private long recordStart;

    public InputPanel(Container container, View view, List<BaseAction> actions, Activity activity) {
        this.container = container;
        this.activity = activity;
        this.actions = actions;
        editText = view.findViewById(R.id.editTextMessage);
        sendButton = view.findViewById(R.id.buttonSendMessage);
        audioRecordButton = view.findViewById(R.id.audioRecord);
        actionsLayout = view.findViewById(R.id.actionsLayout);
        giftPanel = view.findViewById(R.id.giftPanel);
        giftList = view.findViewById(R.id.giftList);
        giftCoin = view.findViewById(R.id.giftCoin);
        sweetTips = view.findViewById(R.id.sweetGiftTips);
        gameList = view.findViewById(R.id.gameList);

        sendButton.setOnClickListener(v -> sendText());
        view.findViewById(R.id.buttonAudioMessage).setOnClickListener(v -> switchToAudio());
        view.findViewById(R.id.buttonGift).setOnClickListener(v -> toggleGiftPanel());
        audioRecordButton.setOnTouchListener(this::onRecordTouch);
        // Binds the icons to the initial container; reload rebinds them to a new one.
        bindActions();
    }

    public void setInputPanelListner(IInputPanelListner listener) {
        this.listener = listener;
    }

    /** The panel's actions come with its action list, so nothing else is taken from it. */
    public void setCustomization(SessionCustomization customization) {
    }

    /** The panel serves another chat. */
    public void reload(Container container, SessionCustomization customization) {
        this.container = container;
        // Clears the typed text and the open gift panel or keyboard so nothing from the previous
        // chat carries over.
        clearInputText();
        collapse(true);
        // Each action is pointed at the new container, and the icon row is rebuilt from scratch.
        bindActions();
    }

    public void clearInputText() {
        editText.setText("");
    }

    /** Closes the open gift panel and the keyboard; true when something was open. */
    public boolean collapse(boolean immediately) {
        // Read before hiding, so the result reports whether the gift panel was open; the
        // keyboard's state plays no part in it.
        boolean open = giftPanel.getVisibility() == View.VISIBLE;
        giftPanel.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        return open;
    }

    public boolean isRecording() {
        return recorder != null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every action sees every result and must check the request code itself.
        for (BaseAction action : actions) {
            action.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onPause() {
        // Passing false discards any running recording instead of sending it when the screen goes
        // to the background.
        stopRecording(false);
    }

    public void onDestroy() {
        stopRecording(false);
    }

    /** Opens the truth-game offer. */
    public void trueWords() {
        new TruthTipsDialog(container, activity, container.account, null).show();
    }

    /** 1 lets the peer be called by video; 0 dims the video action. */
    public void updateAvState(int state) {
        // Bounded by both sizes so a mismatch between the list and the row cannot index past
        // either one.
        for (int i = 0; i < actions.size() && i < actionsLayout.getChildCount(); i++) {
            BaseAction action = actions.get(i);
            if (action instanceof AVChatAction && ((AVChatAction) action).getAvChatType() == AgoraAVChatType.VIDEO) {
                // Only state 0 dims the icon to half opacity; any other value restores full
                // opacity.
                actionsLayout.getChildAt(i).setAlpha(state == 0 ? 0.5f : 1f);
            }
        }
    }

    /** The backpack now holds num of the gift. */
    public void updateBackpack(String giftId, int num) {
        // Overwrites the earlier count, then redraws the gifts so the label switches between count
        // and price.
        backpack.put(giftId, num);
        fillGifts();
    }

    public void updateGiftCoin() {
        EnergyQMDBean bean = container.proxy.getIMEnergyQMDBean();
        // Shows an empty label while the proxy has no bean yet.
        giftCoin.setText(bean == null ? "" : String.valueOf(bean.getCoin()));
    }

    /** The close-friend level decides whether the close-friend gifts are offered. */
    public void updateSweetGifts(int sweetLevel) {
        this.sweetLevel = sweetLevel;
        fillGifts();
    }

    public void updateSweetSpecailPackageTips(int sweetLevel) {
        // Any level above 0 shows the tip; 0 or below hides it.
        sweetTips.setVisibility(sweetLevel > 0 ? View.VISIBLE : View.GONE);
    }

    public void updateGamesList(List<EnergyQMDBean.Game> games) {
        gameList.removeAllViews();
        for (EnergyQMDBean.Game game : games) {
            // The row is rebuilt on each call, so earlier items and their listeners are dropped.
            TextView item = new TextView(activity);
            // The lucky-number entry carries only its id: its title is the app's own, as ChatGameItemAdapter shows it.
            item.setText(game.getId() == GameManager.GameID.LuckNum.getId() ? activity.getString(R.string.live_game_luck_num) : game.getTitle());
            // Padding is in raw pixels, not dp.
            item.setPadding(24, 12, 24, 12);
            item.setOnClickListener(v -> {
                if (listener != null) {
                    // Only the id is passed; the listener decides what the game does.
                    listener.eventAction(game.getId());
                }
            });
            gameList.addView(item);
        }
        // An empty list hides the row altogether.
        gameList.setVisibility(games.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void bindActions() {
        actionsLayout.removeAllViews();
        for (BaseAction action : actions) {
            // Gives each action the current chat so its own sends go to the right account.
            action.setContainer(container);
            ImageView icon = new ImageView(activity);
            icon.setImageResource(action.getIconResId());
            icon.setContentDescription(activity.getString(action.getTitleId()));
            // Zero width with weight 1 makes every icon an equal share of the row.
            icon.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            icon.setOnClickListener(v -> {
                // Only the picture action can be vetoed; all other actions run their onClick
                // directly.
                if (action instanceof PickImageAction && listener != null
                        && listener.interceptAction(InputEventType.IMAGE_ACTION)) {
                    return;
                }
                action.onClick();
            });
            actionsLayout.addView(icon);
        }
    }

    private void sendText() {
        // Trimmed first, so input that is only whitespace sends nothing.
        String text = editText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        IMMessage message = MessageBuilder.createTextMessage(container.account, container.sessionType, text);
        // The message goes out through the screen's proxy, with no image file.
        container.proxy.sendMessage(message, null);
    }

    private void switchToAudio() {
        if (listener != null && listener.interceptAction(InputEventType.ACTION_VOICE)) {
            return;
        }
        // Toggles between typing and the hold-to-talk button; the two are never shown together.
        boolean audio = audioRecordButton.getVisibility() != View.VISIBLE;
        audioRecordButton.setVisibility(audio ? View.VISIBLE : View.GONE);
        editText.setVisibility(audio ? View.GONE : View.VISIBLE);
    }

    private void toggleGiftPanel() {
        boolean show = giftPanel.getVisibility() != View.VISIBLE;
        giftPanel.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            // Built only when opening, so a closed panel does not reflect later cache changes
            // until it is shown again.
            fillGifts();
            updateGiftCoin();
            // Tells the screen the panel has grown, after the gifts and coins are filled.
            container.proxy.onInputPanelExpand();
        }
    }

    /** The gifts on offer, the close-friend ones too from level 1; a gift in the backpack shows its count. */
    private void fillGifts() {
        giftList.removeAllViews();
        // A fresh list is built, so GiftCache's own lists are never modified.
        List<IMGiftBean.IMGift> gifts = new ArrayList<>();
        if (GiftCache.getInstance().getGiftList() != null) {
            gifts.addAll(GiftCache.getInstance().getGiftList());
        }
        // Close-friend gifts are appended after the regular ones, only from level 1 up.
        if (sweetLevel > 0 && GiftCache.getInstance().getSweetGiftList() != null) {
            gifts.addAll(GiftCache.getInstance().getSweetGiftList());
        }
        for (IMGiftBean.IMGift gift : gifts) {
            Integer inBag = backpack.get(gift.getGiftid());
            // Example: a backpack count of 3 shows the "in bag" label with 3; a count of 0 shows
            // the price instead.
            boolean fromBag = inBag != null && inBag > 0;
            TextView item = new TextView(activity);
            item.setText(fromBag ? activity.getString(R.string.input_gift_in_bag, gift.getName(), inBag)
                    : activity.getString(R.string.input_gift_price, gift.getName(), gift.getCoin()));
            item.setPadding(24, 12, 24, 12);
            // Each tap sends one gift. The backpack flag is the one captured when the list was
            // built, so the list must be refilled after the counts change.
            item.setOnClickListener(v -> container.proxy.sendGiftMessage(gift.getGiftid(), 1, gift.getCoin(), gift.getName(), fromBag));
            giftList.addView(item);
        }
    }

    private boolean onRecordTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startRecording();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            stopRecording(true);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            stopRecording(false);
        }
        // Consuming every event, including ACTION_DOWN, is what lets the later UP and CANCEL
        // events reach this view.
        return true;
    }

    private void startRecording() {
        // The millisecond timestamp in the name keeps each recording in its own file in the cache
        // directory.
        recordFile = new File(activity.getCacheDir(), "voice_" + System.currentTimeMillis() + ".aac");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(recordFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            // The start time is taken only after start succeeds, so the measured duration covers
            // actual recording.
            recordStart = SystemClock.elapsedRealtime();
        } catch (Exception e) {
            recorder.release();
            // On any setup failure the recorder is cleared, so isRecording is false and the later
            // touch-up does nothing.
            recorder = null;
        }
    }

    /** Ends the recording; a kept one of a second or more is sent. */
    private void stopRecording(boolean send) {
        if (recorder == null) {
            return;
        }
        // Measured before stop, so the time stop takes is not counted in the duration.
        long duration = SystemClock.elapsedRealtime() - recordStart;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            send = false;
        }
        recorder.release();
        recorder = null;
        // Example: a press held for 800 ms is dropped, while one held for 1500 ms is sent with
        // duration 1500. The file stays in the cache in either case.
        if (send && duration >= 1000) {
            container.proxy.sendMessage(MessageBuilder.createAudioMessage(container.account, container.sessionType, recordFile, duration), null);
        }
    }
}

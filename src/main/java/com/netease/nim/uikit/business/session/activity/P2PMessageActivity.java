package com.netease.nim.uikit.business.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brivovan.live.R;
import com.brivovan.live.agora.avchat.helper.AgoraAVChatType;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.preference.UserPreferences;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * The 1:1 chat screen: a title bar with the peer's name, the earpiece mark and the video-call
 * button, over the chat itself (MessageFragment).
 */
public class P2PMessageActivity extends AppCompatActivity {

    private static final String EXTRA_ACCOUNT = "account";
    private static final String EXTRA_NICK = "nick";
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_TO_START_TYPE = "toStartType";
    private static final String EXTRA_ANCHOR = "anchor";

    public View videoView;
    private View earIcon;
    private MessageFragment fragment;

    /**
     * Opens the chat with the account. The screen takes its customization from ChatLauncher; type
     * names where the chat was opened from (e.g. "truth_game").
     */
    public static void start(Context context, String account, SessionCustomization customization, String nick,
                             IMMessage anchor, String type) {
        start(context, account, customization, nick, anchor, type, AgoraAVChatType.UNKNOWN);
    }

    /** As start, then the chat starts an audio or a video call at once. */
    public static void start(Context context, String account, SessionCustomization customization, String nick,
                             IMMessage anchor, String type, AgoraAVChatType call) {
        Intent intent = new Intent(context, P2PMessageActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, account);
        intent.putExtra(EXTRA_NICK, nick);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_TO_START_TYPE, call == AgoraAVChatType.UNKNOWN ? 0 : call.getValue());
        intent.putExtra(EXTRA_ANCHOR, anchor);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_message_activity);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.message_title)).setText(intent.getStringExtra(EXTRA_NICK));
        findViewById(R.id.message_back).setOnClickListener(v -> onBackPressed());
        earIcon = findViewById(R.id.message_ear_icon);
        videoView = findViewById(R.id.message_video_call);
        videoView.setOnClickListener(v -> fragment.startAudioVideo(AgoraAVChatType.VIDEO));
        setEarIcon();

        fragment = new MessageFragment();
        Bundle args = new Bundle();
        args.putString("type", intent.getStringExtra(EXTRA_TYPE));
        args.putString("account", intent.getStringExtra(EXTRA_ACCOUNT));
        args.putInt("toStartType", intent.getIntExtra(EXTRA_TO_START_TYPE, 0));
        args.putSerializable("anchor", intent.getSerializableExtra(EXTRA_ANCHOR));
        fragment.setArguments(args);
        fragment.setmBigGiftPanel(findViewById(R.id.big_gift_panel));
        getSupportFragmentManager().beginTransaction().replace(R.id.message_fragment_container, fragment).commit();
    }

    /** Shows the earpiece mark while voice messages play through the earpiece. */
    public void setEarIcon() {
        earIcon.setVisibility(UserPreferences.isEarPhoneModeEnable() ? View.VISIBLE : View.GONE);
    }

    /** The peer takes no video calls now: the video button is dimmed. */
    public void chatStatusChange() {
        videoView.setAlpha(0.5f);
    }

    /** A result for the chat's input actions (the picture taken) goes on to the chat. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (fragment != null && fragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}

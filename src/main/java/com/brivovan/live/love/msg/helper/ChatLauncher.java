package com.brivovan.live.love.msg.helper;

import android.content.Context;

import com.brivovan.live.agora.avchat.helper.AgoraAVChatType;
import com.brivovan.live.love.msg.session.action.AVChatAction;
import com.brivovan.live.love.msg.session.action.TakePictureAction;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;

/**
 * Opens the 1:1 chat screen and fits it out: the audio, video and picture actions of its input
 * panel, set up once at start.
 */
public class ChatLauncher {

    private static SessionCustomization customization;

    public static void init() {
        SessionCustomization p2p = new SessionCustomization();
        p2p.actions = new ArrayList<>();
        p2p.actions.add(new AVChatAction(AgoraAVChatType.AUDIO));
        p2p.actions.add(new AVChatAction(AgoraAVChatType.VIDEO));
        p2p.actions.add(new TakePictureAction());
        customization = p2p;
        NimUIKitImpl.setSessionListener(new SessionEventListener() {
        });
    }

    public static SessionCustomization getCustomization() {
        return customization;
    }

    /** Opens the chat with the account; anchor, when given, is the message to show first. */
    public static void startChat(Context context, String account, IMMessage anchor, String nick) {
        P2PMessageActivity.start(context, account, customization, nick, anchor, null);
    }

    /** Opens the chat with the account and starts an audio or a video call from it at once. */
    public static void startAvChat(Context context, String account, IMMessage anchor, String nick, AgoraAVChatType type) {
        P2PMessageActivity.start(context, account, customization, nick, anchor, null, type);
    }
}

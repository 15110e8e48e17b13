/*
 * Keeps the IM kit's process-wide state in static fields, set up by init, which stores the
 * application context and options, creates the cache directory and subscribes roomNotices to
 * incoming chat-room messages. roomNotices turns each member-in or member-exit notification into
 * one ChatRoomMember per target and passes it to the shared member observable. setAccount and
 * logout set and clear the account, and logout also empties the shared user-info provider.
 */
package com.netease.nim.uikit.api;

import android.content.Context;

import com.netease.nim.uikit.api.model.chatroom.ChatRoomMemberChangedObservable;
import com.netease.nim.uikit.api.model.main.OnlineStateContentProvider;
import com.netease.nim.uikit.api.model.user.UserInfoProvider;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

import java.io.File;
import java.util.List;

/**
 * The IM kit's entry: the logged-in IM account, the user-info cache, the online-state texts and
 * the chat-room member notices, which it reads from the room messages and hands to its observers.
 */
public class NimUIKit {

    /**
     * The application context taken in init, so no activity is held; null until init runs.
     */
    private static Context context;
    private static UIKitOptions options;
    private static String account;
    private static OnlineStateContentProvider onlineStateContentProvider;
    /**
     * Created once with the class and never replaced, so logout clears it in place and every
     * holder of getUserInfoProvider sees the same instance.
     */
    private static final UserInfoProvider userInfoProvider = new UserInfoProvider();
    private static final ChatRoomMemberChangedObservable memberChangedObservable = new ChatRoomMemberChangedObservable();

    private static final Observer<List<ChatRoomMessage>> roomNotices = messages -> {
        for (ChatRoomMessage message : messages) {
            // Skips messages whose attachment is not a notification, including those with no
            // attachment, since instanceof is false for null.
            if (!(message.getAttachment() instanceof ChatRoomNotificationAttachment)) {
                continue;
            }
            ChatRoomNotificationAttachment notice = (ChatRoomNotificationAttachment) message.getAttachment();
            // A notification without a target list produces no members.
            if (notice.getTargets() == null) {
                continue;
            }
            for (String target : notice.getTargets()) {
                ChatRoomMember member = new ChatRoomMember();
                member.setAccount(target);
                // Every member shares the notification's extension; a notice with three targets
                // yields three members with the same extension.
                member.setExtension(notice.getExtension());
                // Notification types other than member-in and member-exit produce no call.
                if (notice.getType() == NotificationType.ChatRoomMemberIn) {
                    memberChangedObservable.notifyMemberIn(member);
                } else if (notice.getType() == NotificationType.ChatRoomMemberExit) {
                    memberChangedObservable.notifyMemberExit(member);
                }
            }
        }
    };

    public static void init(Context ctx, UIKitOptions uiKitOptions) {
        context = ctx.getApplicationContext();
        // A null argument gets default UIKitOptions, so options is non-null after init.
        options = uiKitOptions == null ? new UIKitOptions() : uiKitOptions;
        if (options.appCacheDir != null) {
            // Creates the directory with any missing parents; an existing directory is left as it
            // is.
            new File(options.appCacheDir).mkdirs();
        }
        // The flag true registers the single static roomNotices observer for incoming room
        // messages.
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(roomNotices, true);
    }

    public static Context getContext() {
        return context;
    }

    public static void setAccount(String imAccount) {
        account = imAccount;
    }

    public static String getAccount() {
        return account;
    }

    /** Forgets the account and what the kit learnt about users. */
    public static void logout() {
        // Clears only the account and the user cache; context, options, the online-state provider
        // and the room subscription stay.
        account = null;
        userInfoProvider.clear();
    }

    public static void setOnlineStateContentProvider(OnlineStateContentProvider provider) {
        onlineStateContentProvider = provider;
    }

    public static UserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    public static ChatRoomMemberChangedObservable getChatRoomMemberChangedObservable() {
        return memberChangedObservable;
    }
}

package com.netease.nim.uikit.business.session.helper;

import com.brivovan.live.R;
import com.brivovan.live.keep.bean.dynamic.Dynamic;
import com.brivovan.live.love.msg.session.extension.CustomAttachment;
import com.brivovan.live.love.msg.session.extension.DynamicCommentAttachment;
import com.brivovan.live.love.msg.session.extension.IMTipsWarnAttachment;
import com.brivovan.live.love.msg.session.extension.IMWarnAttachment;
import com.brivovan.live.love.msg.session.extension.IMWarnPayAttachment;
import com.brivovan.live.love.msg.session.extension.IMWarnWordsAttachment;
import com.brivovan.live.love.msg.session.extension.TruthTipsAttachment;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.bean.EnergyQMDBean;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the chat's own messages (warning and truth-game tips, comments on posts) and the short
 * texts that stand for a message in the recent-contacts list.
 */
public class MessageContentHelper {

    /**
     * The short text for a kind of message: 1 a gift, 2 a sticker, 3 the truth game, 5 a tip,
     * 9 a gift on a post, 10 a comment on a post; anything else is a plain message.
     */
    public static String getTipsContent(int kind) {
        int res;
        switch (kind) {
            case 1:
                res = R.string.msg_digest_gift;
                break;
            case 2:
                res = R.string.msg_digest_sticker;
                break;
            case 3:
                res = R.string.msg_digest_truth;
                break;
            case 5:
                res = R.string.msg_digest_tips;
                break;
            case 9:
                res = R.string.msg_digest_post_gift;
                break;
            case 10:
                res = R.string.msg_digest_post_comment;
                break;
            default:
                res = R.string.msg_digest_message;
                break;
        }
        return NimUIKit.getContext().getString(res);
    }

    /** Marks the message to be drawn in the sender's chat bubble. */
    public static void addBubble(EnergyQMDBean bean, IMMessage message) {
        Map<String, Object> extension = message.getRemoteExtension() == null
                ? new HashMap<>() : new HashMap<>(message.getRemoteExtension());
        extension.put("isBubble", bean.getIsBubble());
        message.setRemoteExtension(extension);
    }

    /** A comment on the post sent to its author: the text with the post attached. */
    public static IMMessage createCustomDynamicCommentMessage(String receiverId, SessionTypeEnum type, String text, Dynamic dynamic) {
        DynamicCommentAttachment attachment = new DynamicCommentAttachment();
        attachment.setDynamic(dynamic);
        IMMessage message = MessageBuilder.createCustomMessage(receiverId, type, attachment);
        message.setContent(text);
        return message;
    }

    /**
     * Puts a warning tip into the chat with tuid, on this device only: 1 about paying, 2 about
     * words, 3 with the given text, 4 a tip with the text; notify shows it in the open chat.
     */
    public static void createWarnTipsMessage(String tuid, int kind, boolean notify, String msg) {
        createWarnTipsMessage(tuid, kind, notify, msg, null, null);
    }

    /** As above; a kind-4 tip leads to uri_type / uri_param when tapped. */
    public static void createWarnTipsMessage(String tuid, int kind, boolean notify, String msg, String uriType, String uriParam) {
        CustomAttachment attachment;
        if (kind == 1) {
            attachment = new IMWarnPayAttachment();
        } else if (kind == 2) {
            attachment = new IMWarnWordsAttachment();
        } else if (kind == 3) {
            IMWarnAttachment warn = new IMWarnAttachment();
            warn.setMsg(msg);
            attachment = warn;
        } else {
            IMTipsWarnAttachment tips = new IMTipsWarnAttachment();
            tips.setMsg(msg);
            tips.setTuid(tuid);
            tips.setUri_type(uriType);
            tips.setUri_param(uriParam);
            attachment = tips;
        }
        saveLocal(tuid, attachment, notify);
    }

    /** Puts the truth-game tip into the chat on this device and shows it. */
    public static void createTruthTipsMessage(String sessionId, String msg) {
        TruthTipsAttachment attachment = new TruthTipsAttachment();
        attachment.setMsg(msg);
        saveLocal(sessionId, attachment, true);
    }

    private static void saveLocal(String sessionId, CustomAttachment attachment, boolean notify) {
        IMMessage message = MessageBuilder.createCustomMessage(sessionId, SessionTypeEnum.P2P, attachment);
        NIMClient.getService(MsgService.class).saveMessageToLocal(message, notify);
    }
}

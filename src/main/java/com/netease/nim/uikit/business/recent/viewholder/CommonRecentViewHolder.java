/*
 * Builds the preview text for a recent-contact row from its latest message. Text messages use
 * their own content. Tip and attachment messages first ask the optional callback for a digest and
 * fall back to built-in wording when there is no callback or it returns null. The built-in wording
 * picks a fixed string for each message type and reads a tip's stored message by its id. For
 * custom messages it maps each attachment class to a label or to the attachment's own text.
 */
package com.netease.nim.uikit.business.recent.viewholder;

import android.text.TextUtils;

import com.netease.nim.uikit.business.session.helper.MessageContentHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.brivovan.live.R;
import com.brivovan.live.love.msg.session.extension.AVChatCustomAttachment;
import com.brivovan.live.love.msg.session.extension.BQMMDongTuAttachment;
import com.brivovan.live.love.msg.session.extension.DynamicCommentAttachment;
import com.brivovan.live.love.msg.session.extension.DynamicGiftAttachment;
import com.brivovan.live.love.msg.session.extension.GiftAttachment;
import com.brivovan.live.love.msg.session.extension.IMCustomAttachment;
import com.brivovan.live.love.msg.session.extension.IMTipsWarnAttachment;
import com.brivovan.live.love.msg.session.extension.IMWarnAttachment;
import com.brivovan.live.love.msg.session.extension.IMWarnPayAttachment;
import com.brivovan.live.love.msg.session.extension.IMWarnWordsAttachment;
import com.brivovan.live.love.msg.session.extension.TruthAttachment;
import com.brivovan.live.love.msg.session.extension.TruthQuestionAttachment;
import com.brivovan.live.love.msg.session.extension.TruthTipsAttachment;
import com.brivovan.live.love.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class CommonRecentViewHolder extends RecentViewHolder {

    @Override
    protected String getContent() {
        return descOfMsg();
    }

    protected String descOfMsg() {
        // Types other than text or tip that carry no attachment keep this empty string.
        String digest = "";

        if (recent.getMsgType() == MsgTypeEnum.text) {
            digest = getDefaultDigest(recent.getAttachment());
        } else if (recent.getMsgType() == MsgTypeEnum.tip) {
            // Reset to null so that a missing callback and a callback returning null both reach
            // the fallback.
            digest = null;
            if (getCallback() != null) {
                digest = getCallback().getDigestOfTipMsg(recent);
            }
            if (digest == null) {
                // Tips pass no attachment, because the tip case looks the message up by id
                // instead.
                digest = getDefaultDigest(null);
            }
        } else if (recent.getAttachment() != null) {
            digest = null;
            if (getCallback() != null) {
                digest = getCallback().getDigestOfAttachment(recent.getAttachment());
            }
            if (digest == null) {
                digest = getDefaultDigest(recent.getAttachment());
            }
        }
        return digest;
    }

    private String getDefaultDigest(MsgAttachment attachment) {
        String content = "";
        switch (recent.getMsgType()) {
            case text:
                content = recent.getContent();
                break;
            case image:
                content = CommonUtils.getString(R.string.msg_type_img);
                break;
            case audio:
                content = CommonUtils.getString(R.string.msg_type_voice);
                break;
            case tip: {
                List<String> uuids = new ArrayList<>();
                uuids.add(recent.getRecentMessageId());

                // Blocking query on the calling thread, using a one-element id list. A null or
                // empty result falls back to the generic tip label; otherwise the first stored
                // message's content is used.
                List<IMMessage> items = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
                if (items == null || items.size() <= 0) {
                    content = CommonUtils.getString(R.string.msg_type_tip);
                } else {
                    content = items.get(0).getContent();
                }
            }
            break;
            case custom:
                content = digestOfCustom(attachment);
                break;
            default:
                // Every type without its own case gets the same generic label as an unrecognised
                // custom attachment.
                content = MessageContentHelper.getTipsContent(0);
                break;
        }

        return content;
    }

    /** The preview's text for a custom message's attachment (the chat list reads it too). */
    public static String digestOfCustom(MsgAttachment attachment) {
        String content;
        if (attachment instanceof GiftAttachment) {
            // Checked inside the gift branch, so a dynamic gift gets label 9 instead of the plain
            // gift label 1.
            if (attachment instanceof DynamicGiftAttachment) {
                content = MessageContentHelper.getTipsContent(9);
            } else {
                content = MessageContentHelper.getTipsContent(1);
            }
        } else if (attachment instanceof BQMMDongTuAttachment) {
            //动态表情

            if (attachment instanceof DynamicCommentAttachment) {
                content = MessageContentHelper.getTipsContent(10);
            } else {
                BQMMDongTuAttachment bqmmDongTuAttachment = (BQMMDongTuAttachment) attachment;
                // Uses the sticker's push text, or generic sticker label 2 if the content or its
                // push text is null.
                if (bqmmDongTuAttachment.getBQMMContent() != null && bqmmDongTuAttachment.getBQMMContent().getPushContent() != null) {
                    content = bqmmDongTuAttachment.getBQMMContent().getPushContent();
                } else {
                    content = MessageContentHelper.getTipsContent(2);
                }
            }
        } else if (attachment instanceof TruthAttachment || attachment instanceof TruthQuestionAttachment
                || attachment instanceof TruthTipsAttachment) {
            content = MessageContentHelper.getTipsContent(3);
        } else if (attachment instanceof IMWarnPayAttachment) {
            // Warning attachments produce an empty preview, while tip-warnings get label 5.
            content = "";
        } else if (attachment instanceof IMWarnWordsAttachment) {
            content = "";
        } else if (attachment instanceof IMWarnAttachment) {
            content = "";
        } else if (attachment instanceof IMTipsWarnAttachment) {
            content = MessageContentHelper.getTipsContent(5);
        } else if (attachment instanceof IMCustomAttachment) {
            IMCustomAttachment imCustomAttachment = (IMCustomAttachment) attachment;
            // Joins extend and msg with no separator; under Java string concatenation a null part
            // appears as the text "null".
            content = imCustomAttachment.getExtend() + "" + imCustomAttachment.getMsg();
        } else if (attachment instanceof AVChatCustomAttachment) {
            AVChatCustomAttachment avChatCustomAttachment = (AVChatCustomAttachment) attachment;
            // Type 3 picks the audio label and any other type the video label. A non-empty message
            // is then appended, with the exact text 已取消 replaced by the localized cancelled
            // string, and a closing ] is added. For example, type 3 with an empty message gives
            // the audio label followed by ].
            content = CommonUtils.getString(avChatCustomAttachment.getType() == 3 ? R.string.msg_type_audio : R.string.msg_type_video)
                    + (TextUtils.isEmpty(avChatCustomAttachment.getMsg()) ? "" : avChatCustomAttachment.getMsg().equals("已取消") ? CommonUtils.getString(R.string.cancelled) : avChatCustomAttachment.getMsg()) + "]";
        } else {
            // A null or unrecognised attachment falls back to generic label 0.
            content = MessageContentHelper.getTipsContent(0);
        }
        return content;
    }
}

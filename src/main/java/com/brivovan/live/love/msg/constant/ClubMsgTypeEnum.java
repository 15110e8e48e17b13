/*
 * Maps an IMMessage to one app kind in a fixed order. SDK text, image, audio and video map one to
 * one, and any other non-custom type becomes other. Custom messages are sorted by the class of
 * their attachment, and custom is the fallback for any attachment not listed.
 */
package com.brivovan.live.love.msg.constant;

import com.brivovan.live.love.msg.session.extension.DynamicCommentAttachment;
import com.brivovan.live.love.msg.session.extension.DynamicGiftAttachment;
import com.brivovan.live.love.msg.session.extension.GiftAttachment;
import com.brivovan.live.love.msg.session.extension.IMCustomAttachment;
import com.brivovan.live.love.msg.session.extension.SystemTipsAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * The app's kind of a chat message: the SDK's message type, and for custom messages the kind of
 * attachment. getValue is the number the charge check's category is chosen by.
 */
public enum ClubMsgTypeEnum {
    text(1),
    image(2),
    audio(3),
    video(4),
    custom_text(5),
    custom_gift(6),
    custom_dynamic_gift(7),
    custom_dynamic_comment(8),
    custom_system_tips(9),
    custom(10),
    other(0);

    /**
     * A distinct number for each kind, from 0 (other) to 10 (custom), fixed by the constants
     * above.
     */
    private final int value;

    ClubMsgTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static ClubMsgTypeEnum getClubMsgTypeEnum(IMMessage message) {
        MsgTypeEnum type = message.getMsgType();
        if (type == MsgTypeEnum.text) {
            return text;
        } else if (type == MsgTypeEnum.image) {
            return image;
        } else if (type == MsgTypeEnum.audio) {
            return audio;
        } else if (type == MsgTypeEnum.video) {
            return video;
        } else if (type != MsgTypeEnum.custom) {
            return other;
        }
        // A null attachment fails every instanceof test below and so ends as custom.
        Object attachment = message.getAttachment();
        // DynamicGiftAttachment extends GiftAttachment, so it is tested first.
        if (attachment instanceof DynamicGiftAttachment) {
            return custom_dynamic_gift;
        } else if (attachment instanceof GiftAttachment) {
            return custom_gift;
        } else if (attachment instanceof DynamicCommentAttachment) {
            return custom_dynamic_comment;
        } else if (attachment instanceof IMCustomAttachment) {
            // For example, a custom message whose attachment is an IMCustomAttachment becomes
            // custom_text, whose getValue is 5.
            return custom_text;
        } else if (attachment instanceof SystemTipsAttachment) {
            return custom_system_tips;
        }
        return custom;
    }
}

package com.brivovan.live.love.msg.constant;

import com.brivovan.live.love.msg.session.extension.DynamicGiftAttachment;
import com.brivovan.live.love.msg.session.extension.GiftAttachment;
import com.brivovan.live.love.msg.session.extension.SystemTipsAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * The app's kinds of IM message: the SDK's own kinds and the custom ones told apart by their
 * attachment.
 */
public enum ClubMsgTypeEnum {
    unknown(0),
    text(1),
    image(2),
    audio(3),
    custom_gift(4),
    custom_dynamic_gift(5),
    custom_system_tips(6),
    custom(7);

    private final int value;

    ClubMsgTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static ClubMsgTypeEnum getClubMsgTypeEnum(IMMessage message) {
        if (message.getMsgType() == MsgTypeEnum.text) {
            return text;
        } else if (message.getMsgType() == MsgTypeEnum.image) {
            return image;
        } else if (message.getMsgType() == MsgTypeEnum.audio) {
            return audio;
        } else if (message.getMsgType() == MsgTypeEnum.custom) {
            if (message.getAttachment() instanceof DynamicGiftAttachment) {
                return custom_dynamic_gift;
            } else if (message.getAttachment() instanceof GiftAttachment) {
                return custom_gift;
            } else if (message.getAttachment() instanceof SystemTipsAttachment) {
                return custom_system_tips;
            }
            return custom;
        }
        return unknown;
    }
}

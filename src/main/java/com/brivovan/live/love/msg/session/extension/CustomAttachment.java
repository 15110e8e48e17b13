/*
 * Base for all custom message payloads. Each subclass fixes a numeric type and supplies packData
 * and parseData for its data object. fromJson and toJson add the null check and the outer wrapper
 * via CustomAttachParser.
 */
package com.brivovan.live.love.msg.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 自定义消息，抽象父类
 */

public abstract class CustomAttachment implements MsgAttachment {

    protected int type;

    CustomAttachment(int type) {
        this.type = type;
    }

    protected abstract JSONObject packData();

    protected abstract void parseData(JSONObject data);

    public int getType() {
        return type;
    }

    /**
     * 解析附件内容
     */
    public void fromJson(JSONObject data) {
        // Null data, as when the wrapper had no data key, leaves the fields at their defaults.
        if (data != null) {
            parseData(data);
        }
    }

    /**
     * 封装附件内容
     */
    public String toJson(boolean send) {
        return CustomAttachParser.packData(type, packData());
    }

}

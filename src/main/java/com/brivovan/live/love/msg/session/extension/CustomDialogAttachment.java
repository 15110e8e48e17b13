/*
 * Payload for type 405 that carries no fields: it packs an empty data object and ignores any
 * incoming data, so only the type matters.
 */
package com.brivovan.live.love.msg.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * Desction:自定义弹窗消息
 */

public class CustomDialogAttachment extends CustomAttachment {

    CustomDialogAttachment() {
        super(405);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();

        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
    }
}

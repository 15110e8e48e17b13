/*
 * Payload for type 404 that turns its incoming data into a TopNotify. Packing it writes an empty
 * data object, so these fields are only read, never written.
 */
package com.brivovan.live.love.msg.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.brivovan.live.notice.TopNotify;

import app.log.KLog;

/**
 * Desction:自定义透传消息
 */

public class CustomPushAttachment extends CustomAttachment {

    TopNotify topNotify;

    public CustomPushAttachment() {
        super(404);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();

        return data;
    }

    public TopNotify getTopNotify(){
        return topNotify;
    }

    @Override
    protected void parseData(JSONObject data) {

        if (data != null) {
            KLog.debugObject(data.toJSONString());
            topNotify = new TopNotify();
            // The casts throw if a value has another JSON type, such as a numeric nickname; the
            // exception reaches the caller, e.g. CustomAttachParser.parse, which logs it.
            topNotify.setType((Integer) data.get("type"));
            // Concatenation keeps numeric ids usable as text, and a missing uid becomes the text
            // "null".
            topNotify.setUid(data.get("uid")+"");
            topNotify.setNickName((String) data.get("nickname"));
            topNotify.setContent((String) data.get("content"));
            topNotify.setAppFaceUrl((String) data.get("appFaceUrl"));
            topNotify.setImageUrl((String) data.get("imageUrl"));
            topNotify.setTitle((String) data.get("title"));
            topNotify.setValue(data.get("value")+"");
            topNotify.setAppfaceNum((String) data.get("appfaceNum"));
        }
    }
}

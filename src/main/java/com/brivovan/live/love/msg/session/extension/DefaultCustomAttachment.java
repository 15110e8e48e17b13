/*
 * Fallback payload for unknown type codes. It keeps the incoming data as a JSON string and parses
 * it back when packed.
 */
package com.brivovan.live.love.msg.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 未识别类型的默认附件，保留原始数据
 */

public class DefaultCustomAttachment extends CustomAttachment {

    private String content;

    public DefaultCustomAttachment() {
        super(0);
    }

    public String getContent() {
        return content;
    }

    @Override
    protected JSONObject packData() {
        // Null is returned when content cannot be parsed, and the wrapper then gets no data key;
        // the outer type is 0, not the code originally received.
        JSONObject data = null;
        try {
            data = JSON.parseObject(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    protected void parseData(JSONObject data) {
        this.content = data.toJSONString();
    }

}

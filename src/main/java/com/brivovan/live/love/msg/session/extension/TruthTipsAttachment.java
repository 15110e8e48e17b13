package com.brivovan.live.love.msg.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * A truth-game tip shown in the chat (type 999); its data is kept as sent.
 */
public class TruthTipsAttachment extends CustomAttachment {

    private JSONObject data;

    public TruthTipsAttachment() {
        super(999);
    }

    @Override
    protected JSONObject packData() {
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        this.data = data;
    }
}

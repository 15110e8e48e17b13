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

    /** The tip's text, under "msg". */
    public void setMsg(String msg) {
        data = new JSONObject();
        data.put("msg", msg);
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

package com.brivovan.live.love.msg.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * A truth-game question sent to the peer (type 5); its data is kept as sent.
 */
public class TruthQuestionAttachment extends CustomAttachment {

    private JSONObject data;

    public TruthQuestionAttachment() {
        super(5);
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

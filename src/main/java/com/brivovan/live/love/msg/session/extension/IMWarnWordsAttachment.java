/*
 * Passes 11 to the CustomAttachment superclass and carries no payload: parsing ignores the data
 * and packing returns an empty JSON object.
 */
package com.brivovan.live.love.msg.session.extension;

import com.alibaba.fastjson.JSONObject;

public class IMWarnWordsAttachment extends CustomAttachment {

    public IMWarnWordsAttachment() {
        super(11);
    }

    @Override
    protected void parseData(JSONObject data) {

    }

    @Override
    protected JSONObject packData() {
        return new JSONObject();
    }


}

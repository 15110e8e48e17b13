/*
 * Passes 10 to the CustomAttachment superclass and carries no payload: parsing ignores the data
 * and packing returns an empty JSON object.
 */
package com.brivovan.live.love.msg.session.extension;

import com.alibaba.fastjson.JSONObject;

public class IMWarnPayAttachment extends CustomAttachment {

    public IMWarnPayAttachment() {
        super(10);
    }

    @Override
    protected void parseData(JSONObject data) {

    }

    @Override
    protected JSONObject packData() {
        return new JSONObject();
    }


}

/*
 * Type 401 gift payload that adds the related feed item, under the key feed, to all the gift
 * fields of GiftAttachment.
 */
package com.brivovan.live.love.msg.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.brivovan.live.keep.bean.dynamic.Dynamic;

public class DynamicGiftAttachment extends GiftAttachment {

    private Dynamic dynamic;

    public DynamicGiftAttachment() {
        super(401);
    }

    public Dynamic getDynamic() {
        return dynamic;
    }

    @Override
    protected JSONObject packData() {
        // The parent creates the object, so it must be called first and the feed key added to its
        // result.
        JSONObject data = super.packData();
        data.put("feed", dynamic);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        // A missing feed key leaves dynamic null.
        dynamic = data.getObject("feed", Dynamic.class);
    }

    public void setDynamic(Dynamic dynamic) {
        this.dynamic = dynamic;
    }
}

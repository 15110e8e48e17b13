/*
 * Type 400 payload combining an animated sticker with the feed item it comments on, stored under
 * bqmm_content and feed.
 */
package com.brivovan.live.love.msg.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.brivovan.live.keep.bean.dynamic.Dynamic;
import com.brivovan.live.keep.bqmm.BQMMContent;
import com.brivovan.live.love.common.utils.AppLogger;

public class DynamicCommentAttachment extends BQMMDongTuAttachment {

    private Dynamic dynamic;

    public DynamicCommentAttachment() {
        super(400);
    }

    public Dynamic getDynamic() {
        return dynamic;
    }

    @Override
    protected JSONObject packData() {
        // Builds its own object instead of calling the parent packData, so the bqmm_content key
        // here must stay in step with the parent's.
        JSONObject data = new JSONObject();
        data.put("bqmm_content", mBQMMContent);
        data.put("feed", dynamic);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {

        try {
            mBQMMContent = data.getObject("bqmm_content", BQMMContent.class);
            // Read after the sticker inside the same try, so a failure here keeps the sticker but
            // leaves dynamic unchanged.
            dynamic = data.getObject("feed", Dynamic.class);
        } catch (Exception e) {
            AppLogger.getInstance().error(e);
        }
    }

    public void setDynamic(Dynamic dynamic) {
        this.dynamic = dynamic;
    }
}

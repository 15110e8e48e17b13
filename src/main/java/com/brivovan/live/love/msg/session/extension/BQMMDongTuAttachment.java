/*
 * Custom message payload for an animated sticker, stored as one BQMMContent object under the key
 * bqmm_content. The no-argument constructor uses type 100. The int constructor lets subclasses
 * such as DynamicCommentAttachment reuse the same field under their own type.
 */
package com.brivovan.live.love.msg.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.brivovan.live.keep.bqmm.BQMMContent;
import com.brivovan.live.love.common.utils.AppLogger;

/**
 * Desction:动图自定义消息
 */
public class BQMMDongTuAttachment extends CustomAttachment {

    /**
     * Protected so subclasses can pack and parse it directly under the same key.
     */
    protected BQMMContent mBQMMContent;

    public BQMMDongTuAttachment() {
        super(100);
    }

    public BQMMDongTuAttachment(int i) {
        super(i);
    }

    public BQMMContent getBQMMContent() {
        return mBQMMContent;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("bqmm_content", mBQMMContent);

        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        try {
            // On a parse failure the error is logged and the previous content is kept.
            mBQMMContent = data.getObject("bqmm_content", BQMMContent.class);
        } catch (Exception e) {
            AppLogger.getInstance().error(e);
        }
    }

    public void setBQMMContent(BQMMContent mBQMMContent) {
        this.mBQMMContent = mBQMMContent;
    }
}

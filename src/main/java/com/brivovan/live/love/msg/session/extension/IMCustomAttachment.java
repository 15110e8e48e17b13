/*
 * Type 300 chat payload with four text fields: msg, extend, tips_from and tips_to. packData and
 * parseData use keys equal to the field names, so the setters fill what is sent and the getters
 * expose what was received.
 */
package com.brivovan.live.love.msg.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * Desction:IM聊天
 */

public class IMCustomAttachment extends CustomAttachment {

    private String msg;
    private String extend;
    private String tips_from;
    private String tips_to;

    public IMCustomAttachment() {
        super(300);
    }

    public String getExtend() {
        return extend;
    }

    public String getMsg() {
        return msg;
    }

    public String getTips_from() {
        return tips_from;
    }

    public String getTips_to() {
        return tips_to;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("msg", msg);
        data.put("extend", extend);
        data.put("tips_from", tips_from);
        data.put("tips_to", tips_to);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Each missing key reads as null with no default substituted, so callers of the getters
        // must handle null.
        msg = data.getString("msg");
        extend = data.getString("extend");
        tips_from = data.getString("tips_from");
        tips_to = data.getString("tips_to");
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTips_from(String tips_from) {
        this.tips_from = tips_from;
    }

    public void setTips_to(String tips_to) {
        this.tips_to = tips_to;
    }
}

/*
 * Type 12 warning payload carrying one text under the key msg, which packData writes and parseData
 * reads back; a missing key leaves msg null.
 */
package com.brivovan.live.love.msg.session.extension;

import com.alibaba.fastjson.JSONObject;

public class IMWarnAttachment extends CustomAttachment {

    private String msg;

    public IMWarnAttachment() {
        super(12);
    }

    public String getMsg() {
        return msg;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("msg", msg);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        msg = data.getString("msg");
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

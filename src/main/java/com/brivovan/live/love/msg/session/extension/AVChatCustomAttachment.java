/*
 * Call-related custom message payload, registered under type 222, carrying a type code, a message
 * text and an rt_id. packData and parseData map these three fields to JSON keys of the same names.
 */
package com.brivovan.live.love.msg.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.brivovan.live.love.common.utils.AppLogger;

public class AVChatCustomAttachment extends CustomAttachment {

    /**
     * This field hides the parent's type: setType, parseData and getType use it, while toJson
     * writes the parent's value 222 as the outer type.
     */
    private int type;

    private String msg;

    private String rt_id;

    public AVChatCustomAttachment() {

        super(222);
    }
    public String getMsg() {
        return msg;
    }

    public String getRt_id() {
        return rt_id;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    protected JSONObject packData() {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", type);
        jsonObject.put("msg", msg);
        jsonObject.put("rt_id", rt_id);
        return jsonObject;
    }

    @Override
    protected void parseData(JSONObject data) {
        try {
            // getInteger returns null when the key is missing, and unboxing it throws; the catch
            // then logs the error, and msg and rt_id stay unset because they are read later.
            type = data.getInteger("type");
            msg = data.getString("msg");
            rt_id=data.getString("rt_id");
        } catch (Exception e) {
            AppLogger.getInstance().error(e);
        }

    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRt_id(String rt_id) {
        this.rt_id = rt_id;
    }

    public void setType(int type) {
        this.type = type;
    }
}

/*
 * Type 13 payload holding msg, uri_type, uri_param and tuid, set and read through plain accessors.
 * Its packData returns an empty object and parseData reads nothing. These four fields are
 * therefore not part of the JSON sent or received, and they keep whatever the setters put in them.
 */
package com.brivovan.live.love.msg.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * tips信息提示连接
 */

public class IMTipsWarnAttachment extends CustomAttachment {

    private String msg;
    private String uri_type;
    private String uri_param;
    private String tuid;

    public IMTipsWarnAttachment() {
        super(13);
    }

    public String getMsg() {
        return msg;
    }

    public String getTuid() {
        return tuid;
    }

    public String getUri_param() {
        return uri_param;
    }

    public String getUri_type() {
        return uri_type;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();

        return data;
    }

    @Override
    protected void parseData(JSONObject data) {

    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTuid(String tuid) {
        this.tuid = tuid;
    }

    public void setUri_param(String uri_param) {
        this.uri_param = uri_param;
    }

    public void setUri_type(String uri_type) {
        this.uri_type = uri_type;
    }
}

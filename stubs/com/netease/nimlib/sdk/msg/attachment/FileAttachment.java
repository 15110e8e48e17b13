// Stands in for the NetEase IM SDK (com.netease.nimlib), which cannot run here: only the members the app calls.
package com.netease.nimlib.sdk.msg.attachment;

import com.alibaba.fastjson.JSONObject;

import java.io.File;

/** The attachment of a picture, audio or video message: the file's path and its name. */
public class FileAttachment implements MsgAttachment {
    private final JSONObject json;

    public FileAttachment(File file, String name) {
        json = new JSONObject();
        json.put("path", file.getAbsolutePath());
        json.put("name", name);
    }

    public FileAttachment(String attach) {
        json = JSONObject.parseObject(attach);
    }

    public String getPath() {
        return json.getString("path");
    }

    @Override
    public String toJson(boolean send) {
        return json.toJSONString();
    }
}

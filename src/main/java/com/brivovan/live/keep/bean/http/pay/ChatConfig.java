package com.brivovan.live.keep.bean.http.pay;

/**
 * A live room's mic-linking settings (system tip 199, a room's chat_conf): whether an invite is
 * accepted directly (chat_apply_type non-zero), whether video is allowed, the message shown when it
 * is not, and the condition text shown on the request button.
 */
public class ChatConfig {

    private int chat_apply_type;
    private String chat_apply_condition;
    private boolean video_limit;
    private String chat_msg;

    public int getChat_apply_type() {
        return chat_apply_type;
    }

    public String getChat_apply_condition() {
        return chat_apply_condition;
    }

    public boolean getVideo_limit() {
        return video_limit;
    }

    public String getChat_msg() {
        return chat_msg;
    }
}

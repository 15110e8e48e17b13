package com.brivovan.live.love.msg.config.chatroom;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.netease.nim.uikit.api.NimUIKit;

/**
 * Keeps objects as JSON under a key (a chat's account), separately for each logged-in account.
 */
public class ChatRoomConfigControl {

    private static ChatRoomConfigControl instance;

    public static synchronized ChatRoomConfigControl getInstance() {
        if (instance == null) {
            instance = new ChatRoomConfigControl();
        }
        return instance;
    }

    public void putObject(String key, Object value) {
        prefs().edit().putString(key, JSON.toJSONString(value)).apply();
    }

    /** The object stored under the key, or null when there is none. */
    public <T> T getObject(String key, Class<T> type) {
        String json = prefs().getString(key, null);
        return json == null ? null : JSON.parseObject(json, type);
    }

    private SharedPreferences prefs() {
        return NimUIKit.getContext().getSharedPreferences("chat_room_config_" + NimUIKit.getAccount(), Context.MODE_PRIVATE);
    }
}

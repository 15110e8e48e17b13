// Stand-in for the Dongtu sticker store SDK (com.dongtu.store), whose store service can't be had.
// It keeps the app's config, the emoji drawable provider and the user id it is given.
package com.dongtu.store;

import android.content.Context;

import com.dongtu.store.visible.ui.DTStoreUnicodeEmojiDrawableProvider;

public class DongtuStore {
    private static String appId, appSecret, userId;
    private static DTStoreUnicodeEmojiDrawableProvider emojiProvider;

    public static synchronized void initConfig(Context context, String id, String secret) {
        appId = id;
        appSecret = secret;
    }

    public static synchronized void setUnicodeEmojiDrawableProvider(DTStoreUnicodeEmojiDrawableProvider provider) {
        emojiProvider = provider;
    }

    public static synchronized void setUserInfo(String uid, String name, String gender, String address,
                                                String email, String phone, Object extra) {
        userId = uid;
    }
}

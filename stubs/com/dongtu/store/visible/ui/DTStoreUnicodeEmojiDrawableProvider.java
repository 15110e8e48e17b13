// Stand-in for the Dongtu sticker store SDK (com.dongtu.store), whose store service can't be had.
package com.dongtu.store.visible.ui;

import android.graphics.drawable.Drawable;

public interface DTStoreUnicodeEmojiDrawableProvider {
    Drawable getDrawableFromCodePoint(int code);
}

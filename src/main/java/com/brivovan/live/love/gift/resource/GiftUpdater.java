package com.brivovan.live.love.gift.resource;

import android.content.Context;

import java.io.File;

/**
 * Local files of a gift's effect: its animation and its sound, kept under the cache folder
 * "gift_res" as anim_ID and sound_ID. A path is returned only for a file that is there.
 */
public class GiftUpdater {

    public static String getAnimFilePath(int giftId, Context context) {
        return existing(context, "anim_" + giftId);
    }

    public static String getSoundFilePath(int giftId, Context context) {
        return existing(context, "sound_" + giftId);
    }

    private static String existing(Context context, String name) {
        File file = new File(new File(context.getCacheDir(), "gift_res"), name);
        return file.isFile() ? file.getAbsolutePath() : null;
    }
}

/*
 * Small static helpers for game views: a timeout check against the system clock, a color lookup,
 * and a mapping from sex and level to a level badge drawable. setLevelView ties these together by
 * choosing the badge through getUserLevelIcon, falling back to icon_level, then writing the level
 * number in white on top.
 */
package com.mz.brameren.utils;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brameren.ColorRes;
import com.brameren.DrawableIds;

public class GameUtils {
    /**
     * 判断存在的时间，是否超时
     *
     * @param startMills //判断的起始时间
     * @param outMills   // 超时时间
     */
    public static boolean isTimedOut(long startMills, long outMills) {
        long currentTime = System.currentTimeMillis();
        // The comparison is strictly greater; with start 1000 and timeout 500, a current time of
        // 1500 gives false and 1501 gives true.
        return (currentTime - startMills) > outMills;
    }


    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    /**
     * Picks the level badge drawable for the given sex and level.
     */
    public static int getUserLevelIcon(int sex, int level) {
        int resId = 0;
        // Only sex 2 takes the four-step branch; every other value, including 0 or unknown, uses
        // the ten-step branch.
        if (sex == 2) {
            // Integer division gives bands of 20: levels 0–19 map to girl_0, 20–39 to girl_1,
            // 40–59 to girl_2, and 60 or more to girl_3. Negative levels give index zero or below
            // and also map to girl_0.
            int index = level / 20;
            if (index <= 0) {
                resId = DrawableIds.user_level_girl_0;
            } else if (index <= 1) {
                resId = DrawableIds.user_level_girl_1;
            } else if (index <= 2) {
                resId = DrawableIds.user_level_girl_2;
            } else {
                resId = DrawableIds.user_level_girl_3;
            }
        } else {
            // Bands of 10: level 45 gives index 4 and boy_4, while any level from 90 up shares
            // boy_9.
            int index = level / 10;
            if (index <= 0) {
                resId = DrawableIds.user_level_boy_0;
            } else if (index <= 1) {
                resId = DrawableIds.user_level_boy_1;
            } else if (index <= 2) {
                resId = DrawableIds.user_level_boy_2;
            } else if (index <= 3) {
                resId = DrawableIds.user_level_boy_3;
            } else if (index <= 4) {
                resId = DrawableIds.user_level_boy_4;
            } else if (index <= 5) {
                resId = DrawableIds.user_level_boy_5;
            } else if (index <= 6) {
                resId = DrawableIds.user_level_boy_6;
            } else if (index <= 7) {
                resId = DrawableIds.user_level_boy_7;
            } else if (index <= 8) {
                resId = DrawableIds.user_level_boy_8;
            } else {
                resId = DrawableIds.user_level_boy_9;
            }
        }
        return resId;
    }

    public static void setLevelView(TextView textview, int sex, int level) {
        int id = GameUtils.getUserLevelIcon(sex, level);
        // resId is set on every branch, so this fallback only takes effect if the chosen drawable
        // id itself is zero or negative.
        if (id <= 0) {
            id = DrawableIds.icon_level;
        }
        // A failure to apply the chosen badge is caught and replaced with the generic icon_level
        // background.
        try {
            textview.setBackgroundResource(id);
        } catch (Throwable e) {
            textview.setBackgroundResource(DrawableIds.icon_level);
        }
        textview.setTextColor(GameUtils.getColor(textview.getContext(), ColorRes.luck_white));
        // Concatenating with an empty string converts the int to its decimal text, e.g. 45 becomes
        // "45".
        textview.setText(level + "");
    }
}

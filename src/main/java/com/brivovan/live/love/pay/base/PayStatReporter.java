package com.brivovan.live.love.pay.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivovan.live.keep.bean.http.pay.PayConfig;
import com.brivovan.live.love.util.track.EventTracker;
import com.brivovan.live.rpc.Constants;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reports a failed store step (its billing code as the stat) at most dailyShowTimes times a day;
 * the count of the day is kept in preferences.
 */
public class PayStatReporter {
    private static final String PREFS = "pay_stat";

    public static void report(Context context, int dailyShowTimes, int stat, PayConfig config) {
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = "count_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        int count = prefs.getInt(key, 0);
        if (count >= dailyShowTimes) {
            return;
        }
        prefs.edit().clear().putInt(key, count + 1).apply();
        EventTracker.onEvent(Constants.PAY_FAILED, String.valueOf(stat));
    }
}

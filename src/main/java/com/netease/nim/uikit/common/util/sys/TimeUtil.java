package com.netease.nim.uikit.common.util.sys;

import java.util.Calendar;
import java.util.Locale;

/** Time checks and countdown texts. */
public class TimeUtil {

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /** True when more than timeout milliseconds have passed since time. */
    public static boolean checkIsTimeOut(long time, long timeout) {
        return System.currentTimeMillis() - time > timeout;
    }

    public static boolean isSameDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /** Milliseconds as "mm:ss". */
    public static String formatTime(long millis) {
        long sec = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", sec / 60, sec % 60);
    }

    /** Milliseconds as "HH:mm:ss". */
    public static String getCountDownTime(long millis) {
        return secToTime((int) (millis / 1000));
    }

    /** Milliseconds appended to sb as "Dd HH:mm:ss" (days only when there are any). */
    public static StringBuilder getRankCountDown(long millis, StringBuilder sb) {
        long sec = millis / 1000;
        long days = sec / 86400;
        if (days > 0) {
            sb.append(days).append("d ");
        }
        return sb.append(secToTime((int) (sec % 86400)));
    }

    /** Seconds as "HH:mm:ss". */
    public static String secToTime(int seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}

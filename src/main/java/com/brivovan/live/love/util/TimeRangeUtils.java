package com.brivovan.live.love.util;

import java.util.Calendar;

/**
 * Time-of-day ranges written "HH:mm:ss"; "24:00:00" is the end of the day.
 */
public class TimeRangeUtils {

    /** Whether now lies in [start, end). */
    public static boolean isNowInRange(String start, String end) {
        Calendar now = Calendar.getInstance();
        int seconds = now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND);
        return seconds >= toSeconds(start) && seconds < toSeconds(end);
    }

    private static int toSeconds(String time) {
        String[] parts = time.split(":");
        int seconds = 0;
        for (int i = 0; i < 3; i++) {
            seconds = seconds * 60 + (i < parts.length ? Integer.parseInt(parts[i].trim()) : 0);
        }
        return seconds;
    }
}

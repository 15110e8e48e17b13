package com.brivovan.live.love.util.track;

import android.util.Log;

/**
 * Analytics facade. This build sends no analytics: each event is written to the local log.
 */
public class EventTracker {

    private static final String TAG = "EventTracker";

    /** The sub-channel the install came from, sent with the login. */
    public static int channelId;

    public static void onEvent(String event) {
        Log.i(TAG, event);
    }

    public static void onEvent(String event, String value) {
        Log.i(TAG, event + "=" + value);
    }

    public static void onPageStart(String page) {
        Log.i(TAG, "page start " + page);
    }

    public static void onPageEnd(String page) {
        Log.i(TAG, "page end " + page);
    }

    /** Counts one occurrence of a numbered user action (gift sent, call blocked ...). */
    public static void recordAction(int action) {
        Log.i(TAG, "action " + action);
    }

    public static void logPaySuccess() {
        Log.i(TAG, "pay success");
    }

    public static void logPurchase(double amount, String currency) {
        Log.i(TAG, "purchase " + amount + " " + currency);
    }

    public static void trackLogin(int loginType, String uid, int sex) {
        Log.i(TAG, "login " + loginType + " uid=" + uid + " sex=" + sex);
    }

    public static void trackRegister(int loginType, String uid) {
        Log.i(TAG, "register " + loginType + " uid=" + uid);
    }

    /** Forgets the user at logout. */
    public static void reset() {
        channelId = 0;
        Log.i(TAG, "reset");
    }
}

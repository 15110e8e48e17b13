/*
 * Process-wide logger that forwards messages to android.util.Log only while logging is switched
 * on, and prefixes each text message with the calling thread, file and line. All instances share
 * static state: enabled gates every output method, and domainLogEnabled also gates printJson.
 * setEnabled sets both flags together and saves the choice to shared preferences. Text methods
 * build their prefix through getCallerInfo, while the exception overloads pass the throwable
 * straight to Log.e so its stack trace is printed.
 */
package com.brivovan.live.love.common.utils;

import android.util.Log;

import com.brivovan.live.app.context.AppContextHolder;
import com.brivovan.live.base.utils.SharedPrefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppLogger {

    /**
     * Log.DEBUG is the lowest level compared here, so with this value every level check passes (3
     * <= 6 for error) and only enabled decides output.
     */
    private static int logLevel = Log.DEBUG;
    /**
     * Starts false, so nothing is logged until setEnabled(true) is called.
     */
    private static boolean enabled = false;
    private static boolean domainLogEnabled = false;
    private static final String lineSeparator = System.getProperty("line.separator");


    /**
     * Created eagerly when the class loads; the private constructor leaves getInstance as the way
     * to reach it.
     */
    private static AppLogger instance = new AppLogger();

    private AppLogger() {

    }

    /**
     * Walks the current stack from the top and returns the first frame that is not native, not in
     * Thread (the getStackTrace call itself) and not in AppLogger. This skips the logging methods
     * and printJson, so the real caller is reported, e.g. "[ main: Foo.java:42 ]". Returns null if
     * no frame qualifies.
     */
    private String getCallerInfo() {
        for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
            if (!element.isNativeMethod() &&
                    !element.getClassName().equals(Thread.class.getName()) &&
                    !element.getClassName().equals(AppLogger.class.getName())) {
                StringBuilder builder = new StringBuilder();
                builder.append("[ ")
                        .append(Thread.currentThread().getName())
                        .append(": ").append(element.getFileName())
                        .append(":").append(element.getLineNumber())
                        .append(" ]");
                return builder.toString();
            }
        }
        return null;
    }

    public static AppLogger getInstance() {
        return instance;
    }

    public void debug(Object message) {

        // Checked first so a disabled logger does no stack walk.
        if (!enabled) return;
        if (AppLogger.logLevel <= Log.DEBUG) {
            String callerInfo = this.getCallerInfo();
            // The prefix and message are joined with " - ", e.g. "[ main: Foo.java:42 ] - loaded".
            if (callerInfo != null) {
                Log.d("love_club", callerInfo + " - " + message);
            } else {
                Log.d("love_club", message.toString());
            }
        }
    }

    public void debug(String tag, Object message) {

        if (!enabled) return;
        if (AppLogger.logLevel <= Log.DEBUG) {
            String callerInfo = this.getCallerInfo();
            if (callerInfo != null) {
                Log.d(tag, callerInfo + " - " + message);
            } else {
                Log.d(tag, message.toString());
            }
        }
    }

    public void error(Exception e) {

        if (!enabled) return;
        if (AppLogger.logLevel <= Log.ERROR) {
            // No caller prefix here; Log.e with a throwable appends its stack trace to the fixed
            // message "error".
            Log.e("love_club", "error", e);
        }
    }

    public void error(Object message) {

        if (!enabled) return;
        if (AppLogger.logLevel <= Log.ERROR) {
            String callerInfo = this.getCallerInfo();
            if (callerInfo != null) {
                Log.e("love_club", callerInfo + " - " + message);
            } else {
                Log.e("love_club", message.toString());
            }
        }
    }

    public void error(String tag, Exception e) {

        if (!enabled) return;
        if (AppLogger.logLevel <= Log.ERROR) {
            Log.e(tag, "error", e);
        }
    }

    public void error(String tag, Object message) {

        if (!enabled) return;
        if (AppLogger.logLevel <= Log.ERROR) {
            String callerInfo = this.getCallerInfo();
            if (callerInfo != null) {
                Log.e(tag, callerInfo + " - " + message);
            } else {
                Log.e(tag, message.toString());
            }
        }
    }

    /**
     * Covers Throwables that are not Exceptions, such as Errors; an argument typed as Exception
     * resolves to error(Exception) instead.
     */
    public void error(Throwable e) {

        if (!enabled) return;
        if (AppLogger.logLevel <= Log.ERROR) {
            Log.e("love_club", "error", e);
        }
    }

    public boolean isEnabled() {

        return enabled;
    }

    public void info(Object message) {

        if (!enabled) return;
        if (AppLogger.logLevel <= Log.INFO) {
            String callerInfo = this.getCallerInfo();
            if (callerInfo != null) {
                Log.i("love_club", callerInfo + " - " + message);
            } else {
                Log.i("love_club", message.toString());
            }
        }
    }

    public void info(String tag, Object message) {

        if (!enabled) return;
        if (AppLogger.logLevel <= Log.INFO) {
            String callerInfo = this.getCallerInfo();
            if (callerInfo != null) {
                Log.i(tag, callerInfo + " - " + message);
            } else {
                Log.i(tag, message.toString());
            }
        }
    }

    public void printJson(String tag, String headString, String rstOrg) {
        // Returns early on domainLogEnabled, yet every line still goes through debug, so output
        // also needs enabled; setEnabled keeps the two flags equal.
        if (!domainLogEnabled) {
            return;
        }
        String order = rstOrg;
        try {
            // Only text starting exactly with { or [ is reformatted with a four-space indent.
            // Leading whitespace or a parse failure leaves the original text unchanged, because
            // the JSONException is swallowed.
            if (order.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(order);
                order = jsonObject.toString(4);
            } else if (order.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(order);
                order = jsonArray.toString(4);
            }
        } catch (JSONException ignored) {
        }
        debug(tag, "\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
        // The header and body are joined, then split again on the system line separator. Each line
        // of the pretty-printed JSON is then logged as its own prefixed entry, between a fixed
        // first and last line.
        headString = headString + AppLogger.lineSeparator + order;
        String[] lines = headString.split(AppLogger.lineSeparator);
        for (String line : lines) {
            debug(tag, "║ " + line);
        }
        debug(tag, "\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
    }

    public void setEnabled(boolean value) {
        enabled = value;
        domainLogEnabled = value;
        // The same value is written under domain_log_save in the version_sp preferences.
        SharedPrefs.getInstance(AppContextHolder.getContext(), "version_sp").putBoolean("domain_log_save", value);
    }

    public void warn(String tag, Object message) {

        if (!enabled) return;
        if (AppLogger.logLevel <= Log.WARN) {
            String callerInfo = this.getCallerInfo();
            if (callerInfo != null) {
                Log.w(tag, callerInfo + " - " + message);
            } else {
                Log.w(tag, message.toString());
            }
        }
    }

}

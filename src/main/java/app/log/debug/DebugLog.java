/*
 * Passes debug lines to KLog.debug; debugObject logs String.valueOf(object), so null prints as
 * "null".
 */
package app.log.debug;

import app.log.KLog;

/**
 * Debug-level log lines, written through KLog.
 */
public final class DebugLog {

    public static void debug(String tag, String message) {
        KLog.debug(tag, message);
    }

    public static void debugObject(Object object) {
        KLog.debug("DebugLog", String.valueOf(object));
    }
}

/*
 * Logs varargs values at a given level, prefixing each message with the caller's file, line and
 * method. Each public method passes its level to printLog, which returns at once when logging is
 * off. Otherwise it walks the stack to find the caller and derives the tag, the message text and
 * the header. It then sends plain levels to LogPrinter, and the JSON and XML types to JsonPrinter
 * or XmlPrinter. The enable flag and the tag settings are static, so they are shared by every
 * call.
 */
package app.log;

import android.text.TextUtils;

import app.log.printer.JsonPrinter;
import app.log.printer.LogPrinter;
import app.log.printer.XmlPrinter;

public final class KLog {
    public static final int VERBOSE = 1;
    public static final int DEBUG = 2;
    public static final int INFO = 3;
    public static final int WARN = 4;
    public static final int ERROR = 5;
    public static final int ASSERT = 6;
    public static final int JSON = 7;
    public static final int XML = 8;

    /**
     * Platform line separator; JsonPrinter joins and splits its output on it.
     */
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");
    private static boolean enabled = true;
    private static String customTag;
    private static boolean useDefaultTag = true;

    public static void debug(String tag, Object... objects) {
        printLog(DEBUG, tag, objects);
    }

    /**
     * A null tag makes the caller's class file name the tag. The single object is wrapped into a
     * one-element array, so its toString becomes the whole message.
     */
    public static void debugObject(Object object) {
        printLog(DEBUG, null, object);
    }

    public static void error(String tag, Object... objects) {
        printLog(ERROR, tag, objects);
    }

    public static void info(String tag, Object... objects) {
        printLog(INFO, tag, objects);
    }

    public static void setEnabled(boolean enabled) {
        KLog.enabled = enabled;
    }

    public static void verbose(String tag, Object... objects) {
        printLog(VERBOSE, tag, objects);
    }

    public static void warn(String tag, Object... objects) {
        printLog(WARN, tag, objects);
    }


    /**
     * One object gives its toString, and several give one numbered line each. For example, ("a",
     * null) becomes a leading newline, then "Param[0] = a" and "Param[1] = null", each ending in a
     * newline. An empty array gives "null".
     */
    private static String buildMessage(Object... objects) {
        if (objects.length > 1) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("\n");
            for (int i = 0; i < objects.length; i++) {
                Object object = objects[i];
                stringBuilder.append("Param")
                        .append("[")
                        .append(i)
                        .append("]")
                        .append(" = ")
                        .append(object == null ? "null" : object.toString())
                        .append("\n");
            }
            return stringBuilder.toString();
        } else if (objects.length == 1) {
            Object object = objects[0];
            return object == null ? "null" : object.toString();
        }
        return "null";
    }

    /**
     * stackIndex selects the frame of the code that called KLog; printLog passes 5, which counts
     * the frames between this point and that caller. Adding or removing a wrapper method in
     * between changes which frame is read.
     */
    private static String[] buildCallerInfo(int stackIndex, String tag, Object... objects) {
        StackTraceElement caller = Thread.currentThread().getStackTrace()[stackIndex];
        String callerClassName = caller.getClassName();
        // Reduces the qualified name to a file name. For example, com.app.Main$1 becomes
        // Main$1.java, and then, by cutting at the first $, Main.java.
        String[] parts = callerClassName.split("\\.");
        if (parts.length > 0) {
            callerClassName = parts[parts.length - 1] + ".java";
        }
        if (callerClassName.contains("$")) {
            callerClassName = callerClassName.split("\\$")[0] + ".java";
        }
        String methodName = caller.getMethodName();
        int lineNumber = caller.getLineNumber();
        String finalTag = tag == null ? callerClassName : tag;

        // With the default tag on, a missing or empty tag falls back to "KLog". With it off,
        // customTag replaces any tag, even one the caller passed in.
        if (useDefaultTag && TextUtils.isEmpty(finalTag))
            finalTag = "KLog";
        else if (!useDefaultTag)
            finalTag = customTag;

        // getLineNumber is negative when no line is known, so the header shows 0 instead.
        if (lineNumber < 0)
            lineNumber = 0;

        String message = "";
        // Only an explicitly null varargs array reaches this branch; a call with no objects still
        // goes through buildMessage and yields "null".
        if (objects == null) {
            message = "Log with null object";
        } else {
            message = buildMessage(objects);
        }
        // Produces a header such as "[ (Main.java:42)#onCreate ] ".
        String stackTrace = "[ (" + callerClassName + ":" + lineNumber + ")#" + methodName + " ] ";
        return new String[]{finalTag, message, stackTrace};
    }

    private static void printLog(int type, String tag, Object... objects) {
        // Checked first so that disabled logging skips the stack walk entirely.
        if (!enabled) {
            return;
        }
        String[] params = buildCallerInfo(5, tag, objects);
        String finalTag = params[0];
        String message = params[1];
        String stackTrace = params[2];
        switch (type) {
            case DEBUG:
            case VERBOSE:
            case INFO:
            case WARN:
            case ERROR:
            case ASSERT:
                // The header is prepended to the message, and the combined text is what LogPrinter
                // cuts into chunks.
                LogPrinter.printChunked(type, finalTag, stackTrace + message);
                break;
            case JSON:
                JsonPrinter.printJson(finalTag, message, stackTrace);
                break;
            case XML:
                XmlPrinter.printXml(finalTag, message, stackTrace);
                break;
        }
    }
}

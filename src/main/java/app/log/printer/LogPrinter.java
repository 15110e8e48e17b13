/*
 * Writes a message to android.util.Log at the level given by KLog's constants. The message is cut
 * into pieces so that each Log call receives at most 4000 characters.
 */
package app.log.printer;

import static app.log.KLog.ASSERT;
import static app.log.KLog.DEBUG;
import static app.log.KLog.ERROR;
import static app.log.KLog.INFO;
import static app.log.KLog.VERBOSE;
import static app.log.KLog.WARN;

import android.util.Log;

public class LogPrinter {

    /**
     * count is the number of full 4000-character chunks. For example, 9500 characters print as
     * [0,4000), [4000,8000) and then the rest, [8000,9500). When the length is an exact multiple,
     * the last substring is empty and an empty line is still printed.
     */
    public static void printChunked(int type, String tag, String msg) {
        int maxLogSize = 4000;
        int length = msg.length();
        int count = length / maxLogSize;

        if (count > 0) {
            for (int i = 0, offset = 0; i < count; i++, offset += maxLogSize) {
                String chunk = msg.substring(offset, offset + maxLogSize);
                printLine(type, tag, chunk);
            }
            String chunk = msg.substring(count * maxLogSize, length);
            printLine(type, tag, chunk);
        } else {
            printLine(type, tag, msg);
        }
    }

    /**
     * Maps each level to the matching Log call, with ASSERT going to Log.wtf. Any other value,
     * JSON and XML included, prints nothing.
     */
    private static void printLine(int type, String tag, String msg) {
        switch (type) {
            case DEBUG:
                Log.d(tag, msg);
                break;
            case VERBOSE:
                Log.v(tag, msg);
                break;
            case INFO:
                Log.i(tag, msg);
                break;
            case WARN:
                Log.w(tag, msg);
                break;
            case ERROR:
                Log.e(tag, msg);
                break;
            case ASSERT:
                Log.wtf(tag, msg);
                break;
        }
    }
}

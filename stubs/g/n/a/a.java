// Stand-in for an unidentified, obfuscated logging library (g.n.a.a), names as the app calls
// them: f(on) turns logging on or off; a(message) and b(tag, message) write to the Android log.
package g.n.a;

import android.util.Log;

public class a {
    private static final String TAG = "Logger";
    private static volatile boolean on = true;

    public static void f(boolean enabled) {
        on = enabled;
    }

    public static void a(Object message) {
        if (on) {
            Log.d(TAG, message instanceof Throwable ? Log.getStackTraceString((Throwable) message) : String.valueOf(message));
        }
    }

    public static void b(String tag, String message) {
        if (on) {
            Log.d(tag, message);
        }
    }
}

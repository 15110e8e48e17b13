// Stand-in for xCrash (xcrash.XCrash), whose native crash capture can't run here. init installs a
// handler for uncaught Java exceptions that writes each crash's stack trace to a file in the log
// directory, then hands the crash on to the handler that was there before.
// InitParameters takes the names the app calls: a(dir) sets the log directory.
package xcrash;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class XCrash {
    public static class InitParameters {
        String logDir;

        public InitParameters a(String logDir) {
            this.logDir = logDir;
            return this;
        }
    }

    public static synchronized int init(Context context, InitParameters params) {
        File dir = new File(params.logDir != null ? params.logDir : context.getFilesDir() + "/tombstones");
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            dir.mkdirs();
            File log = new File(dir, "tombstone_" + System.currentTimeMillis() + "_java.xcrash");
            try (PrintWriter out = new PrintWriter(new FileWriter(log))) {
                out.println("thread: " + thread.getName());
                e.printStackTrace(out);
            } catch (IOException ignored) {
                // the crash still goes on to the previous handler
            }
            if (previous != null) {
                previous.uncaughtException(thread, e);
            }
        });
        return 0;
    }
}

/*
 * Runs work either on the main thread or on one shared background thread.
 */
package com.mt.http.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * A single-thread executor runs submitted tasks one at a time in submit order, so a long task
     * delays every later one.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    public static void runOnUiThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }

    public static void runInThread(Runnable r) {
        WORKER.execute(r);
    }
}

// Stands in for the NetEase IM SDK (com.netease.nimlib), which cannot run here: only the members the app calls.
package com.netease.nimlib.sdk;

import com.netease.nimlib.RelayClient;

import java.util.concurrent.Callable;

/** A relay call run off the main thread; its outcome reaches the callback on the main looper. */
public class AbortableFuture<T> {
    private RequestCallback<T> callback;
    private boolean done;
    private volatile boolean aborted;
    private T result;
    private int code = 200;
    private Throwable error;

    public AbortableFuture(Callable<T> work) {
        RelayClient.WORKER.execute(() -> {
            try {
                T r = work.call();
                finish(r, 200, null);
            } catch (RelayClient.Failure f) {
                finish(null, f.code, null);
            } catch (Throwable e) {
                finish(null, 1000, e);
            }
        });
    }

    private synchronized void finish(T r, int c, Throwable e) {
        result = r;
        code = c;
        error = e;
        done = true;
        deliver();
    }

    public synchronized void setCallback(RequestCallback<T> callback) {
        this.callback = callback;
        deliver();
    }

    private void deliver() {
        RequestCallback<T> cb = callback;
        if (!done || cb == null || aborted) {
            return;
        }
        callback = null;
        RelayClient.onMain(() -> {
            if (aborted) {
                return;
            }
            if (error != null) {
                cb.onException(error);
            } else if (code != 200) {
                cb.onFailed(code);
            } else {
                cb.onSuccess(result);
            }
        });
    }

    /** The callback, if any, is not called after this. */
    public synchronized boolean abort() {
        boolean first = !aborted;
        aborted = true;
        return first;
    }
}

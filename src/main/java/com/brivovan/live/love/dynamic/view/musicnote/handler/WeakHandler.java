/*
 * Delivers each message to a callback held only through a WeakReference, so a queued message does
 * not keep the callback reachable; once it is collected, messages are dropped.
 */
package com.brivovan.live.love.dynamic.view.musicnote.handler;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler that forwards messages to a weakly referenced callback.
 */
public class WeakHandler extends android.os.Handler {

    private WeakReference<HandleCallback> listenerRef;

    public interface HandleCallback {
        void handleMessage(Message msg);
    }

    public WeakHandler(HandleCallback listener) {
        // The no-argument Handler constructor binds to the calling thread's Looper, so a
        // WeakHandler must be created on a thread that has one.
        super();

        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {

        HandleCallback listener = listenerRef.get();
        if (listener != null) {
            listener.handleMessage(msg);
        }

    }

}

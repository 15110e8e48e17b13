package com.brivovan.live.core.listener;

/**
 * A listener kept under its key (AgoraManager.addKeyedListener).
 */
public interface KeyedListener {

    int getKey();

    default void onNotified() {
    }
}

/*
 * Named listener with one callback for entering the foreground and one for entering the
 * background.
 */
package com.brivovan.live.love;

public interface ForegroundListener {
    String name();
    void inForground();
    void inBackground();
}

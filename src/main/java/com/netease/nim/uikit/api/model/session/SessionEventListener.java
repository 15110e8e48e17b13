package com.netease.nim.uikit.api.model.session;

/**
 * The app's handler of the chat screen's events; the screen offers its tappable parts only while
 * one is set.
 */
public interface SessionEventListener {
}

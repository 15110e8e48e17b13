package com.netease.nim.uikit.api.model.main;

/**
 * Gives the texts shown for a contact's online state; the kit holds the one the app sets.
 */
public interface OnlineStateContentProvider {
}

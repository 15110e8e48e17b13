package com.netease.nim.uikit.api;

/**
 * Options handed to NimUIKit.init.
 */
public class UIKitOptions {

    /** Where the kit keeps images, audio and logs. */
    public String appCacheDir;
}

// Stands in for the NetEase IM SDK (com.netease.nimlib), which cannot run here: only the members the app calls.
package com.netease.nimlib.sdk.mixpush;

/** The app's handler of third-party push messages; no push reaches the stand-in. */
public interface MixPushMessageHandler {
}

// Stands in for the NetEase IM SDK (com.netease.nimlib), which cannot run here: only the members the app calls.
package com.netease.nimlib.sdk;

/** The options handed to NIMClient.init; the stand-in reads none of them. */
public class SDKOptions {
}

// Stands in for the NetEase IM SDK (com.netease.nimlib), which cannot run here: only the members the app calls.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

/** Per-message switches; the relay honours enableHistory and enableUnreadCount. */
public class CustomMessageConfig implements Serializable {
    public boolean enableHistory = true;
    public boolean enableRoaming = true;
    public boolean enableSelfSync = true;
    public boolean enablePersist = true;
    public boolean enableUnreadCount = true;
    public boolean enablePush = true;
    public boolean enableRoute = true;
}

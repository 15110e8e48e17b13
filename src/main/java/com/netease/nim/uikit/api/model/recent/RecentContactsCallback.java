package com.netease.nim.uikit.api.model.recent;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.RecentContact;

/**
 * The app's own wording of a recent contact's last message; null keeps the kit's.
 */
public interface RecentContactsCallback {

    String getDigestOfTipMsg(RecentContact recent);

    String getDigestOfAttachment(MsgAttachment attachment);
}

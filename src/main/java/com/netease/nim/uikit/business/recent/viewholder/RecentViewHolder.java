package com.netease.nim.uikit.business.recent.viewholder;

import com.netease.nim.uikit.api.model.recent.RecentContactsCallback;
import com.netease.nimlib.sdk.msg.model.RecentContact;

/**
 * One row of the recent-contacts list: the contact it shows and the text of its last message.
 */
public abstract class RecentViewHolder {

    protected RecentContact recent;
    private RecentContactsCallback callback;

    /** Shows the contact; gives the preview text of its last message. */
    public String bind(RecentContact recent, RecentContactsCallback callback) {
        this.recent = recent;
        this.callback = callback;
        return getContent();
    }

    protected abstract String getContent();

    protected RecentContactsCallback getCallback() {
        return callback;
    }
}

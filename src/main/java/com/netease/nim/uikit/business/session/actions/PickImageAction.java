package com.netease.nim.uikit.business.session.actions;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

/**
 * An input-panel action that picks or takes a picture and sends it.
 */
public abstract class PickImageAction extends BaseAction {

    protected PickImageAction(int iconResId, int titleId) {
        super(iconResId, titleId);
    }

    /** The picture picked or taken. */
    protected abstract void onPicked(File file);

    /** Sends the picture's message through the chat screen. */
    protected void sendMessage(IMMessage message, File file) {
        getContainer().proxy.sendMessage(message, file);
    }
}

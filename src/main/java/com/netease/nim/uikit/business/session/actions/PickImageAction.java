package com.netease.nim.uikit.business.session.actions;

import android.app.Activity;
import android.content.Intent;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

/**
 * An input-panel action that picks or takes a picture and sends it.
 */
public abstract class PickImageAction extends BaseAction {

    protected PickImageAction(int iconResId, int titleId) {
        super(iconResId, titleId);
    }

    /** A picture handed back as a file uri is the one picked. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null
                && "file".equals(data.getData().getScheme())) {
            onPicked(new File(data.getData().getPath()));
        }
    }

    /** The picture picked or taken. */
    protected abstract void onPicked(File file);

    /** Sends the picture's message through the chat screen. */
    protected void sendMessage(IMMessage message, File file) {
        getContainer().proxy.sendMessage(message, file);
    }
}

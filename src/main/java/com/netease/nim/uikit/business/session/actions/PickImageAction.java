package com.netease.nim.uikit.business.session.actions;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.util.List;

/**
 * An input-panel action that picks or takes a picture and sends it.
 */
public abstract class PickImageAction extends BaseAction {

    protected PickImageAction(int iconResId, int titleId) {
        super(iconResId, titleId);
    }

    /** The picture the picture selector (PictureHelper) hands back is the one picked. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        List<LocalMedia> picked = resultCode == Activity.RESULT_OK && data != null ? PictureSelector.obtainMultipleResult(data) : null;
        if (picked != null && !picked.isEmpty()) {
            LocalMedia media = picked.get(0);
            onPicked(new File(media.getRealPath() != null ? media.getRealPath() : media.getPath()));
        }
    }

    /** The picture picked or taken. */
    protected abstract void onPicked(File file);

    /** Sends the picture's message through the chat screen. */
    protected void sendMessage(IMMessage message, File file) {
        getContainer().proxy.sendMessage(message, file);
    }
}

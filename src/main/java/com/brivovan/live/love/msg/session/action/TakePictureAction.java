/*
 * Input panel action that captures a photo and sends it as an image message in the current
 * session. onClick replaces the parent's image picking with PictureHelper.takePhoto. onPicked
 * turns the returned file into an image message named after the file.
 */
package com.brivovan.live.love.msg.session.action;

import com.netease.nim.uikit.business.session.actions.PickImageAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.brivovan.live.R;
import com.brivovan.live.love.common.helper.picture.PictureHelper;
import com.brivovan.live.love.navigation.Navigator;

import java.io.File;

public class TakePictureAction extends PickImageAction {

    public TakePictureAction() {
        super(R.drawable.selector_take_photo, R.string.take_picture);
    }

    @Override
    public void onClick() {


        // When this check fails the click does nothing, so no camera is opened.
        if(!Navigator.checkLiveAvailable(6)){
            return;
        }
        PictureHelper.takePhoto(getActivity());

    }

    @Override
    protected void onPicked(File file) {
        sendMessage(MessageBuilder.createImageMessage(getAccount(), getSessionType(), file, file.getName()),file);
    }

}

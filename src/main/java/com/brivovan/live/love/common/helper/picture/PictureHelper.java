/*
 * Starts the picture selector's screens from an Activity, each through a new
 * PictureSelector.create. Camera and gallery builders are given GlideEngine to load pictures.
 * Their results come back to the Activity under PictureConfig.REQUEST_CAMERA or CHOOSE_REQUEST, so
 * callers must match those request codes. Preview and video playback start without a result code.
 */
package com.brivovan.live.love.common.helper.picture;

import android.app.Activity;
import android.content.Context;

import com.brivovan.live.love.ActivityStack;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * Opens the picture selector's camera, gallery, image preview and video player.
 */
public class PictureHelper {

    public static void takePhoto(Activity activity) {
        // Opens the camera for a picture only, with the shot returned under REQUEST_CAMERA.
        PictureSelector.create(activity).openCamera(PictureMimeType.ofImage()).imageEngine(GlideEngine.INSTANCE).forResult(PictureConfig.REQUEST_CAMERA);
    }

    /** One picture from the gallery, handed back under PictureConfig.CHOOSE_REQUEST. */
    public static void pickImage(Activity activity) {
        // Single-selection mode with the in-gallery camera tile hidden.
        PictureSelector.create(activity).openGallery(PictureMimeType.ofImage()).imageEngine(GlideEngine.INSTANCE)
                .selectionMode(PictureConfig.SINGLE).isCamera(false).forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /** Pictures (up to 9) or one video from the gallery, handed back under PictureConfig.CHOOSE_REQUEST. */
    public static void pickMedia(Activity activity, boolean video) {
        // When video is set, only one video file can be picked; otherwise up to nine pictures. The
        // in-gallery camera tile is hidden in both cases.
        PictureSelector.create(activity).openGallery(video ? PictureMimeType.ofVideo() : PictureMimeType.ofImage())
                .imageEngine(GlideEngine.INSTANCE).maxSelectNum(video ? 1 : 9).isCamera(false).forResult(PictureConfig.CHOOSE_REQUEST);
    }

    public static void openImages(Activity activity, int position, List<LocalMedia> images) {
        PictureSelector.create(activity).openGallery(PictureMimeType.ofImage()).imageEngine(GlideEngine.INSTANCE);
        // Opens the selector's preview over images, starting at index position, and passes 0 as
        // its third argument.
        PictureSelector.create(activity).externalPicturePreview(position, images, 0);
    }

    public static void openVideo(Context context, String url) {
        // A non-Activity context falls back to the Activity that ActivityStack reports as current,
        // because the selector is created from an Activity.
        Activity activity = context instanceof Activity ? (Activity) context : ActivityStack.getCurrentActivity();
        PictureSelector.create(activity).externalPictureVideo(url);
    }
}

// Stand-in for Agora's video-capture module (io.agora.capture.video.camera.CameraVideoManager),
// which drives the device camera through native code: no camera here. It keeps the preview view,
// the capture settings and the preprocessor it is given; the preview stays a plain view.
package io.agora.capture.video.camera;

import android.content.Context;
import android.view.SurfaceView;

public class CameraVideoManager {
    private final Object preprocessor;
    private SurfaceView localPreview;
    private int width, height, frameRate;
    private boolean capturing;
    private boolean frontCamera = true;

    public CameraVideoManager(Context context, Object preprocessor) {
        this.preprocessor = preprocessor;
    }

    public Object getPreprocessor() {
        return preprocessor;
    }

    public void setLocalPreview(SurfaceView view) {
        this.localPreview = view;
    }

    public void setPictureSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void startCapture() {
        capturing = true;
    }

    public void stopCapture() {
        capturing = false;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }
}

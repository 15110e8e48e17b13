/*
 * A SurfaceView that records whether it is attached: active is set after the super attach call and
 * cleared before the super detach call.
 */
package com.brivovan.live.agora.avchat.beauty;

import android.content.Context;
import android.view.SurfaceView;

/**
 * The local camera preview (the beauty-processed frames). Active while it is in a window.
 */
public class MTSurfaceView extends SurfaceView {

    private boolean active;

    public MTSurfaceView(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        active = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        active = false;
        super.onDetachedFromWindow();
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Being attached does not mean the surface exists yet, so this asks the holder's Surface
     * directly.
     */
    public boolean isSurfaceValid() {
        return getHolder().getSurface() != null && getHolder().getSurface().isValid();
    }
}

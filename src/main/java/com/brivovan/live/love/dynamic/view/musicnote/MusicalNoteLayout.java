/*
 * Turns a full-size, centre-cropped ImageView by 3 degrees every 50 ms through a handler message
 * that queues itself again. The loop starts when the view is attached to a window and stops when
 * it is detached. That works out to 60 degrees a second, one full turn about every six seconds.
 */
package com.brivovan.live.love.dynamic.view.musicnote;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brivovan.live.love.dynamic.view.musicnote.handler.WeakHandler;
import com.brivovan.live.love.util.ImageLoader;

/** A spinning record showing a picture (the author's avatar) while it is on screen. */
public class MusicalNoteLayout extends FrameLayout implements WeakHandler.HandleCallback {

    private static final int SPIN = 1;
    private final ImageView record;
    /**
     * Delivers the SPIN messages to handleMessage below.
     */
    private final WeakHandler handler = new WeakHandler(this);

    public MusicalNoteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        record = new ImageView(context);
        record.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(record, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImggeUrl(String url) {
        ImageLoader.loadImage(record, url);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.sendEmptyMessage(SPIN);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the pending SPIN ends the loop; otherwise handleMessage would keep rescheduling
        // itself after the view has left the screen.
        handler.removeMessages(SPIN);
        super.onDetachedFromWindow();
    }

    @Override
    public void handleMessage(Message msg) {
        // The modulo keeps the angle between 0 and 357, so 357 plus 3 wraps to 0.
        record.setRotation((record.getRotation() + 3) % 360);
        // Each message queues the next one, and that is what keeps the record turning.
        handler.sendEmptyMessageDelayed(SPIN, 50);
    }
}

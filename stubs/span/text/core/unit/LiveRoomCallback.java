// Stand-in for the span library the app imports as span.text.core (a renamed SimplifySpan): the
// network image unit, which the app calls unit.LiveRoomCallback: an image of a given size loaded
// from a URL (with Glide) and drawn in the text view once it arrives.
package span.text.core.unit;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class LiveRoomCallback extends ImageSpan {

    public LiveRoomCallback(final TextView textView, String url, int width, int height) {
        super(textView.getContext(), null, width, height);
        Glide.with(textView).asBitmap().load(url).into(new CustomTarget<Bitmap>(width, height) {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                bitmap = resource;
                textView.invalidate();
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                bitmap = null;
            }
        });
    }
}

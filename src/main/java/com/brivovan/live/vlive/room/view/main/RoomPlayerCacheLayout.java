/*
 * Inflates room_player_cache_layout into itself as its own children. The one- and two-argument
 * constructors delegate to the three-argument one, passing null attributes and a zero default
 * style when these are left out, so inflation runs exactly once whichever constructor creates the
 * view.
 */
package com.brivovan.live.vlive.room.view.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.brivovan.live.R;

public class RoomPlayerCacheLayout extends RelativeLayout {

    public RoomPlayerCacheLayout(Context context) {
        this(context, null, 0);
    }

    public RoomPlayerCacheLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomPlayerCacheLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflateView(context);
    }

    private void inflateView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.room_player_cache_layout, this);
    }
}

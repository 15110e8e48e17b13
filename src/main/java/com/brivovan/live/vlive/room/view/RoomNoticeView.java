/*
 * A notice banner that inflates its own layout and shows a background image with coloured text set
 * through setViewInfo. Its close button first calls an optional listener and then hides the
 * banner. setIsMaster controls whether that close button is visible, so only a master view offers
 * it.
 */
package com.brivovan.live.vlive.room.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivovan.live.R;
import com.brivovan.live.love.util.ImageLoader;

public class RoomNoticeView extends RelativeLayout {
    private ImageView bgImage;
    private TextView textView;
    private View closeButton;

    private View.OnClickListener closeListener;

    public RoomNoticeView(Context context) {
        this(context, null);
    }

    public RoomNoticeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomNoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(
                R.layout.room_notice_view, this, true);

        bgImage = findViewById(R.id.room_notice_view_bg);
        textView = findViewById(R.id.room_notice_view_text);
        closeButton = findViewById(R.id.room_notice_view_close);

        // The listener runs before the banner hides, and the banner hides even when no listener is
        // set.
        closeButton.setOnClickListener(view -> {
            if (closeListener != null) {
                closeListener.onClick(view);
            }

            setVisibility(GONE);
        });
    }

    public void setCloseListener(OnClickListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setIsMaster(boolean isMaster) {
        if (isMaster) {
            closeButton.setVisibility(VISIBLE);
        } else {
            closeButton.setVisibility(GONE);
        }
    }

    /**
     * color must be a string that Color.parseColor accepts, such as #RRGGBB; anything else makes
     * it throw IllegalArgumentException.
     */
    public void setViewInfo(String url, String text, String color) {
        ImageLoader.loadImage(bgImage, url, 0);

        textView.setText(text);
        textView.setTextColor(Color.parseColor(color));
    }



}

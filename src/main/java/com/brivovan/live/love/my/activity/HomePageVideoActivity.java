/*
 * Reads a HomePageVideo from the intent and plays its URL in a VideoView, with nothing to stop or
 * save on close.
 */
package com.brivovan.live.love.my.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.VideoView;

import com.brivovan.live.R;
import com.brivovan.live.keep.bean.http.HomePageVideoResponse;
import com.brivovan.live.ui.activitys.BaseActivity;

/**
 * Plays the user's profile video handed over by Navigator (openPage "homepage_video") under the
 * "data" extra, looping until the screen is closed.
 */
public class HomePageVideoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page_video);
        HomePageVideoResponse.HomePageVideo data = (HomePageVideoResponse.HomePageVideo) getIntent().getSerializableExtra("data");
        VideoView videoView = findViewById(R.id.home_page_video);
        // finish does not end onCreate, so the return is needed to keep a missing object or an
        // empty URL from reaching the player.
        if (data == null || TextUtils.isEmpty(data.getVideo_url())) {
            finish();
            return;
        }
        // Looping is set in the prepared callback because the MediaPlayer exists only from that
        // point.
        videoView.setOnPreparedListener(mp -> mp.setLooping(true));
        videoView.setVideoURI(Uri.parse(data.getVideo_url()));
        // start may be called before preparing ends, and the VideoView begins playing once it is
        // ready.
        videoView.start();
    }
}

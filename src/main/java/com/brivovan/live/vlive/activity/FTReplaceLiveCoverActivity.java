/*
 * Loads the current cover from the live_cover_url extra, then opens the system content picker for
 * images; when a picture comes back, it returns the picture's URI string as live_cover_path with
 * RESULT_OK and closes. The back button finishes without setting a result, so the caller gets
 * RESULT_CANCELED.
 */
package com.brivovan.live.vlive.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.brivovan.live.R;
import com.brivovan.live.love.util.ImageLoader;
import com.brivovan.live.ui.activitys.BaseActivity;

/**
 * Shows the live's current cover and lets the host pick a picture for a new one; the picked
 * picture goes back to the caller as live_cover_path.
 */
public class FTReplaceLiveCoverActivity extends BaseActivity {

    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replace_live_cover);
        ImageView cover = findViewById(R.id.replace_live_cover_image);
        String url = getIntent().getStringExtra("live_cover_url");
        // With no live_cover_url extra the image view keeps whatever its layout shows.
        if (url != null) {
            ImageLoader.loadImage(cover, url);
        }
        findViewById(R.id.replace_live_cover_back).setOnClickListener(v -> finish());
        findViewById(R.id.replace_live_cover_choose).setOnClickListener(v ->
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker may return no Intent, for example on cancel, so data is null-checked before
        // its URI is read.
        Uri picked = data == null ? null : data.getData();
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && picked != null) {
            setResult(RESULT_OK, new Intent().putExtra("live_cover_path", picked.toString()));
            finish();
        }
    }
}

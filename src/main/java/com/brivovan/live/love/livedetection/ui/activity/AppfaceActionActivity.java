package com.brivovan.live.love.livedetection.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.brivovan.live.R;
import com.brivovan.live.ui.activitys.BaseActivity;

/**
 * Stands in for the face-action liveness check (camera plus a vendor liveness service, neither
 * available here): it says so and verifies nothing, so the user stays unverified.
 */
public class AppfaceActionActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText(R.string.face_verify_unavailable);
        setContentView(text);
    }
}

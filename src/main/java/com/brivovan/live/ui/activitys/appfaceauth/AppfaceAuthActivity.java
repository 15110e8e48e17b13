/*
 * Shows the plain page layout with the face-auth title. BaseActivity.onCreate runs first, so
 * orientation, the status bar and handIntent are already set up when the layout is set.
 */
package com.brivovan.live.ui.activitys.appfaceauth;

import android.os.Bundle;
import android.widget.TextView;

import com.brivovan.live.R;
import com.brivovan.live.ui.activitys.BaseActivity;

/** Real-person verification, opened by Navigator (appface_auth, with extra realpersoncomplete). */
public class AppfaceAuthActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_page);
        ((TextView) findViewById(R.id.plain_page_title)).setText(R.string.page_face_auth);
    }
}

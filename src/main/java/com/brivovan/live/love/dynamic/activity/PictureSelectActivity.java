package com.brivovan.live.love.dynamic.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.brivovan.live.R;
import com.brivovan.live.ui.activitys.BaseActivity;

/** Picture choice for a new post, opened by Navigator.openPictureSelect (extras fromPublic, type, media_list). */
public class PictureSelectActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_page);
        ((TextView) findViewById(R.id.plain_page_title)).setText(R.string.page_picture_select);
    }
}

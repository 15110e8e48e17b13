package com.brivovan.live.love.my.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.brivovan.live.R;
import com.brivovan.live.ui.activitys.BaseActivity;

/** Profile editing, opened from the me tab and Navigator (useredit, app_faceEdit). */
public class EditUserActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_page);
        ((TextView) findViewById(R.id.plain_page_title)).setText(R.string.page_edit_user);
    }
}

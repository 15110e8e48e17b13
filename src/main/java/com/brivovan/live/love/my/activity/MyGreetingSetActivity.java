package com.brivovan.live.love.my.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.brivovan.live.R;
import com.brivovan.live.ui.activitys.BaseActivity;

/** The user's greetings, opened by Navigator (autosayhi) and after a greeting is added. */
public class MyGreetingSetActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_page);
        ((TextView) findViewById(R.id.plain_page_title)).setText(R.string.page_greeting_set);
    }
}

package com.brivovan.live.love.my.price;

import android.os.Bundle;
import android.widget.TextView;

import com.brivovan.live.R;
import com.brivovan.live.ui.activitys.BaseActivity;

/** Superior-host verification, opened by Navigator (superior_verify), the live request and the guide dialog. */
public class SuperiorGirlActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_page);
        ((TextView) findViewById(R.id.plain_page_title)).setText(R.string.page_superior_verify);
    }
}

/*
 * Shows the shared plain-page layout with only its title set to the default-area string; nothing
 * is loaded or edited here.
 */
package com.brivovan.live.love.my.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.brivovan.live.R;
import com.brivovan.live.ui.activitys.BaseActivity;

/** The user's default location, opened by Navigator (defaultLocation). */
public class UserDefaultAreaActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // PriceSettingActivity uses this same layout, so only the title set below tells the two
        // apart.
        setContentView(R.layout.activity_plain_page);
        ((TextView) findViewById(R.id.plain_page_title)).setText(R.string.page_default_area);
    }
}

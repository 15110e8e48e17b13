/*
 * A single switch bound to the "setting_imdnd_night" value in the user's SpUtils store. The switch
 * is set from the stored value on open, and each toggle writes straight back, so the screen has no
 * save step.
 */
package com.brivovan.live.love.my.activity;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.brivovan.live.R;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.ui.activitys.BaseActivity;

/**
 * Harassment settings: night do-not-disturb (no ringing for calls 21:00–08:00).
 */
public class HarassActivity extends BaseActivity {

    private static final String KEY_NIGHT = "setting_imdnd_night";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_harass);
        CompoundButton night = findViewById(R.id.harass_night_switch);
        // The stored value comes back as an Object and is cast to Boolean, with false when it was
        // never set.
        night.setChecked((Boolean) UserLoginInfo.getInstance().getSpUtils().get(KEY_NIGHT, false));
        night.setOnCheckedChangeListener((button, checked) -> UserLoginInfo.getInstance().getSpUtils().put(KEY_NIGHT, checked));
        findViewById(R.id.harass_back).setOnClickListener(v -> finish());
    }
}

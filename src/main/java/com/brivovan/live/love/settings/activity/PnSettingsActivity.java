/*
 * The only view is built in code: a switch that is read from and written straight back to the
 * session's settings.
 */
package com.brivovan.live.love.settings.activity;

import android.os.Bundle;
import android.widget.Switch;

import com.brivovan.live.R;
import com.brivovan.live.love.UserSession;
import com.brivovan.live.ui.activitys.BaseActivity;

/** Push notification settings: one switch kept in the user's settings ("push_notify"). */
public class PnSettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Switch notify = new Switch(this);
        notify.setId(R.id.settings_push_switch);
        notify.setText(R.string.push_notify);
        // With no stored value, the switch starts on.
        notify.setChecked(UserSession.getInstance().getSettings().getBoolean("push_notify", true));
        // Each toggle is saved at once, so nothing needs saving when the screen is left.
        notify.setOnCheckedChangeListener((b, on) -> UserSession.getInstance().getSettings().putBoolean("push_notify", on));
        setContentView(notify);
    }
}

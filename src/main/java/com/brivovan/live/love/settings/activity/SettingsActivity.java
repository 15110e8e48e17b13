/*
 * The whole screen is a single logout button built in code.
 */
package com.brivovan.live.love.settings.activity;

import android.os.Bundle;
import android.widget.Button;

import com.brivovan.live.R;
import com.brivovan.live.love.login.session.UserSession;
import com.brivovan.live.ui.activitys.BaseActivity;

/** Settings of the me tab: log out. */
public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.settings);
        Button logout = new Button(this);
        logout.setId(R.id.settings_logout);
        logout.setText(R.string.logout);
        logout.setOnClickListener(v -> {
            // Logs out through the login session first; finishAffinity then closes this activity
            // and those below it in the task, so Back cannot return to logged-in screens.
            UserSession.getInstance().logout();
            finishAffinity();
        });
        setContentView(logout);
    }
}

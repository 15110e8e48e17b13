package com.netease.nim.uikit;

import android.app.Activity;
import android.app.AlertDialog;

import com.netease.nim.uikit.api.NimUIKit;

import java.lang.ref.WeakReference;

/**
 * The IM kit's app-wide watches and the dialog shown when the session has ended elsewhere.
 */
public class NIMInitManager {

    private static NIMInitManager instance;

    public static synchronized NIMInitManager getInstance() {
        if (instance == null) {
            instance = new NIMInitManager();
        }
        return instance;
    }

    /**
     * Registers (or drops) the app-wide IM watches. The IM stand-in sends no app-wide notices
     * (system broadcasts, kicks from another device), so there is nothing to watch yet.
     */
    public void init(boolean register) {
    }

    /**
     * Shows the message in a dialog the user must confirm; confirming logs the IM kit out and
     * closes the screen. Nothing shows when the screen is gone or finishing.
     */
    public void showKickOutDialog(String message, WeakReference<? extends Activity> activityRef) {
        Activity activity = activityRef == null ? null : activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    NimUIKit.logout();
                    activity.finish();
                })
                .show();
    }
}

package com.brivovan.live.love.profile.dialog;

import com.brivovan.live.love.UserSession;
import com.brivovan.live.love.util.PrefStore;

/** Lets the complete-info prompt show at most once a day. */
public class CompleteInfoHelper {
    private static final String KEY = "complete_info_dialog_time";
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private static final CompleteInfoHelper INSTANCE = new CompleteInfoHelper();

    public static CompleteInfoHelper getInstance() {
        return INSTANCE;
    }

    /** True at most once a day; a true answer counts as shown. */
    public boolean shouldShowDialog() {
        PrefStore settings = UserSession.getInstance().getSettings();
        long now = System.currentTimeMillis();
        if (now - settings.getLong(KEY, 0) < DAY) {
            return false;
        }
        settings.putLong(KEY, now);
        return true;
    }
}

package com.brivovan.live.love.util.startup;

import android.app.Application;

import com.brivovan.live.base.utils.SharedPrefs;
import com.brivovan.live.love.common.utils.AppLogger;

import java.io.File;

import app.beauty.resource.SenseResourceManager;

/**
 * First step of the asynchronous start: the log switch that AppLogger.setEnabled saved
 * ("domain_log_save" in version_sp) is turned back on after a restart, as xCrash is from the same
 * flag. The face-effect resources get their folder (files/sense/), which the pay config's
 * download needs at every login.
 */
public class StartupInitializer {

    public static void init(Application application) {
        if ((Boolean) SharedPrefs.getInstance(application, "version_sp").get("domain_log_save", false)) {
            AppLogger.getInstance().setEnabled(true);
        }
        SenseResourceManager.getInstance().initialize(application, application.getFilesDir().getPath() + File.separator + "sense" + File.separator);
    }
}

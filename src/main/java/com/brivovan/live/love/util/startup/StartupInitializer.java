package com.brivovan.live.love.util.startup;

import android.app.Application;

import com.brivovan.live.common.config.language.LanguageHelper;

/** First start-up step: the application's resources take the app language. */
public class StartupInitializer {

    public static void init(Application application) {
        LanguageHelper.init(application);
        LanguageHelper.getInstance().applyLanguage(application);
    }
}

// Stand-in for the Facebook SDK's app-event analytics (com.facebook.appevents.AppEventsLogger):
// no network here; nothing is sent.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;

public class AppEventsLogger {
    public static void activateApp(Application application) {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }
}

/*
 * Watches each activity's lifecycle to decide when the app goes to the background and when it
 * comes back. It keeps static counters and a static background timestamp that other code reads
 * through isInBackground and isBackgroundTimeValid. When the stop count catches up with the start
 * count, onActivityStopped records the time, turns IM notifications on and schedules
 * backgroundRunnable one second later. A create, start or resume in between clears the timestamp,
 * so that runnable then exits without telling listeners. Resume also makes the activity current in
 * ActivityStack, turns IM notifications off, runs any location update deferred by the last
 * background trip and reapplies the language.
 */
package com.brivovan.live.love;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;

import com.adjust.sdk.Adjust;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.brivovan.live.common.config.language.LanguageHelper;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.love.common.utils.AppLogger;
import com.brivovan.live.love.util.track.EventTracker;

import java.lang.ref.WeakReference;
import java.util.Map;

public class AppForegroundTracker implements Application.ActivityLifecycleCallbacks, ForegroundListener {
    /**
     * Static, so they count across all tracker instances; only startedCount and stoppedCount are
     * ever compared, and the other three are only incremented.
     */
    private static int resumedCount, pausedCount, startedCount, stoppedCount, destroyedCount;
    final String tag = AppForegroundTracker.class.getSimpleName();
    int activityCount = 0;
    String[] locationPermissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * Mirrors the last value sent to NIMClient.toggleNotification; because it starts at true, the
     * first resume sends false.
     */
    private static boolean msgPushEnabled = true;
    /**
     * Set when the app goes to the background and consumed by the next resume.
     */
    private static boolean pendingLocationUpdate = false;
    /**
     * Keyed by name(), so a second listener with the same name replaces the first. The weak
     * references let listeners be collected without unregistering, and cleared ones are skipped.
     */
    Map<String, WeakReference<ForegroundListener>> listeners = new ArrayMap<>();
    Handler handler = new Handler(Looper.getMainLooper());
    Runnable backgroundRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads the shared timestamp when the runnable runs, one second after it was
            // scheduled; a create, start or resume in that second has reset it to 0, which ends
            // the run here.
            long timestamp = backgroundTimestamp;
            if (timestamp <= 0) {
                Log.d(tag, "inbackground end for not in back");
                return;
            }
            // Listeners are told only once TimeUtil.checkIsTimeOut reports the timestamp timed out
            // against a limit of 10; otherwise the run ends and nothing here schedules it again.
            if (!TimeUtil.checkIsTimeOut(timestamp, 10)) {
                Log.d(tag, "inbackground end for not in time limit");
                return;
            }

            for (WeakReference<ForegroundListener> listener : listeners.values()) {
                if (listener == null || listener.get() == null) {
                    continue;
                }
                listener.get().inBackground();
            }
            Log.d(tag, "inbackground start launch");
            handler.removeCallbacks(this);
        }
    };
    Runnable foregroundRunnable = new Runnable() {
        @Override
        public void run() {

            for (WeakReference<ForegroundListener> listener : listeners.values()) {
                if (listener == null || listener.get() == null) {
                    continue;
                }
                listener.get().inForground();
            }
            handler.removeCallbacks(this);
        }
    };

    /**
     * Calls NIMClient only when the wanted state differs from msgPushEnabled, so repeated resumes
     * or stops don't toggle it again.
     */
    private void updateMsgNotification(boolean enableMsgPush) {
        if (enableMsgPush == msgPushEnabled) {
            return;
        }
        AppLogger.getInstance().debug("enableMsgNotification-->enableMsgPush:" + msgPushEnabled + ",enable:" + enableMsgPush);
        msgPushEnabled = enableMsgPush;
        NIMClient.toggleNotification(enableMsgPush);
    }

    /**
     * The app counts as being in the background while a non-zero timestamp is stored.
     */
    public static boolean isInBackground() {
        return backgroundTimestamp > 0;
    }
    /**
     * Outside the background this is always valid. Inside, the limit is
     * max_enter_backgroud_seconds from the pay config, turned into milliseconds (300 seconds gives
     * 300000), and the result turns false once checkIsTimeOut reports the timestamp older than
     * that.
     */
    public static boolean isBackgroundTimeValid() {
        if (backgroundTimestamp <= 0) {
            return true;
        }
        if (UserSession.getInstance().getPayBean() == null) {
            return false;
        }
        long durationTime = UserSession.getInstance().getPayBean().getApp_conf().max_enter_backgroud_seconds * 1000;
        if (TimeUtil.checkIsTimeOut(backgroundTimestamp, durationTime)) {
            return false;
        }
        return true;
    }
    /**
     * Keeps the earliest entry time: a second call while the timestamp is already set leaves it
     * alone.
     */
    public static void markEnterBackground() {
        if (backgroundTimestamp > 0) {
            return;
        }
        backgroundTimestamp = System.currentTimeMillis();
    }
    /**
     * Clears the timestamp only while more activities have started than stopped, that is while at
     * least one is still visible.
     */
    public static void resetBackgroundIfActive() {
        if (startedCount > stoppedCount) {
            backgroundTimestamp = 0;
        }
    }
    static long backgroundTimestamp = 0;
    public void addListener(ForegroundListener listener) {
        if (listener == null) {
            return;
        }

        listeners.put(listener.name(), new WeakReference<>(listener));
    }

    /** Removes the listener, unless another one has replaced it under the same name. */
    public void removeListener(ForegroundListener listener) {
        WeakReference<ForegroundListener> ref = listeners.get(listener.name());
        if (ref != null && ref.get() == listener) {
            listeners.remove(listener.name());
        }
    }

    @Override
    public void inBackground() {
        Log.d(tag, "inbackground start");
        // The one-second delay gives a quick return to the foreground the chance to clear
        // backgroundTimestamp before any listener hears of the trip.
        handler.postDelayed(backgroundRunnable, 1000);
    }

    @Override
    public void inForground() {
        handler.post(foregroundRunnable);
    }

    @Override
    public String name() {
        return null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Rescales this activity's display metrics to a 375 dp design width.
        ScreenAdapter.adaptScreen(activity, 375);
        backgroundTimestamp = 0;
        activityCount++;
        // Only on API 27, this excludes the whole window and its descendants from autofill.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
            activity.getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Counterpart of the push in onActivityResumed.
        ActivityStack.finishAndRemove(new WeakReference<>(activity));
        destroyedCount++;
        activityCount--;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Adjust.onPause();
        pausedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Adjust.onResume();
        backgroundTimestamp = 0;
        ActivityStack.push(new WeakReference<>(activity));
        ActivityStack.setCurrentActivity(new WeakReference<>(activity));
        resumedCount++;
        updateMsgNotification(false);
        // Runs at most once per background trip, and only when AndPermission reports the location
        // permissions granted.
        if (pendingLocationUpdate) {
            pendingLocationUpdate = false;
            boolean hasPermission = com.yanzhenjie.permission.AndPermission.hasPermissions(activity, locationPermissions);
            if (hasPermission) {
                UserLoginInfo.getInstance().getUpdateLocationHelper().updateLocation(false, activity);
            }
        }
        LanguageHelper.getInstance().applyLanguage(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        backgroundTimestamp = 0;
        // Pairs with onPageEnd in onActivityStopped, both keyed by the activity's simple class
        // name.
        EventTracker.onPageStart(activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        EventTracker.onPageEnd(activity.getClass().getSimpleName());
        stoppedCount++;
        // every started activity has stopped: the app went to the background
        if (startedCount <= stoppedCount) {
            pendingLocationUpdate = true;
            backgroundTimestamp = System.currentTimeMillis();
            updateMsgNotification(true);
            inBackground();
        }
    }

}

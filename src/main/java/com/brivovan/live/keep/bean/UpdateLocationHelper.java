/*
 * Finds the newest last-known fix among the enabled location providers and keeps it across calls.
 * cdlocation starts at 0, so until setCdlocation(1) is called only forced updates do any work.
 */
package com.brivovan.live.keep.bean;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Refreshes the user's last known location when the pay config's cdlocation asks for it (1), or
 * when forced. Callers check the location permission first.
 */
public class UpdateLocationHelper {
    private int cdlocation;
    private Location location;

    public void setCdlocation(int cdlocation) {
        this.cdlocation = cdlocation;
    }

    @SuppressLint("MissingPermission")
    public void updateLocation(boolean force, Activity activity) {
        if (!force && cdlocation != 1) {
            return;
        }
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        try {
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                // A reading replaces the held fix only if it is strictly newer, so a fix kept from
                // an earlier call outlives older readings.
                if (last != null && (location == null || last.getTime() > location.getTime())) {
                    location = last;
                }
            }
        } catch (SecurityException e) {
            // A missing permission stops the scan here; fixes stored before the exception remain.
            e.printStackTrace();
        }
    }
}

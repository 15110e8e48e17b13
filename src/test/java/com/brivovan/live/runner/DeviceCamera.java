/*
 * Fakes the camera app for Robolectric tests: install makes a camera activity resolve
 * image-capture intents and adds this monitor, which answers each capture start by writing a
 * solid-colour 160x120 JPEG to the requested output uri and then posting the result back to the
 * starting activity.
 */
package com.brivovan.live.runner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.test.platform.app.InstrumentationRegistry;

import java.io.OutputStream;

/**
 * The phone's camera for the start command: it answers a capture (MediaStore.ACTION_IMAGE_CAPTURE,
 * the picture selector's camera) with a photo written to the capture's EXTRA_OUTPUT, then hands
 * the asking activity RESULT_OK, as the camera app does once its shutter is pressed.
 */
class DeviceCamera extends Instrumentation.ActivityMonitor {

    static void install(Context context) {
        ComponentName camera = new ComponentName("com.android.camera", "com.android.camera.Camera");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        // Implicit activity intents match only filters that carry CATEGORY_DEFAULT, so without it
        // the capture would not resolve to the camera.
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(camera, capture);
        // The no-argument monitor receives onStartActivity for every activity start, so the
        // filtering is done there.
        InstrumentationRegistry.getInstrumentation().addMonitor(new DeviceCamera());
    }

    @Override
    public Instrumentation.ActivityResult onStartActivity(Context who, Intent intent, Bundle options) {
        Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Any other start, a capture with no output uri, or one from a non-activity context passes
        // through untouched.
        if (!MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction()) || output == null || !(who instanceof Activity)) {
            return null;
        }
        Bitmap photo = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF2A8CAD);
        // Stays RESULT_CANCELED if opening or compressing throws.
        int result = Activity.RESULT_CANCELED;
        try (OutputStream out = who.getContentResolver().openOutputStream(output)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            result = Activity.RESULT_OK;
        } catch (Exception e) {
            System.out.println("camera: " + e);
        }
        // Copied into an effectively final local for the lambda.
        int code = result;
        // Posted rather than delivered inline, so the result arrives after startActivity returns,
        // when the test idles the main looper.
        new Handler(Looper.getMainLooper()).post(() -> shadowOf((Activity) who).receiveResult(intent, code, null));
        return null;
    }
}

/*
 * Walks a user who is not yet allowed to go live from the live tab's start button to the
 * application form and through its photo task. The form built from the started intent must list
 * two tasks with the price setting disabled. Its first task opens the profile page, while the
 * older form's task opens SuperiorGirlActivity instead. After a picked photo is uploaded and the
 * profile is sent, pausing and resuming the form must enable the price setting, which is why the
 * form's controller is kept.
 */
package com.brivovan.live.vlive;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivovan.live.R;
import com.brivovan.live.keep.HomeActivity;
import com.brivovan.live.love.AppTestSupport;
import com.brivovan.live.love.BehindCheckApp;
import com.brivovan.live.love.my.price.SuperiorGirlActivity;
import com.brivovan.live.ui.activitys.login.PerfectDataActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * L2: a user not yet allowed to go live is sent from the hall's start button to the application's tasks; the old form
 * shows the same state. The photo task's profile page uploads a picked photo and sends it with the profile: Go live opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindCheckApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LiveRequestNewActivityTest {
    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void startLiveLeadsToTheApplication() throws Exception {
        // login returns the home intent, so HomeActivity is built with it for the fresh account
        // 5550421.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, AppTestSupport.login("5550421", 2)).setup().get();
        // The grant is made on the application's shadow, so it holds for every activity built in
        // this test.
        Shadows.shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        home.findViewById(R.id.home_tab_live).performClick();
        // The main looper is paused, so it is idled to let the live tab's content attach before
        // its start button is looked up.
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.start_live_layout).performClick();
        // The one-element array lets the lambda store the intent it found; await polls until the
        // home activity has started one.
        Intent[] next = new Intent[1];
        AppTestSupport.await(() -> (next[0] = Shadows.shadowOf(home).getNextStartedActivity()) != null);
        // The controller is kept, not only the activity, so the form can be paused and resumed at
        // the end.
        ActivityController<LiveRequestNewActivity> form = Robolectric.buildActivity(LiveRequestNewActivity.class, next[0]).setup();
        LiveRequestNewActivity apply = form.get();
        RecyclerView tasks = apply.findViewById(R.id.rv_verify_info);
        // The task rows arrive from the server, so the test waits for exactly two of them.
        AppTestSupport.await(() -> tasks.getChildCount() == 2);
        assertFalse(apply.findViewById(R.id.setting_price).isEnabled());
        TextView go = tasks.getChildAt(0).findViewById(R.id.tv_to_avatar_score);
        assertEquals("Go", go.getText().toString());
        go.performClick();
        // The click starts the profile page directly, so the next started intent is read without
        // waiting.
        Intent profile = Shadows.shadowOf(apply).getNextStartedActivity();
        assertEquals(PerfectDataActivity.class.getName(), profile.getComponent().getClassName());

        // The older form is built for the same user; it must reach the same disabled price setting
        // once its data loads.
        LiveRequestActivity old = Robolectric.buildActivity(LiveRequestActivity.class, new Intent(home, LiveRequestActivity.class)).setup().get();
        AppTestSupport.await(() -> !old.findViewById(R.id.setting_price).isEnabled());
        old.findViewById(R.id.tv_to_avatar_score).performClick();
        assertEquals(SuperiorGirlActivity.class.getName(), Shadows.shadowOf(old).getNextStartedActivity().getComponent().getClassName());

        // The profile page is built from the intent the task started, with whatever extras that
        // intent carries.
        PerfectDataActivity perfect = Robolectric.buildActivity(PerfectDataActivity.class, profile).setup().get();
        perfect.findViewById(R.id.perfect_photo).performClick(); // the gallery hands back one picture
        Intent gallery = Shadows.shadowOf(perfect).getNextStartedActivity();
        // The picked picture is a three-byte temporary .jpg file.
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF});
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        // The gallery's result is delivered to the profile page as a successful pick of this one
        // LocalMedia, packed by PictureSelector.
        Shadows.shadowOf(perfect).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        View done = perfect.findViewById(R.id.perfect_done);
        assertFalse(done.isEnabled()); // until the upload answers
        AppTestSupport.await(done::isEnabled);
        done.performClick(); // nickname and sex as they stand
        AppTestSupport.await(perfect::isFinishing);
        // The resume is the point where the form must pick up the finished photo task; the await
        // after it expects the price setting to become enabled.
        form.pause().resume();
        AppTestSupport.await(() -> apply.findViewById(R.id.setting_price).isEnabled());
    }
}

package io.agora.vlive.ui.live;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.brivovan.live.R;
import com.brivovan.live.agora.avchat.helper.AgoraManager;
import com.brivovan.live.keep.HomeActivity;
import com.brivovan.live.love.AppTestSupport;
import com.brivovan.live.love.BehindCheckApp;
import com.brivovan.live.love.navigation.Navigator;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.lang.ref.WeakReference;

import io.agora.vlive.RoomInfoCache;

import static org.junit.Assert.assertEquals;

/** L3: the host names the live on the prepare screen and starts it; after the countdown the room is on air. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindCheckApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LivePrepareActivityTest {
    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    /** Logs in the phone, starts a live named title from the prepare screen, returns the room once on air. */
    public static LiveOnActivity startLive(String phone, String title) throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, AppTestSupport.login(phone, 2)).setup().get();
        Navigator.startLivePrepare(new WeakReference<>(home));
        LivePrepareActivity prepare = Robolectric.buildActivity(LivePrepareActivity.class,
                Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        View start = prepare.findViewById(R.id.btn_start_live);
        // the go-live status has arrived: the start button is unlocked
        AppTestSupport.await(() -> Shadows.shadowOf(start.getBackground()).getCreatedFromResId() == R.drawable.shape_live_start_live_bg);
        ((EditText) prepare.findViewById(R.id.live_video_pre_pare_name_edit)).setText(title);
        start.performClick();
        Intent room = Shadows.shadowOf(prepare).getNextStartedActivity();
        LiveOnActivity on = Robolectric.buildActivity(LiveOnActivity.class, room).setup().get();
        View countdown = on.findViewById(R.id.start_layout);
        ImageView step = on.findViewById(R.id.room_start_live_time);
        // the countdown has shown its steps and gone
        AppTestSupport.await(() -> step.getDrawable() != null && countdown.getVisibility() == View.GONE);
        return on;
    }

    @Test
    public void hostStartsALive() throws Exception {
        LiveOnActivity on = startLive("5550401", "Evening talk");
        assertEquals(AgoraManager.CallType.PARTY, AgoraManager.getInstance().getCallType());
        assertEquals("Evening talk", RoomInfoCache.getInstance().getRoomName());
    }
}

/*
 * Checks that the RING type registers exactly one receiver for ringer mode changes. A change
 * broadcast must reload the ring while keeping that count at one instead of adding another, and
 * release must unregister it.
 */
package com.brivovan.live.agora.avchat.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;

import org.robolectric.RuntimeEnvironment;

import com.brivovan.live.app.context.AppContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The call's ringtone: it follows the ringer mode while it rings and lets go when released. */
@RunWith(RobolectricTestRunner.class)
public class AVChatSoundPlayerTest {

    @Test
    public void ringWatchesTheRingerModeUntilReleased() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        // Only a query for matching receivers; the counts come from the shadow application.
        Intent ringerChanged = new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION);

        AVChatSoundPlayer.getInstance().setRingerType(AVChatSoundPlayer.RingerTypeEnum.RING);
        assertEquals(1, shadowOf(app).getReceiversForIntent(ringerChanged).size());

        // A change of ringer mode loads the ring again, still watching once.
        ((AudioManager) app.getSystemService(AudioManager.class)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // The receiver runs when the main looper is idled, so the count below is taken after it
        // has handled the change.
        app.sendBroadcast(ringerChanged);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(app).getReceiversForIntent(ringerChanged).size());

        // After release no receiver may match, so the count drops to zero.
        AVChatSoundPlayer.getInstance().release();
        assertEquals(0, shadowOf(app).getReceiversForIntent(ringerChanged).size());
    }
}

/*
 * A single MediaPlayer field is shared by play, stop and release, all synchronized on the one
 * instance; release is the only place the player is freed and cleared.
 */
package com.brivovan.live.love.room.constants;

import android.media.MediaPlayer;

/**
 * Plays one sound file at a time for the room's effects; a new play stops the one before.
 */
public class SoundPlayer {

    private static final SoundPlayer INSTANCE = new SoundPlayer();
    private MediaPlayer player;

    public static SoundPlayer getInstance() {
        return INSTANCE;
    }

    public synchronized void play(String path) {
        release();
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            // A finished sound frees its own player, so player is null again afterwards.
            player.setOnCompletionListener(mp -> release());
            player.prepare();
            player.start();
        } catch (Exception e) {
            // A failure in setDataSource, prepare or start frees the half-built player rather than
            // leaving it set.
            release();
        }
    }

    /**
     * Stops but does not free: the player stays held until the next play or release.
     */
    public synchronized void stop() {
        if (player != null && player.isPlaying()) {
            player.stop();
        }
    }

    public synchronized void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}

/*
 * Plays one of two bundled sound resources through a SoundPool on the ring stream and follows
 * changes of the system ringer mode. setRingerType picks the resource and loop flag, then
 * loadSound runs initSoundPool, which releases any earlier stream and sound, builds the pool once
 * and registers a ringer-mode receiver. Loading is asynchronous, and the load-complete listener
 * starts playback only if the ringer is still in normal mode. When the mode changes, the receiver
 * reruns setRingerType with the stored type, so the sound stops or restarts to match.
 */
package com.brivovan.live.agora.avchat.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.SoundPool;

import com.brivovan.live.R;
import com.brivovan.live.app.context.AppContextHolder;
import com.brivovan.live.love.common.utils.AppLogger;

public class AVChatSoundPlayer {

    private Context context;

    private boolean looping; // 是否循环播放
    private boolean receiverRegistered = false; // 是否已经注册监听
    private SoundPool soundPool; // 系统音频资源播放池
    private int loadedSoundId; // 加载了的声音id
    private int playingStreamId; // 正在播放的steamID
    private RingerModeReceiver ringerModeReceiver;
    private AudioManager audioManager;
    /**
     * Stays -1 until the pool is first built; the receiver ignores broadcasts while it is -1 and
     * compares against it to spot a real mode change.
     */
    private int lastRingerMode = -1;
    private RingerTypeEnum ringerType;

    /**
     * Runs after each asynchronous load. A zero loadedSoundId means release() ran after the load
     * began, so the finished sample is not played; the ringer mode is checked again because it may
     * have changed during loading.
     */
    private SoundPool.OnLoadCompleteListener loadCompleteListener = new SoundPool.OnLoadCompleteListener() {
        @Override
        public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
            if (loadedSoundId == 0) {
                return;
            }
            //加载完成时正常播放
            if (status == 0 && audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                // play
                int volume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
                // Loop count -1 repeats until stop() and 0 plays once; the stream id is kept so
                // release() can stop it.
                playingStreamId = soundPool.play(loadedSoundId, volume, volume, 1, looping ? -1 : 0, 1);
            }
        }
    };

    /**
     * 音频铃声资源枚举
     */
    public enum RingerTypeEnum {
        RING,
        CASTLE_MUSIC
    }

    public AVChatSoundPlayer() {
        context = AppContextHolder.getContext();
    }

    // 初始化播放池
    private void initSoundPool() {
        // Stops and unloads the previous sound and unregisters the receiver first, so only one
        // sound and one registration exist at a time.
        this.release();

        // The pool, AudioManager and first ringer mode are set up once; release() does not null
        // the pool, so later loads reuse it.
        if (soundPool == null) {
            soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);
            soundPool.setOnLoadCompleteListener(loadCompleteListener);
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            lastRingerMode = audioManager.getRingerMode();
        }

        registerRingerReceiver(true);
    }

    /**
     * 获取单例
     */
    private static AVChatSoundPlayer instance;

    public static AVChatSoundPlayer getInstance() {
        if (instance == null) {
            synchronized (AVChatSoundPlayer.class) {
                if (instance == null) {
                    instance = new AVChatSoundPlayer();
                }
            }
        }
        return instance;
    }

    private void loadSound(int soundID) {
        this.initSoundPool(); // 准备资源池
        // 异步加载响铃声音
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            loadedSoundId = soundPool.load(context, soundID, 1);
        }
    }

    // 设置并播放铃声
    public synchronized void setRingerType(RingerTypeEnum ringerType) {
        this.ringerType = ringerType;
        int ringer = 0;
        switch (ringerType) {
            case RING:
                ringer = R.raw.avchat_ring;
                looping = true;
                break;
            case CASTLE_MUSIC:
                looping = false;
                ringer = R.raw.castle_music;
                break;
            default:
                break;
        }

        if (ringer != 0) {
            this.loadSound(ringer);
        }
    }


    // 停止播放, 释放资源
    public void release() {
        // Ids go back to 0 after stopping and unloading, so a late load-complete callback does
        // nothing and a second release() skips these calls.
        if (soundPool != null) {
            if (playingStreamId != 0) {
                soundPool.stop(playingStreamId);
                playingStreamId = 0;
            }

            if (loadedSoundId != 0) {
                soundPool.unload(loadedSoundId);
                loadedSoundId = 0;
            }
        }

        // unregister ringer mode receiver
        if (receiverRegistered) {
            this.registerRingerReceiver(false);
        }
    }

    /**
     * 注册/注销监听系统铃声模式变化的广播
     */
    private void registerRingerReceiver(boolean register) {
        if (ringerModeReceiver == null) {
            ringerModeReceiver = new RingerModeReceiver();
        }

        if (register) {
            receiverRegistered = true;
            IntentFilter ringFilter = new IntentFilter();
            ringFilter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
            context.registerReceiver(ringerModeReceiver, ringFilter);
        } else {
            try {
                // Unregistering a receiver the context does not hold throws; the error is logged
                // and the flag is cleared anyway.
                context.unregisterReceiver(ringerModeReceiver);
            } catch (Exception e) {
                AppLogger.getInstance().error(e);
            }

            receiverRegistered = false;
        }
    }

    private class RingerModeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (lastRingerMode == -1 || lastRingerMode == audioManager.getRingerMode()) {
                return;
            }

            // Example: the ringer goes from normal to vibrate, lastRingerMode becomes vibrate, and
            // setRingerType releases the ringing stream and skips loading; going back to normal
            // loads and plays it again.
            if (intent.getAction().equals(AudioManager.RINGER_MODE_CHANGED_ACTION)) {
                lastRingerMode = audioManager.getRingerMode();
                // 重新载入铃声
                setRingerType(ringerType);
            }
        }
    }
}

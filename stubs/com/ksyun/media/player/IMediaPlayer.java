// Stand-in for the KSY video player (com.ksyun.media.player) IMediaPlayer: player listeners.
package com.ksyun.media.player;

public interface IMediaPlayer {

    /** Info code: the first video frame is rendered. */
    int MEDIA_INFO_VIDEO_RENDERING_START = 3;

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }
}

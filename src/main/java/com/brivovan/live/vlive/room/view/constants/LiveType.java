/*
 * Names the two live room media kinds, video and audio, as enum constants.
 */
package com.brivovan.live.vlive.room.view.constants;

public enum LiveType {
    /**
     * 视频
     */
    video,
    /**
     * 音频
     */
    audio
}

/*
 * A mutable, Serializable holder for one room user: every field has a getter and a setter, so list
 * code can update a user in place when a seat, mute or live state changes.
 */
package com.brivovan.live.keep.bean.live;

import java.io.Serializable;

/** A user of a live room as the room lists send it: id, name, seat state and mic/camera state. */
public class BaseRoomUserInfo implements Serializable {
    /**
     * uid is a String here, while several response beans use int, so compare as strings or convert
     * explicitly.
     */
    private String uid;
    private String nickname;
    private int status;
    /**
     * A long, so an ordering key larger than the int range still fits.
     */
    private long sort;
    /**
     * audioMuted and videoMuted are ints, not booleans, so callers compare numbers.
     */
    private int audioMuted;
    private int videoMuted;
    private int livestate;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getSort() {
        return sort;
    }

    public void setSort(long sort) {
        this.sort = sort;
    }

    public int getAudioMuted() {
        return audioMuted;
    }

    public void setAudioMuted(int audioMuted) {
        this.audioMuted = audioMuted;
    }

    public int getVideoMuted() {
        return videoMuted;
    }

    public void setVideoMuted(int videoMuted) {
        this.videoMuted = videoMuted;
    }

    public int getLivestate() {
        return livestate;
    }

    public void setLivestate(int livestate) {
        this.livestate = livestate;
    }
}

package com.brivovan.live.keep.bean;

import java.io.Serializable;
import java.util.List;

/** A live room as the hall lists show it, handed on to the room screen. */
public class HallMasterData implements Serializable {
    private String roomid;
    private String chatRoomid;
    private String appface;
    private String nickname;
    private String roombg;
    private String roomname;
    private String pull_stream;
    private String flag;
    private int follow;
    private int live_type;
    private int channel_type;
    private int enterType;
    private int online_num;
    private int pk_flg;
    private RoomHonor honor;
    private List<LiveTag> live_tags;
    private long originalTime;
    private long actualLuckTime;

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getChatRoomid() {
        return chatRoomid;
    }

    public void setChatRoomid(String chatRoomid) {
        this.chatRoomid = chatRoomid;
    }

    public String getAppface() {
        return appface;
    }

    public void setAppface(String appface) {
        this.appface = appface;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRoombg() {
        return roombg;
    }

    public void setRoombg(String roombg) {
        this.roombg = roombg;
    }

    public String getRoomname() {
        return roomname;
    }

    public String getPull_stream() {
        return pull_stream;
    }

    public void setPull_stream(String pull_stream) {
        this.pull_stream = pull_stream;
    }

    public String getFlag() {
        return flag;
    }

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public int getLive_type() {
        return live_type;
    }

    public void setLive_type(int live_type) {
        this.live_type = live_type;
    }

    public int getChannel_type() {
        return channel_type;
    }

    public void setChannel_type(int channel_type) {
        this.channel_type = channel_type;
    }

    public int getEnterType() {
        return enterType;
    }

    public int getOnline_num() {
        return online_num;
    }

    public int getPk_flg() {
        return pk_flg;
    }

    public RoomHonor getHonor() {
        return honor;
    }

    public List<LiveTag> getLive_tags() {
        return live_tags;
    }

    public long getOriginalTime() {
        return originalTime;
    }

    public void setOriginalTime(long originalTime) {
        this.originalTime = originalTime;
    }

    public long getActualLuckTime() {
        return actualLuckTime;
    }

    public void setActualLuckTime(long actualLuckTime) {
        this.actualLuckTime = actualLuckTime;
    }

    /** A tag shown on a live card. */
    public static class LiveTag implements Serializable {
        private String tag;
        private int tag_type;

        public String getTag() {
            return tag;
        }

        public int getTag_type() {
            return tag_type;
        }
    }
}

/*
 * Extends BaseRoomUserInfo with a room user's face, sex, level, flag, location, score, role and
 * honor. It is Serializable, so it can travel with room data. Nearly every field has both a getter
 * and a setter, so room code can update a user in place. The exceptions are
 * fans_rank_score_format, which is read-only, and isVideo, which can only be set. selecte is a
 * plain local flag.
 */
package com.brivovan.live.keep.bean;

import com.brivovan.live.keep.bean.live.BaseRoomUserInfo;
import java.io.Serializable;

/** A user in a live room (audience, broadcaster or master) with face, level, seat and score. */
public class RoomUserInfo extends BaseRoomUserInfo implements Serializable {
    private String appface;
    private int sex;
    private int level;
    private String flag;
    private int head_honor_id;
    private String location;
    /**
     * score and its formatted strings are set separately. setScore does not refresh score_format
     * or user_score_format, so callers must update both to keep them consistent.
     */
    private long score;
    private String score_format;
    private String user_score_format;
    private String fans_rank_score_format;
    /**
     * setter, realtimeMuted, mystery, role_type, member and live_invisible are ints with getters
     * and setters; their values are read as given.
     */
    private int setter;
    private int realtimeMuted;
    private int isVideo;
    private int mystery;
    private int role_type;
    private int member;
    private int live_invisible;
    /**
     * May be null; setHonor replaces the whole honor object rather than merging into it.
     */
    private RoomHonor honor;
    /**
     * Not transient, so it is serialized along with the rest of the user.
     */
    private boolean selecte;

    public String getAppface() {
        return appface;
    }

    public void setAppface(String appface) {
        this.appface = appface;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public int getHead_honor_id() {
        return head_honor_id;
    }

    public void setHead_honor_id(int head_honor_id) {
        this.head_honor_id = head_honor_id;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public long getScore() {
        return score;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public String getScore_format() {
        return score_format;
    }

    public void setScore_format(String score_format) {
        this.score_format = score_format;
    }

    public String getUser_score_format() {
        return user_score_format;
    }

    public void setUser_score_format(String user_score_format) {
        this.user_score_format = user_score_format;
    }

    public String getFans_rank_score_format() {
        return fans_rank_score_format;
    }

    public int getSetter() {
        return setter;
    }

    public void setSetter(int setter) {
        this.setter = setter;
    }

    public int getRealtimeMuted() {
        return realtimeMuted;
    }

    public void setRealtimeMuted(int realtimeMuted) {
        this.realtimeMuted = realtimeMuted;
    }

    public void setIsVideo(int isVideo) {
        this.isVideo = isVideo;
    }

    public int getMystery() {
        return mystery;
    }

    public void setMystery(int mystery) {
        this.mystery = mystery;
    }

    public int getRole_type() {
        return role_type;
    }

    public void setRole_type(int role_type) {
        this.role_type = role_type;
    }

    public int getMember() {
        return member;
    }

    public void setMember(int member) {
        this.member = member;
    }

    public int getLive_invisible() {
        return live_invisible;
    }

    public void setLive_invisible(int live_invisible) {
        this.live_invisible = live_invisible;
    }

    public RoomHonor getHonor() {
        return honor;
    }

    public void setHonor(RoomHonor honor) {
        this.honor = honor;
    }

    public boolean isSelecte() {
        return selecte;
    }

    public void setSelecte(boolean selecte) {
        this.selecte = selecte;
    }
}

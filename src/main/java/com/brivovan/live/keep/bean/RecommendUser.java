/*
 * Row data for recommendation grids, read through getters only. getItemType hands the type field
 * to the multi-item adapter, which picks a row layout by that value. User rows use the profile
 * fields, while tabs holds the Banner list of a banner row. Trade, Skill and Banner are
 * Serializable like the row itself, so a whole row can pass through an Intent.
 */
package com.brivovan.live.keep.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/** A row of the discover grids and of related users: a user (type 0) or a banner row (type 1). */
public class RecommendUser implements MultiItemEntity, Serializable {
    private int type;
    private String uid;
    private String nickname;
    private String appface;
    private String appface_webp;
    private int sex;
    private String age;
    private int level;
    private int verifyLevel;
    private int isVerfy;
    /** 1 paired in a room (room_id), 2 live. */
    private int paring;
    private String room_id;
    private int online;
    private String intro;
    private String distance;
    private Trade trade;
    private List<Skill> skill;
    private List<Banner> tabs;

    /**
     * The adapter calls this to choose the layout of each row, so type values must match the item
     * types the adapter has registered.
     */
    @Override
    public int getItemType() { return type; }
    public String getUid() { return uid; }
    public String getNickname() { return nickname; }
    public String getAppface() { return appface; }
    public String getAppface_webp() { return appface_webp; }
    public int getSex() { return sex; }
    public String getAge() { return age; }
    public int getLevel() { return level; }
    public int getVerifyLevel() { return verifyLevel; }
    public int getIsVerfy() { return isVerfy; }
    public int getParing() { return paring; }
    public String getRoom_id() { return room_id; }
    public int getOnline() { return online; }
    public String getIntro() { return intro; }
    public String getDistance() { return distance; }
    public Trade getTrade() { return trade; }
    public List<Skill> getSkill() { return skill; }
    public List<Banner> getTabs() { return tabs; }

    public static class Trade implements Serializable {
        private String name;

        public String getName() { return name; }
    }

    /**
     * A skill carries two separate names, name and girl_name, both read as given.
     */
    public static class Skill implements Serializable {
        private String name;
        private String girl_name;

        public String getName() { return name; }
        public String getGirl_name() { return girl_name; }
    }
}

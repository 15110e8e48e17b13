/*
 * Wraps the reply that fills a user's card: the profile sits two levels down, under data and then
 * userinfo, and each level starts null, so readers call getData() and then getUserinfo(), checking
 * both. UserTipsInfo carries the profile, counts, price text and honor; 10 of its 18 fields also
 * have setters.
 */
package com.brivovan.live.keep.bean;

import com.mt.http.bean.HttpBaseResponse;
import java.io.Serializable;

/** A user card in a room. */
public class UserTipsResponse extends HttpBaseResponse implements Serializable {
    /**
     * Null until set; nothing in this class fills it.
     */
    private UserTipsData data;

    public UserTipsData getData() {
        return data;
    }

    /**
     * A holder for userinfo only; it adds no fields of its own.
     */
    public static class UserTipsData implements Serializable {
        private UserTipsInfo userinfo;

        public UserTipsInfo getUserinfo() {
            return userinfo;
        }
    }

    /**
     * No field has an initializer, so ints start at 0 and strings and honor at null until filled;
     * a card that never received a level reads as level 0.
     */
    public static class UserTipsInfo implements Serializable {
        /**
         * uid is text here while UserLoginInfo keeps it as an int; UserLoginInfo.isSelf takes this
         * text form directly.
         */
        private String uid;
        private String nickname;
        private String original_name;
        private String appface;
        private String flag;
        private int sex;
        private int age;
        private int level;
        private int verifyLevel;
        private int fansCount;
        private int follow;
        private int isVideo;
        /**
         * failTip and video_price are strings, so any number in video_price must be parsed before
         * arithmetic.
         */
        private String failTip;
        private String video_price;
        private int role_type;
        private int setter;
        private RoomHonor honor;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getOriginal_name() {
            return original_name;
        }

        public String getAppface() {
            return appface;
        }

        public String getFlag() {
            return flag;
        }

        public int getSex() {
            return sex;
        }

        public int getAge() {
            return age;
        }

        public int getLevel() {
            return level;
        }

        public int getVerifyLevel() {
            return verifyLevel;
        }

        public int getFansCount() {
            return fansCount;
        }

        public int getFollow() {
            return follow;
        }

        public int getIsVideo() {
            return isVideo;
        }

        public String getFailTip() {
            return failTip;
        }

        public String getVideo_price() {
            return video_price;
        }

        public int getRole_type() {
            return role_type;
        }

        public int getSetter() {
            return setter;
        }

        public RoomHonor getHonor() {
            return honor;
        }

        /**
         * Declared apart from the other fields but part of the same object; it has both a getter
         * and a setter.
         */
        private String location;

        public String getLocation() {
            return location;
        }

        // Setters of the fields a room's cached user fills (RoomLayerFragment.showUserInfoDialog
        // copies them through BeanPropertiesUtil, which writes only through setters).
        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setAppface(String appface) {
            this.appface = appface;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setRole_type(int role_type) {
            this.role_type = role_type;
        }

        public void setSetter(int setter) {
            this.setter = setter;
        }

        public void setHonor(RoomHonor honor) {
            this.honor = honor;
        }

        public void setLocation(String location) {
            this.location = location;
        }
    }
}

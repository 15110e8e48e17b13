/*
 * Wraps one user's profile for a room or profile screen. ToUserRoom bundles identity, verification
 * flags, social counts, wallet figures and profile details such as skills and tag groups, all read
 * through getters. realpersoncomplete is the one field with a setter. UserImpression is a separate
 * one-line text item that shares the FeatureItem interface with TagResponse.ChildTag, so
 * impressions and skills can be listed by the same adapter.
 */
package com.brivovan.live.keep.bean.http.like;

import com.mt.http.bean.HttpBaseResponse;
import java.util.List;

/**
 * A user's profile and wallet figures.
 */
public class ToUserRoomInfoResponse extends HttpBaseResponse {
    private ToUserRoom data;

    public ToUserRoom getData() {
        return data;
    }

    /**
     * Serializable, so it can travel in an Intent or Bundle; for that to work, every list element
     * type must be serializable as well, which holds for String and for TagResponse's Tags and
     * ChildTag.
     */
    public static class ToUserRoom implements java.io.Serializable {
        private int uid;
        private int sex;
        private int realpersoncomplete;
        private int is_complete_info;
        private int verifyLevel;
        private int bindphone;
        private int appuser;
        private String appface;
        private String nickname;
        private int followCount;
        private int fansCount;
        private int friendCount;
        private int coin;
        private int gold;
        private int bean;
        private int firstpay;
        private String intro;
        /**
         * A list of strings here, while MatchVShowResponse keeps a field of the same name as an
         * int, so the two cannot be read the same way.
         */
        private List<String> realtime;
        /** How many posts the user has. */
        private int dynamic_num;

        public int getUid() {
            return uid;
        }

        public int getSex() {
            return sex;
        }

        public int getRealpersoncomplete() {
            return realpersoncomplete;
        }

        /**
         * The only setter on this type, so this is the one field a caller can change after the
         * answer arrives; every other field keeps the value it was parsed with.
         */
        public void setRealpersoncomplete(int realpersoncomplete) {
            this.realpersoncomplete = realpersoncomplete;
        }

        public int getIs_complete_info() {
            return is_complete_info;
        }

        public int getVerifyLevel() {
            return verifyLevel;
        }

        public int getBindphone() {
            return bindphone;
        }

        public int getAppuser() {
            return appuser;
        }

        public String getAppface() {
            return appface;
        }

        public String getNickname() {
            return nickname;
        }

        public int getFollowCount() {
            return followCount;
        }

        public int getFansCount() {
            return fansCount;
        }

        public int getFriendCount() {
            return friendCount;
        }

        public int getCoin() {
            return coin;
        }

        public int getGold() {
            return gold;
        }

        public int getBean() {
            return bean;
        }

        public int getFirstpay() {
            return firstpay;
        }

        public String getIntro() {
            return intro;
        }

        public int getDynamic_num() {
            return dynamic_num;
        }

        public List<String> getRealtime() {
            return realtime;
        }

        /**
         * These fields come after the getters above, but declaration order has no effect on access
         * or parsing; they are read like the others.
         */
        private String trade;
        private String marriage;
        private List<String> speak_lang;
        private String live_location;
        /**
         * Skills reuse ChildTag, whose getText returns the tag name, so the list can be handed to
         * the features adapter without conversion.
         */
        private List<com.brivovan.live.keep.bean.http.my.TagResponse.ChildTag> skills;
        /**
         * Each Tags entry is a group with an int id and its own ChildTag list, so showing all tags
         * needs a walk over both levels.
         */
        private List<com.brivovan.live.keep.bean.http.my.TagResponse.Tags> tag;

        public String getTrade() { return trade; }
        public String getMarriage() { return marriage; }
        public List<String> getSpeak_lang() { return speak_lang; }
        public String getLive_location() { return live_location; }
        public List<com.brivovan.live.keep.bean.http.my.TagResponse.ChildTag> getSkills() { return skills; }
        public List<com.brivovan.live.keep.bean.http.my.TagResponse.Tags> getTag() { return tag; }
    }

    /** One impression line shown on a profile. */
    public static class UserImpression implements com.brivovan.live.love.my.adapter.FeaturesAdapter.FeatureItem {
        /**
         * Final and set only by the constructor, so an impression's text never changes; a null
         * passed in is kept and returned as null.
         */
        private final String text;

        public UserImpression(String text) {
            this.text = text;
        }

        /**
         * Implements the FeatureItem text accessor, the same method ChildTag overrides, which lets
         * impressions and skill tags share one list.
         */
        public String getText() {
            return text;
        }
    }
}

/*
 * Plain holder of a seat's number, owner flag and occupant, set and read through setters and
 * getters; the nested user type likewise holds the occupant's profile, gift count and stream
 * flags. Nothing here links seats together, so the grid's consistency rests on whoever fills these
 * objects.
 */
package com.brivovan.live.vlive.model;

/**
 * One seat of the room's seat grid: its number, whether it is the owner's, and the user on it
 * (null for an empty seat).
 */
public class LiveSeatInfo {
    /**
     * Stored as given; nothing checks it against the grid size or for two seats with the same
     * number.
     */
    private int seatIndex;
    private boolean owner;
    /**
     * Setting this to null empties the seat while the index and owner flag stay unchanged.
     */
    private SeatUserInfo userInfo;

    /**
     * Getters and setters read and overwrite the field directly, with no validation.
     */
    public int getSeatIndex() {
        return seatIndex;
    }

    public void setSeatIndex(int seatIndex) {
        this.seatIndex = seatIndex;
    }

    public boolean isOwner() {
        return owner;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    public SeatUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(SeatUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * The user on a seat. micOn/videoOn hold the server's audio/video flags (above 0 means on);
     * remote is false for the logged-in user.
     */
    public static class SeatUserInfo {
        private String uid;
        private String nickname;
        private String avatar;
        private String areaIcon;
        /**
         * honorId, gender and leaveStatus are kept as raw ints; this class gives none of their
         * values a meaning.
         */
        private int honorId;
        private int gender;
        /**
         * The gift count is kept as text, so any arithmetic on it needs the caller to parse it
         * first.
         */
        private String giftNum;
        private boolean remote;
        /**
         * Only the resulting booleans are stored, so the server's original flag value is not kept.
         */
        private boolean micOn;
        private boolean videoOn;
        private int leaveStatus;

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

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getAreaIcon() {
            return areaIcon;
        }

        public void setAreaIcon(String areaIcon) {
            this.areaIcon = areaIcon;
        }

        public int getHonorId() {
            return honorId;
        }

        public void setHonorId(int honorId) {
            this.honorId = honorId;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getGiftNum() {
            return giftNum;
        }

        public void setGiftNum(String giftNum) {
            this.giftNum = giftNum;
        }

        public boolean isRemote() {
            return remote;
        }

        public void setRemote(boolean remote) {
            this.remote = remote;
        }

        public boolean isMicOn() {
            return micOn;
        }

        public void setMicOn(boolean micOn) {
            this.micOn = micOn;
        }

        public boolean isVideoOn() {
            return videoOn;
        }

        public void setVideoOn(boolean videoOn) {
            this.videoOn = videoOn;
        }

        public int getLeaveStatus() {
            return leaveStatus;
        }

        public void setLeaveStatus(int leaveStatus) {
            this.leaveStatus = leaveStatus;
        }
    }
}

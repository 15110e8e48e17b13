/*
 * Carries one feed post and decides which list row shows it. Extending TranslateModel gives every
 * post its own translated text and flags, and implementing MultiItemEntity lets a multi-type
 * adapter ask getItemType for each row, which looks only at video and imgs. CommentData wraps a
 * post together with the target of a comment, so a comment dialog gets both through one
 * serializable object. Every field of Dynamic has a getter and, except honor, a setter.
 */
package com.brivovan.live.keep.bean.dynamic;

import com.brivovan.live.keep.bean.RoomHonor;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A feed post: its author, text, pictures or video, visibility and counts (likes, gifts,
 * comments). from is "1" for a post reached through a recommendation. The list row type follows
 * the media: 1 one picture, 2 a video, 3 two pictures, 4 a grid, 5 none.
 */
public class Dynamic extends TranslateModel implements MultiItemEntity, Serializable {

    private String dynamic_id;
    private String uid;
    private String uname;
    private String appface;
    private int sex;
    private int age;
    private int level;
    private int verifyLevel;
    private int isVerfy;
    private int onlineflg;
    private String content;
    /**
     * imgs may be null or empty; getItemType treats both as no pictures.
     */
    private List<DynamicImg> imgs;
    private DynamicImg video;
    private String time;
    private int visible;
    private int paring;
    private String room_id;
    /**
     * from is text, so compare it with equals("1"), not ==.
     */
    private String from;
    private int noticeflg;
    /**
     * zanflg and zannum are separate fields; changing one leaves the other as it was, so code that
     * toggles zanflg adjusts zannum itself.
     */
    private int zanflg;
    private int zannum;
    private int giftnum;
    private int comment_num;

    /**
     * Recomputed from the current video and imgs on every call, so setting either later changes
     * the row type the next time the row is bound.
     */
    @Override
    public int getItemType() {
        // The video check comes first, so a post with a video and three pictures gives type 2, not
        // 4.
        if (video != null) {
            return 2;
        }
        int count = imgs == null ? 0 : imgs.size();
        // Traced: null or 0 pictures gives 5, 1 gives 1, 2 gives 3, and 3, 9 or any larger count
        // gives 4; with DynamicEmpty returning 0, the six row types never collide.
        return count == 0 ? 5 : count == 1 ? 1 : count == 2 ? 3 : 4;
    }

    public String getDynamic_id() {
        return dynamic_id;
    }

    public void setDynamic_id(String dynamic_id) {
        this.dynamic_id = dynamic_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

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

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getVerifyLevel() {
        return verifyLevel;
    }

    public void setVerifyLevel(int verifyLevel) {
        this.verifyLevel = verifyLevel;
    }

    public int getIsVerfy() {
        return isVerfy;
    }

    public void setIsVerfy(int isVerfy) {
        this.isVerfy = isVerfy;
    }

    public int getOnlineflg() {
        return onlineflg;
    }

    public void setOnlineflg(int onlineflg) {
        this.onlineflg = onlineflg;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<DynamicImg> getImgs() {
        return imgs;
    }

    public void setImgs(List<DynamicImg> imgs) {
        this.imgs = imgs;
    }

    public DynamicImg getVideo() {
        return video;
    }

    public void setVideo(DynamicImg video) {
        this.video = video;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public int getParing() {
        return paring;
    }

    public void setParing(int paring) {
        this.paring = paring;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public int getNoticeflg() {
        return noticeflg;
    }

    public void setNoticeflg(int noticeflg) {
        this.noticeflg = noticeflg;
    }

    public int getZanflg() {
        return zanflg;
    }

    public void setZanflg(int zanflg) {
        this.zanflg = zanflg;
    }

    public int getZannum() {
        return zannum;
    }

    public void setZannum(int zannum) {
        this.zannum = zannum;
    }

    public int getGiftnum() {
        return giftnum;
    }

    public void setGiftnum(int giftnum) {
        this.giftnum = giftnum;
    }

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    /**
     * What a comment dialog works on: the post, whom a private comment goes to, and the comment a
     * reply answers. commentType 0 posts a public comment, 1 sends a private message.
     */
    public static class CommentData implements Serializable {

        /**
         * A plain holder: nothing here checks that receiverId, commentId or reply agree with
         * commentType, so whoever builds it sets them together.
         */
        private String receiverId;
        private String type;
        private String form;
        /**
         * Holds a reference, not a copy: changes made through getDynamic() reach the same Dynamic
         * object the builder set, until the CommentData is serialized and read back, which yields
         * a separate post.
         */
        private Dynamic dynamic;
        private String commentNickName;
        private String commentAppFace;
        /**
         * commentId starts at 0 and commentNickName and commentAppFace at null while no reply
         * target has been set.
         */
        private int commentId;
        private int position;
        /**
         * commentType defaults to 0, so a CommentData left unset takes the public-comment case.
         */
        private int commentType;
        private boolean reply;

        public boolean isReply() {
            return reply;
        }

        public void setReply(boolean reply) {
            this.reply = reply;
        }

            public String getReceiverId() {
            return receiverId;
        }

        public void setReceiverId(String receiverId) {
            this.receiverId = receiverId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getForm() {
            return form;
        }

        public void setForm(String form) {
            this.form = form;
        }

        public Dynamic getDynamic() {
            return dynamic;
        }

        public void setDynamic(Dynamic dynamic) {
            this.dynamic = dynamic;
        }

        public String getCommentNickName() {
            return commentNickName;
        }

        public void setCommentNickName(String commentNickName) {
            this.commentNickName = commentNickName;
        }

        public String getCommentAppFace() {
            return commentAppFace;
        }

        public void setCommentAppFace(String commentAppFace) {
            this.commentAppFace = commentAppFace;
        }

        public int getCommentId() {
            return commentId;
        }

        public void setCommentId(int commentId) {
            this.commentId = commentId;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getCommentType() {
            return commentType;
        }

        public void setCommentType(int commentType) {
            this.commentType = commentType;
        }
    }

    /** The author's honor frame, drawn around the avatar. */
    private RoomHonor honor;

    /**
     * honor, declared just above after the nested class, belongs to Dynamic itself; with no setter
     * declared, code that fills posts through setters leaves it null, and this getter then returns
     * null.
     */
    public RoomHonor getHonor() {
        return honor;
    }
}

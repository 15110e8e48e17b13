/*
 * Carries one interaction on the user's own post as read-only data: every field has a getter and
 * none a setter. Its media use the same DynamicImg type as Dynamic, and video and imgs both start
 * null.
 */
package com.brivovan.live.keep.bean.dynamic;

import java.io.Serializable;
import java.util.List;

/** One interaction on the user's post (a like or a comment): who, when, what, and the post's media. */
public class DynamicLoveMsg implements Serializable {

    private String dynamic_id;
    private String uid;
    private String uname;
    private String appface;
    /**
     * sex is text here, as in DynamicComment, not an int as in Dynamic.
     */
    private String sex;
    private int level;
    private String time;
    private String content;
    private DynamicImg video;
    private List<DynamicImg> imgs;

    public String getDynamic_id() {
        return dynamic_id;
    }

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getAppface() {
        return appface;
    }

    public String getSex() {
        return sex;
    }

    public int getLevel() {
        return level;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public DynamicImg getVideo() {
        return video;
    }

    public List<DynamicImg> getImgs() {
        return imgs;
    }
}

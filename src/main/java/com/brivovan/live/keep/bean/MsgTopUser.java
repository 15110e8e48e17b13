/*
 * One tile of the message tab's top strip, read through one-line getters. uid and contact are the
 * only fields that can change after creation. contact holds a recent-contact object kept alongside
 * the data. list holds MsgMatchTag entries, each a tag text plus an icon.
 */
package com.brivovan.live.keep.bean;

import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/** One tile of the messages tab's top strip: a user, a contact entry or the match tile. */
public class MsgTopUser {
    private String uid;
    private String nickname;
    private String appface_webp;
    private int online;
    private String friendlevel;
    private String title;
    private String icon;
    private String tag;
    private String uri_type;
    private String uri_url;
    private List<MsgMatchTag> list;
    /**
     * transient, so Java serialization and any serializer that honors the modifier skip it. It is
     * set only in code through setContact and stays null until then.
     */
    private transient RecentContact contact;

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getNickname() { return nickname; }
    public String getAppface_webp() { return appface_webp; }
    public int getOnline() { return online; }
    public String getFriendlevel() { return friendlevel; }
    public String getTitle() { return title; }
    public String getIcon() { return icon; }
    public String getTag() { return tag; }
    public String getUri_type() { return uri_type; }
    public String getUri_url() { return uri_url; }
    public List<MsgMatchTag> getList() { return list; }
    public RecentContact getContact() { return contact; }
    public void setContact(RecentContact contact) { this.contact = contact; }

    public static class MsgMatchTag {
        private String tag;
        private String icon;

        public String getTag() { return tag; }
        public String getIcon() { return icon; }
    }
}

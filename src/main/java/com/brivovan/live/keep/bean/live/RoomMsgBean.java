/*
 * Models one row of the room chat list. It holds the sender's profile and levels, the message
 * text, gift and win data, honors and room data, all with getters and setters, so rows can be
 * built in code and not only parsed. getItemType maps the row's RoomMsgType to one of
 * RoomMsgAdapterNew's layout codes, which the adapter uses to pick a row view. It is Serializable,
 * so every field type must be serializable for the whole row to serialize.
 */
package com.brivovan.live.keep.bean.live;

import com.brivovan.live.keep.bean.HonorRoom;
import com.brivovan.live.keep.bean.RoomHonor;
import com.brivovan.live.vlive.room.view.constants.RoomMsgType;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import io.agora.vlive.adapter.RoomMsgAdapterNew;
import java.io.Serializable;
import java.util.List;

/** A line of the room chat list. */
public class RoomMsgBean implements Serializable, MultiItemEntity {
    /**
     * Decides the row layout through getItemType; set it before the adapter binds the row.
     */
    private RoomMsgType type;
    private String uid;
    private String nickname;
    private String appface;
    private String msg;
    private int sex;
    private int level;
    /**
     * costlevel and rcostlevel are separate ints with their own setters, so set each one
     * explicitly.
     */
    private int costlevel;
    private int rcostlevel;
    private int mystery;
    /**
     * A plain int with a getter and setter; it is 0 until set.
     */
    private int btnStatus;
    private int giftId;
    private int baoGiftId;
    private long winCoin;
    /**
     * Set-only here: there is no getter, so nothing in this class reads it back.
     */
    private String winCoin_format;
    private String nicknameColor;
    /**
     * A list of honors, null until set, so check it before drawing badges.
     */
    private List<HonorRoom> honor;
    private RoomHonor.Product productsBean;
    private RoomHonor.Room room;

    public RoomMsgType getType() {
        return type;
    }

    public void setType(RoomMsgType type) {
        this.type = type;
    }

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

    public String getAppface() {
        return appface;
    }

    public void setAppface(String appface) {
        this.appface = appface;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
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

    public int getCostlevel() {
        return costlevel;
    }

    public void setCostlevel(int costlevel) {
        this.costlevel = costlevel;
    }

    public int getRcostlevel() {
        return rcostlevel;
    }

    public void setRcostlevel(int rcostlevel) {
        this.rcostlevel = rcostlevel;
    }

    public int getMystery() {
        return mystery;
    }

    public void setMystery(int mystery) {
        this.mystery = mystery;
    }

    public int getBtnStatus() {
        return btnStatus;
    }

    public void setBtnStatus(int btnStatus) {
        this.btnStatus = btnStatus;
    }

    /** RoomMsgAdapterNew's row layout, by the row's type: the guide rows (follow, join, invite) have their own. */
    @Override
    public int getItemType() {
        // FollowMaster is checked first, so it gets the follow layout, not the shared one.
        if (type == RoomMsgType.FollowMaster) return RoomMsgAdapterNew.TYPE_REG_PART_FOLLOW;
        // APPLY and INVITE share one layout; every other type, null included, falls to
        // TYPE_DEFAULT, because == against an enum constant is false for null: a null type gives
        // TYPE_DEFAULT.
        return type == RoomMsgType.APPLY || type == RoomMsgType.INVITE ? RoomMsgAdapterNew.TYPE_REG_PART : RoomMsgAdapterNew.TYPE_DEFAULT;
    }

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public int getBaoGiftId() {
        return baoGiftId;
    }

    public void setBaoGiftId(int baoGiftId) {
        this.baoGiftId = baoGiftId;
    }

    public long getWinCoin() {
        return winCoin;
    }

    public void setWinCoin(long winCoin) {
        this.winCoin = winCoin;
    }

    /**
     * The formatted win is stored but has no getter here.
     */
    public void setWinCoin_format(String winCoin_format) {
        this.winCoin_format = winCoin_format;
    }

    public String getNicknameColor() {
        return nicknameColor;
    }

    public void setNicknameColor(String nicknameColor) {
        this.nicknameColor = nicknameColor;
    }

    public List<HonorRoom> getHonor() {
        return honor;
    }

    public void setHonor(List<HonorRoom> honor) {
        this.honor = honor;
    }

    public RoomHonor.Product getProductsBean() {
        return productsBean;
    }

    /**
     * Stores the reference passed in, so later changes to that object show in the row.
     */
    public void setProductsBean(RoomHonor.Product productsBean) {
        this.productsBean = productsBean;
    }

    public RoomHonor.Room getRoom() {
        return room;
    }

    public void setRoom(RoomHonor.Room room) {
        this.room = room;
    }
}

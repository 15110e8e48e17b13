/*
 * One chat's video-call pop state, stored inside ChatRoomConfig as JSON and read back. The empty
 * constructor and the setters let it be rebuilt from that JSON.
 */
package com.brivovan.live.love.msg.config.chatroom;

/**
 * The chat's video-call pop: messages counted towards it, whether the user closed it or called,
 * and when it last showed.
 */
public class ChatVideoPopControlBean {
    /**
     * Messages counted towards the pop.
     */
    private int msgNum;
    private boolean close;
    /**
     * Milliseconds since the epoch; a new ChatRoomConfig starts it at the current time.
     */
    private long lastShowTime;
    /**
     * Set together with close in the same constructor call.
     */
    private boolean av;

    public ChatVideoPopControlBean() {
    }

    public ChatVideoPopControlBean(int msgNum, boolean close, long lastShowTime, boolean av) {
        this.msgNum = msgNum;
        this.close = close;
        this.lastShowTime = lastShowTime;
        this.av = av;
    }

    public int getMsgNum() {
        return msgNum;
    }

    public void setMsgNum(int msgNum) {
        this.msgNum = msgNum;
    }

    public boolean isClose() {
        return close;
    }

    public void setClose(boolean close) {
        this.close = close;
    }

    public long getLastShowTime() {
        return lastShowTime;
    }

    public void setLastShowTime(long lastShowTime) {
        this.lastShowTime = lastShowTime;
    }

    public boolean isAv() {
        return av;
    }

    public void setAv(boolean av) {
        this.av = av;
    }
}

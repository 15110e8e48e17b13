package com.brivovan.live.love.msg.config.chatroom;

/**
 * The chat's truth-game tip: messages counted towards it and when it was last sent.
 */
public class ChatTruthTipsBean {
    private int msgNum;
    private long lastTime;

    public ChatTruthTipsBean() {
    }

    public ChatTruthTipsBean(int msgNum, long lastTime) {
        this.msgNum = msgNum;
        this.lastTime = lastTime;
    }

    public int getMsgNum() {
        return msgNum;
    }

    public void setMsgNum(int msgNum) {
        this.msgNum = msgNum;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }
}

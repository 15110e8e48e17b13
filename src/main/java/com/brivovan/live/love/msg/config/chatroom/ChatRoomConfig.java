package com.brivovan.live.love.msg.config.chatroom;

/**
 * One chat's counters, kept between visits: the video-call pop, the truth-game tip and the
 * messages counted towards the first-recharge offer. A new one starts counting now.
 */
public class ChatRoomConfig {
    private ChatVideoPopControlBean chatVideoPopControlBean = new ChatVideoPopControlBean(0, false, System.currentTimeMillis(), false);
    private ChatTruthTipsBean chatTruthTipsBean = new ChatTruthTipsBean(0, System.currentTimeMillis());
    private int chatMsgNums;

    public ChatVideoPopControlBean getChatVideoPopControlBean() {
        return chatVideoPopControlBean;
    }

    public void setChatVideoPopControlBean(ChatVideoPopControlBean chatVideoPopControlBean) {
        this.chatVideoPopControlBean = chatVideoPopControlBean;
    }

    public ChatTruthTipsBean getChatTruthTipsBean() {
        return chatTruthTipsBean;
    }

    public void setChatTruthTipsBean(ChatTruthTipsBean chatTruthTipsBean) {
        this.chatTruthTipsBean = chatTruthTipsBean;
    }

    public int getChatMsgNums() {
        return chatMsgNums;
    }

    public void setChatMsgNums(int chatMsgNums) {
        this.chatMsgNums = chatMsgNums;
    }
}

/*
 * Lets the chat's panels reach back into the chat screen: they send text, pictures and gifts
 * through it, start calls, read and update the user's coin bean, and report panel events such as
 * an expanded input panel.
 */
package com.netease.nim.uikit.business.session.module;

import com.brivovan.live.agora.avchat.helper.AgoraAVChatType;
import com.netease.nim.uikit.bean.EnergyQMDBean;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

/**
 * What the chat's panels ask of the chat screen.
 */
public interface ModuleProxy {

    /**
     * The image file may be null, as it is for the text and voice messages InputPanel sends.
     */
    boolean sendMessage(IMMessage message, File imgFile);

    void sendGiftMessage(String giftId, int giftNum, int giftCoin, String giftName, boolean backpack);

    void startAudioVideoCall(AgoraAVChatType avChatType);

    void coinOrBeanTips(int coin, int bean);

    void shouldCollapseInputPanel();

    boolean isLongClickEnabled();

    void onInputPanelExpand();

    void sendMsgSuccess(boolean success);

    void updateEnergyQMDBeanCoin(int coin);

    EnergyQMDBean getIMEnergyQMDBean();

    void setAudioPlayMode();
}

/*
 * Decides whether the user is blocked from sending a message type by comparing coin, energy and
 * level against the IM limits in the pay config, which UserSession passes in through setPayBean.
 * It returns false, meaning not blocked, whenever the config, the type's conditions or their
 * and-part is missing.
 */
package com.brivovan.live.love;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.brivovan.live.keep.bean.ImConditions;
import com.brivovan.live.keep.bean.ImLimit;
import com.brivovan.live.keep.bean.http.pay.PayProportionResponse;

public class ImLimitChecker {
    public boolean checkImLimit(MsgTypeEnum msgtype, int level, int coin, int energy) {
        if (payBean == null) {
            return false;
        }
        ImLimit imLimit = payBean.getIm_limit();
        if (imLimit == null) {
            return false;
        }

        ImConditions conditions = null;
        // Video and audio messages share the voice conditions, and avchat uses the audio
        // conditions; any other type finds no conditions and passes.
        switch (msgtype){
            case text:
                conditions = imLimit.getTxt();
                break;
            case image:
                conditions = imLimit.getImg();
                break;
            case video:
            case audio:
                conditions = imLimit.getVoice();
                break;
            case avchat:
                conditions = imLimit.getAudio();
                break;
        }

        if (conditions == null) {
            return false;
        }

        ImConditions.ImAndCondition andCondition = conditions.getAnd();
        if (andCondition == null) {
            return false;
        }

        // Each threshold counts only when it is positive, and falling below any single one blocks:
        // coin 50 against a coin threshold of 100 returns true even when energy and level meet
        // theirs.
        if (andCondition.getCoin() > 0 && coin < andCondition.getCoin()) {
            return true;
        }

        if (andCondition.getEnergy() > 0 && energy < andCondition.getEnergy()) {
            return true;
        }

        if (andCondition.getSweet_level() > 0 && level < andCondition.getSweet_level()) {
            return true;
        }
        return false;
    }
    public void setPayBean(PayProportionResponse.PayBean payBean) {
        this.payBean = payBean;
    }
    PayProportionResponse.PayBean payBean = null;
}

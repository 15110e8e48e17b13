package com.brivovan.live.love;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivovan.live.keep.bean.http.pay.PayProportionResponse;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import org.junit.Test;

/** The pay config's im_limit: a message kind is limited while any positive threshold is unmet. */
public class ImLimitCheckerTest {

    private final ImLimitChecker checker = new ImLimitChecker();

    @Test
    public void limitsTextUntilCoinAndLevelThresholdsAreMet() {
        checker.setPayBean(new Gson().fromJson("{\"im_limit\":{\"txt\":{\"and\":{\"coin\":10,\"energy\":0,\"sweet_level\":2}}}}",
                PayProportionResponse.PayBean.class));
        assertTrue(checker.checkImLimit(MsgTypeEnum.text, 2, 9, 0));
        assertTrue(checker.checkImLimit(MsgTypeEnum.text, 1, 10, 0));
        assertFalse(checker.checkImLimit(MsgTypeEnum.text, 2, 10, 0));
        // No conditions for images: nothing limited.
        assertFalse(checker.checkImLimit(MsgTypeEnum.image, 0, 0, 0));
    }
}

package com.brivovan.live.love.pay.base;

import com.brivovan.live.keep.bean.pay.PayBase;

/**
 * A screen that lets the user pick an item to buy: a picked item goes to startPay.
 */
public interface PayEngineCallback {
    void startPay(PayBase pay);

    void loading();
}

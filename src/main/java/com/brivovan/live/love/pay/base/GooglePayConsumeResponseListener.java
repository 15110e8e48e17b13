package com.brivovan.live.love.pay.base;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.brivovan.live.love.pay.utils.PurchaseAdapter;

/**
 * Runs on the channel's thread once Google Play has answered a consume: a consumed purchase is a
 * finished payment and the coin balance is read again; any other answer is a consume failure.
 */
class GooglePayConsumeResponseListener implements Runnable {
    private final GooglePayChannel channel;
    private final BillingResult result;
    private final PurchaseAdapter purchase;

    GooglePayConsumeResponseListener(GooglePayChannel channel, BillingResult result, PurchaseAdapter purchase) {
        this.channel = channel;
        this.result = result;
        this.purchase = purchase;
    }

    @Override
    public void run() {
        if (result != null && result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            channel.onPaySuccess();
            channel.queryCoin(false);
        } else {
            channel.onConsumeFailed(result != null ? result.getDebugMessage() : purchase.getProductId());
        }
    }
}

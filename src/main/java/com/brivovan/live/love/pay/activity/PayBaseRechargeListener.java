/*
 * Connects the first-recharge dialog's result listener to a PayBaseActivity. Coin and pay-list
 * responses pass straight to the activity's abstract handlers, and a finished recharge result
 * starts payment with the first item in the engine's pay list.
 */
package com.brivovan.live.love.pay.activity;

import com.netease.nim.uikit.popuwindow.FirstRechargeDialog;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.keep.bean.http.CoinResponse;
import com.brivovan.live.keep.bean.http.pay.PayListResponse;
import com.brivovan.live.keep.bean.pay.PayBase;
import com.brivovan.live.love.util.track.EventTracker;
import com.brivovan.live.rpc.Constants;

class PayBaseRechargeListener implements FirstRechargeDialog.FirstRechargeResultListener {

    /**
     * The package-private payEngine is read directly through this field, so this class must stay
     * in the same package as PayBaseActivity.
     */
    final PayBaseActivity activity;

    PayBaseRechargeListener(PayBaseActivity payBaseActivity) {

        activity = payBaseActivity;
    }

    @Override
    public void onGetCoin(CoinResponse response) {

        activity.onGetCoin(response);
    }

    @Override
    public void onGetPayList(PayListResponse response) {

        activity.onGetPayList(response);
    }

    @Override
    public void resultCallBack() {
        // Start paying with the first available pay item
        if (activity.payEngine.getPayList() != null && activity.payEngine.getPayList().size() > 0) {
            // When the list is null or empty nothing happens, not even the tracking event.
            // payEngine itself must already be set by initPay.
            PayBase selectedPay = activity.payEngine.getPayList().get(0);
            activity.startPay(selectedPay);
            EventTracker.onEvent(Constants.EVENT_FIRST_RECHARGE_RESULT, "" + UserLoginInfo.getInstance().getSex());
        }
    }
}

package com.brivovan.live.love.pay.activity;

import com.brivovan.live.keep.bean.http.CoinResponse;
import com.brivovan.live.keep.bean.http.pay.PayListResponse;
import com.brivovan.live.keep.bean.pay.Pay;
import com.netease.nim.uikit.popuwindow.FirstRechargeDialog;

import java.util.List;

/**
 * Connects the first-recharge dialog to the recharge sheet: its responses go to the sheet, and a
 * finished first-recharge result starts paying for the sheet's first item.
 */
class PayDialogRechargeListener implements FirstRechargeDialog.FirstRechargeResultListener {
    final PayDialogActivity activity;

    PayDialogRechargeListener(PayDialogActivity activity) {
        this.activity = activity;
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
        List<Pay> pays = activity.payManager != null ? activity.payManager.getPayList() : null;
        if (pays != null && pays.size() > 0) {
            activity.startPay(pays.get(0));
        }
    }
}

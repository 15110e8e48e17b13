package com.netease.nim.uikit.popuwindow;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.brivovan.live.R;
import com.brivovan.live.keep.bean.http.CoinResponse;
import com.brivovan.live.keep.bean.http.pay.PayListResponse;
import com.brivovan.live.love.navigation.Navigator;

/**
 * The first-recharge offer. Its button hands the purchase to the pay screen that opened it
 * (resultCallBack), or opens the pay dialog when no pay screen listens.
 */
public class FirstRechargeDialog extends Dialog {

    private FirstRechargeResultListener mResultListener;
    private OnSuccessListener onSuccessListener;

    public FirstRechargeDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popu_first_recharge);
        findViewById(R.id.first_recharge_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.first_recharge_buy).setOnClickListener(v -> {
            dismiss();
            if (mResultListener != null) {
                mResultListener.resultCallBack();
            } else {
                Navigator.openPayDialog();
            }
        });
    }

    public void setmResultListener(FirstRechargeResultListener listener) {
        mResultListener = listener;
    }

    public void setOnSuccessListener(OnSuccessListener listener) {
        onSuccessListener = listener;
    }

    /** The pay screen that opened the offer: its balance and pay list, and the purchase. */
    public interface FirstRechargeResultListener {
        void onGetCoin(CoinResponse response);

        void onGetPayList(PayListResponse response);

        void resultCallBack();
    }

    /** Told when the first recharge has been paid. */
    public interface OnSuccessListener {
        void OnSuccessListener();
    }
}

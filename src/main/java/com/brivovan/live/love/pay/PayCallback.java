package com.brivovan.live.love.pay;

import com.brivovan.live.keep.bean.http.CoinResponse;
import com.brivovan.live.keep.bean.http.pay.PayListResponse;
import com.brivovan.live.keep.bean.pay.Pay;

import java.util.List;

/**
 * What a pay engine (PayPresenter) tells the screen that drives it: engine setup, loaded lists,
 * progress, and the outcome of a purchase.
 */
public interface PayCallback {
    void initEngineSucess();

    void initEngineFailed(String msg);

    /** True when the screen handles engine setup itself instead of the engine's own list loading. */
    boolean isIntercept();

    void onGetPayList(PayListResponse response);

    void onGetPayList(List<Pay> pays);

    void setPkgData();

    boolean isShowGiftPack();

    void onGetCoin(CoinResponse rsp);

    void onPaySucess();

    void onPayFailed(String msg);

    void delayRefresh();

    void loading(boolean show);

    void dismissProgressDialog();
}

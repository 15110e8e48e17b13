/*
 * Wallet screen built on PayBaseActivity: onCreate sets up the three-column grid, calls initPay
 * and asks the engine for the balance, and the engine answers through the callback methods here.
 * The coin list arrives through the List<Pay> overload and goes to showPayList. The response
 * overload and the package hooks are empty or return false, since this screen shows no gift pack.
 */
package com.brivovan.live.love.pay.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivovan.live.R;
import com.brivovan.live.keep.bean.http.CoinResponse;
import com.brivovan.live.keep.bean.http.pay.PayListResponse;
import com.brivovan.live.keep.bean.pay.Pay;
import com.brivovan.live.love.util.CommonUtils;

import java.util.List;

/** The wallet: the coin balance and the recharge items of the pay engine. */
public class PayActivity extends PayBaseActivity {
    private TextView coinText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        ((TextView) findViewById(R.id.top_title)).setText(R.string.my_wallet);
        coinText = findViewById(R.id.pay_coin);
        payRecycler = findViewById(R.id.pay_recycler);
        payRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        findViewById(R.id.top_back).setOnClickListener(v -> finish());
        initPay();
        payEngine.queryCoin(false);
    }

    @Override
    public void onGetCoin(CoinResponse rsp) {
        // The balance changes only for result 1 with data; for example, 120 coins reads as "120"
        // followed by the app_coin string, and any other answer leaves the old text.
        if (rsp.getResult() == 1 && rsp.getData() != null) {
            coinText.setText(rsp.getData().getCoin() + getString(R.string.app_coin));
        }
    }

    @Override
    public void onGetPayList(PayListResponse response) {
    }

    @Override
    public void onGetPayList(List<Pay> pays) {
        showPayList(pays);
    }

    @Override
    public boolean isIntercept() {
        // False tells the engine that this screen does not intercept setup, so the engine's own
        // list loading runs.
        return false;
    }

    @Override
    public void setPkgData() {
    }

    @Override
    public boolean isShowGiftPack() {
        return false;
    }

    @Override
    public void onPaySucess() {
        CommonUtils.showToast(R.string.pay_success);
    }

    @Override
    public void onPayFailed(String msg) {
        CommonUtils.showToast(msg);
    }

    @Override
    public void delayRefresh() {
        // Here a delayed refresh only closes the progress dialog.
        dismissProgressDialog();
    }
}

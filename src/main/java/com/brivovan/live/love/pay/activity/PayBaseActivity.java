/*
 * Shared base for payment screens. initPay shows the progress dialog, creates a pay engine with
 * PaySelector.create, passing this activity, and connects it. initEngineSucess then marks the
 * engine ready and queries both the pay list and the package list. initEngineFailed shows the
 * message and still queries the pay list. Items picked in a PayListAdapter, or through the
 * first-recharge dialog via PayBaseRechargeListener, reach startPay, which hands them to the
 * engine's selectPay. Subclasses must supply onGetCoin and onGetPayList, and they can show
 * promotions with setBanners and showBannerDialog; onDestroy releases the engine and stops the
 * countdown.
 */
package com.brivovan.live.love.pay.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nim.uikit.popuwindow.FirstRechargeDialog;
import com.brivovan.live.R;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.keep.bean.http.CoinResponse;
import com.brivovan.live.keep.bean.http.pay.PayListResponse;
import com.brivovan.live.keep.bean.pay.Pay;
import com.brivovan.live.keep.bean.pay.PayBase;
import com.brivovan.live.love.ActivityStack;
import com.brivovan.live.love.common.utils.AppLogger;
import com.brivovan.live.love.pay.PayCallback;
import com.brivovan.live.love.pay.PaySelector;
import com.brivovan.live.love.pay.adapter.BannerPageTransformer;
import com.brivovan.live.love.pay.adapter.PayListAdapter;
import com.brivovan.live.love.pay.base.PayEngineCallback;
import com.brivovan.live.love.pay.base.PayPresenter;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.love.util.track.EventTracker;
import com.brivovan.live.rpc.Constants;
import com.brivovan.live.ui.activitys.BaseActivity;
import com.zhpan.bannerview.BannerViewPager;

import java.util.LinkedList;
import java.util.List;

public abstract class PayBaseActivity extends BaseActivity implements PayCallback, PayEngineCallback {

    /**
     * Package-private so PayBaseRechargeListener can read it. It stays null until initPay runs, so
     * startPay, getPays and the listener's resultCallBack all need initPay to have been called
     * first.
     */
    PayPresenter payEngine = null;
    protected PayListAdapter payAdapter;
    protected RecyclerView payRecycler;
    protected BannerViewPager bannerPager;
    protected ConstraintLayout bannerLayout;
    protected ImageView bannerImage;
    protected TextView countdownText;
    /**
     * Drives the banner countdown text. It is created only after the banner image has loaded in
     * showBannerDialog, and onDestroy cancels it and sets it to null.
     */
    protected CountDownTimer countDownTimer;

    private List<Pay> pays = new LinkedList<>();
    private Handler handler;

    @Override
    public void startPay(PayBase pay) {
        // Requires initPay to have run, since payEngine is used here without a null check.
        payEngine.selectPay(pay);
    }

    public List<Pay> getPays() {
        // Reads the engine's current list each time, so callers see whatever the engine last
        // loaded.
        return payEngine.getPayList();
    }

    @Override
    public final void initEngineFailed(String message) {

        // The pay list is queried even after a failed setup, so the screen can still fill from
        // whatever the engine returns. The progress dialog opened by initPay is closed in either
        // case.
        CommonUtils.showToast(message);
        if (payEngine != null) {
            payEngine.queryPayList();
        }
        dismissProgressDialog();
    }

    @Override
    public void loading(boolean showLoading) {
        if (showLoading) super.loading(true); else dismissProgressDialog();
    }

    @Override
    public final void initEngineSucess() {

        // Order matters: the engine is marked ready before the pay-list and package queries are
        // issued, and the debug log is written only after all three calls.
        if (payEngine == null) return;
        payEngine.onEngineReady();
        payEngine.queryPayList();
        payEngine.queryPkgList();
        AppLogger.getInstance().debug("GooglePayBaseActivity", "Setup success.");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every activity result is forwarded to the engine after the base class has seen it, so
        // flows that return through onActivityResult reach the engine. Nothing is forwarded if
        // initPay never ran.
        if (payEngine != null) {
            payEngine.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Teardown releases the engine, clears pending handler messages and cancels the countdown,
        // so no later tick writes to a view of a destroyed activity.
        super.onDestroy();
        if (payEngine != null) {
            payEngine.release();
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        handler = null;
    }

    /**
     * Redeclared abstract so every concrete pay screen must handle coin responses;
     * PayBaseRechargeListener also routes the dialog's responses to this method.
     */
    @Override
    public abstract void onGetCoin(CoinResponse rsp);

    /**
     * Same rule for pay-list responses, which also arrive from the first-recharge dialog through
     * PayBaseRechargeListener.
     */
    @Override
    public abstract void onGetPayList(PayListResponse response);

    protected void setBanners(final List<PayListResponse.DataBean.BannerBean> banners) {
        // Subclasses without a banner pager get no banners.
        if (bannerPager == null) {
            return;
        }
        if (banners != null && banners.size() > 0) {

            // Full setup runs only when the pager has no adapter yet, which is the first non-empty
            // list. Later lists take the else branch and only pass the new data to the pager that
            // is already configured.
            if (bannerPager.getAdapter() == null) {
                bannerPager.J(5000);
                bannerPager.D(true);
                bannerPager.M(800);
                bannerPager.C(new BannerPageTransformer());
                bannerPager.E(0);
                bannerPager.F(CommonUtils.getColor(PayBaseActivity.this, R.color.white_alpha_50), CommonUtils.getColor(PayBaseActivity.this, R.color.white));
                // Both spacing values are converted from dp to pixels, so they scale with screen
                // density.
                bannerPager.G(ScreenUtil.dip2px(3));
                bannerPager.H(ScreenUtil.dip2px(2));
                bannerPager.N(false);
                bannerPager.m(banners);
                bannerPager.K(getLifecycle());
                bannerPager.setVisibility(View.VISIBLE);
            } else {
                bannerPager.A(banners);
            }

        } else {
            // A null or empty list hides the pager, and its earlier configuration is kept.
            bannerPager.setVisibility(View.GONE);
        }
    }

    protected void showBannerDialog(final PayListResponse.BannerDialog banner) {
        // Returns without changes if there is no banner or if any of the three banner views is
        // missing.
        if (banner == null || bannerLayout == null || bannerImage == null || countdownText == null) {
            return;
        }

        // An empty image URL hides the banner area and skips loading.
        if (!TextUtils.isEmpty(banner.getImg())) {

            // Glide loads the image asynchronously. The layout becomes visible and the countdown
            // starts only once the drawable is ready, so if the load never completes nothing is
            // shown.
            Glide.with(this).load(banner.getImg())
                    .apply(
                            new RequestOptions()
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    )
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            bannerLayout.setVisibility(View.VISIBLE);
                            bannerImage.setBackground(resource);
                            // getRegtime is the countdown length in milliseconds, ticking every
                            // second. For example, 90000 gives ticks at about 90, 89 … seconds
                            // left, each formatted by TimeUtil.getCountDownTime.
                            countDownTimer = new CountDownTimer(banner.getRegtime(), 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    countdownText.setText(TimeUtil.getCountDownTime(millisUntilFinished));
                                }

                                @Override
                                public void onFinish() {
                                    if (countDownTimer != null) {
                                        countDownTimer.cancel();
                                        countDownTimer.cancel();
                                    }
                                }
                            };
                            countDownTimer.start();
                            // A banner click logs a tracking event carrying the user's sex. It
                            // then opens the first-recharge dialog on the current top activity,
                            // and that dialog's results come back here through
                            // PayBaseRechargeListener.
                            bannerImage.setOnClickListener(view -> {
                                EventTracker.onEvent(Constants.EVENT_FIRST_RECHARGE_BANNER_CLICK, "" + UserLoginInfo.getInstance().getSex());
                                FirstRechargeDialog firstRechargeDialog = new FirstRechargeDialog(ActivityStack.getCurrentActivity());
                                firstRechargeDialog.setmResultListener(new PayBaseRechargeListener(PayBaseActivity.this));
                                firstRechargeDialog.show();
                            });
                        }
                    });

        } else {
            bannerLayout.setVisibility(View.GONE);
        }

    }

    public void initPay() {
        // The progress dialog opens before connecting; initEngineFailed closes it.
        loading();
        // The engine is assigned before connect, so callbacks fired during connecting find
        // payEngine set.
        payEngine = PaySelector.create(this, PaySelector.DEFAULT_PAY_TYPE, this);
        payEngine.connect();
    }

    void showPayList(List<Pay> pays) {
        // A new adapter is built for every list instead of updating the old one. payRecycler must
        // already be set by the subclass.
        payAdapter = new PayListAdapter(this, pays, this);
        payRecycler.setAdapter(payAdapter);
    }

    public void onPayPageVisible(boolean isPayPage) {

        if (payEngine != null) {
            // Tells the engine whether the pay page is visible; this does nothing before initPay.
            payEngine.setHasTips(isPayPage);
        }
    }

}

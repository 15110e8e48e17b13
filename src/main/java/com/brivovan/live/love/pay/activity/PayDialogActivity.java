/*
 * A payment screen shown as a bottom sheet. onCreate stretches the window to full width at the
 * bottom, binds the views, and creates and connects a pay engine through PaySelector. Engine
 * callbacks then fill a three-column grid of pay options (showPayList), a paged gift-package
 * banner (setPkgData), and a first-recharge promo with a countdown (showBanner). Grid items and
 * package pages both lead to startPay, which passes the item to the engine. Whether a
 * first-recharge image is present sets showGiftPack, exposed through isShowGiftPack. delayRefresh
 * closes the screen, and onDestroy releases and clears the engine.
 */
package com.brivovan.live.love.pay.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.brivovan.live.base.ui.view.FontTextView;
import com.brivovan.live.base.ui.view.banner.BannerView;
import com.brivovan.live.vlive.fragment.liveList.GridSpacingDecoration;
import com.brivovan.live.keep.bean.http.CoinResponse;
import com.brivovan.live.keep.bean.http.pay.PayListResponse;
import com.brivovan.live.keep.bean.pay.Pay;
import com.brivovan.live.keep.bean.pay.PayBase;
import com.brivovan.live.keep.bean.pay.PayPkg;
import com.brivovan.live.keep.bean.pay.PayPkgDetail;
import com.brivovan.live.love.ActivityStack;
import com.brivovan.live.love.navigation.ActivityTransition;
import com.brivovan.live.love.navigation.Navigator;
import com.brivovan.live.love.pay.PayCallback;
import com.brivovan.live.love.pay.PaySelector;
import com.brivovan.live.love.pay.adapter.PayListAdapter;
import com.brivovan.live.love.pay.base.GiftPackDialog;
import com.brivovan.live.love.pay.base.PayEngineCallback;
import com.brivovan.live.love.pay.base.PayPresenter;
import com.brivovan.live.love.util.ImageLoader;
import com.brivovan.live.love.util.ScreenUtils;
import com.brivovan.live.ui.activitys.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PayDialogActivity extends BaseActivity implements View.OnClickListener, PayEngineCallback , PayCallback {
    /**
     * Created by initPaySelector during onCreate, then released and set to null in onDestroy.
     */
    PayPresenter payManager;
    private BannerView pkgBanner;
    PayListAdapter payAdapter;
    RecyclerView payRecycler;
    ConstraintLayout bannerLayout;
    ImageView bannerImage;
    protected TextView countdownText;
    protected CountDownTimer countDownTimer;
    /**
     * Starts true. showBanner sets it to false as soon as an image URL is present, and back to
     * true when the banner or its views are missing.
     */
    boolean showGiftPack = true;

    @Override
    protected boolean isPortrait() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window mWindow = getWindow();
        // Everything, including creating the engine, happens only when a window exists. The
        // content is set on the window, which is then stretched to full width, sized to its
        // content in height and pinned to the bottom. A touch outside it finishes the activity.
        if (null != mWindow) {
            mWindow.setContentView(R.layout.dialog_pay_layout);
            WindowManager.LayoutParams params = mWindow.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height=WindowManager.LayoutParams.WRAP_CONTENT;
            mWindow.setGravity(Gravity.BOTTOM);
            mWindow.setAttributes(params);
            setFinishOnTouchOutside(true);
            initViews();
            initPaySelector();
        }
    }

    private void initViews() {
        findViewById(R.id.dialog_pay_to_task).setOnClickListener(this);
        findViewById(R.id.dialog_pay_close).setOnClickListener(this);
        payRecycler = (RecyclerView) findViewById(R.id.dialog_pay_recyclerview);
        // Pay options show three per row, and the spacing decoration uses the same span count so
        // its gaps line up with the grid.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        payRecycler.setLayoutManager(layoutManager);

        GridSpacingDecoration recyclerViewItemDecoration = new GridSpacingDecoration();
        payRecycler.addItemDecoration(recyclerViewItemDecoration);
        bannerLayout = (ConstraintLayout) findViewById(R.id.cl_banner_view);
        bannerImage = (ImageView) findViewById(R.id.iv_banner);
        countdownText = (TextView) findViewById(R.id.tv_countdown_time);
        pkgBanner = findViewById(R.id.dialog_pay_pkg_banner);
        // The package banner's pager is the full screen width and 213 dp tall, converted to
        // pixels.
        pkgBanner.setViewPagerLayoutParams((int) ScreenUtils.screenWidth, ScreenUtil.dip2px(213));
        // Each PayPkg in the list becomes one page built by PayPkgBannerFactory.
        pkgBanner.setBannerFactory(new PayPkgBannerFactory());
    }

    @Override
    public boolean isShowGiftPack() {
        return showGiftPack;
    }

    @Override
    public void delayRefresh() {
        dismissProgressDialog();
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // ActivityTransition.onFinish runs after every close path, including delayRefresh and both
        // buttons.
        ActivityTransition.applyFinishTransition(this);
    }

    @Override
    public void startPay(PayBase pay) {
        // Grid items and package pages (a PayPkg passed as a PayBase) both go to the engine here.
        payManager.selectPay(pay);
    }

    /**
     * Left empty: engine setup, failures and payment outcomes change nothing on this screen.
     */
    @Override
    public void initEngineSucess() {

    }

    @Override
    public void initEngineFailed(String msg) {

    }

    @Override
    public void onPayFailed(String msg) {

    }

    @Override
    public void onPaySucess() {

    }

    @Override
    public void onGetCoin(CoinResponse rsp) {

    }

    @Override
    public void onGetPayList(List<Pay> pays) {
        showPayList();
    }

    @Override
    public void onGetPayList(PayListResponse response) {
        // Only the dialog banner part of the response is used, and getData is dereferenced without
        // a check.
        showBanner(response.getData().getDialog());
    }

    @Override
    public boolean isIntercept() {
        return false;
    }

    @Override
    public void loading() {
        // The no-argument loading shows the progress dialog by calling loading(true).
        loading(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Cleared after release so the engine cannot be reused once the activity is gone.
        if (payManager != null) {
            payManager.release();
            payManager = null;
        }
    }

    void initPaySelector() {
        // This activity is passed for both parameters. The engine is assigned before connect, so
        // callbacks fired during connecting can use payManager.
        payManager = PaySelector.create(this, PaySelector.DEFAULT_PAY_TYPE, this);
        payManager.connect();
    }

    void showPayList() {
        // Copies into a new list, so a null engine list gives an empty grid. Later changes to the
        // engine's list do not reach the adapter until this runs again.
        List<Pay> payList = new ArrayList();
        if (payManager.getPayList() != null) {
            payList.addAll(payManager.getPayList());
        }
        // A new adapter is created on every call.
        payAdapter = new PayListAdapter(this, payList, this);
        payRecycler.setAdapter(payAdapter);
    }

    @Override
    public void setPkgData() {
        // Shows the package banner, loads the engine's current package list into it and starts it.
        pkgBanner.setVisibility(View.VISIBLE);
        pkgBanner.setDataList(payManager.getPkgList());
        pkgBanner.start();
    }

    /**
     * Builds one banner page per package, with a title, a price, up to four detail cells, a tips
     * link, and a click on the page that starts payment.
     */
    private class PayPkgBannerFactory implements BannerView.BannerItemFactory<PayPkg> {
        @Override
        public View create(final PayPkg pkg, int position, ViewGroup container) {
            // Inflated with no parent, so the layout attributes of the XML root are not applied.
            View pkgView = LayoutInflater.from(PayDialogActivity.this).inflate(
                    R.layout.dialog_pay_gift_pkg_item_layout, null);
            TextView pkgTitleTv = pkgView.findViewById(R.id.dialog_pay_gift_pkg_item_title);
            FontTextView pkgPriceTv = pkgView.findViewById(R.id.dialog_pay_gift_pkg_item_price);
            View pkgTipsTv = pkgView.findViewById(R.id.dialog_pay_gift_pkg_item_tips);

            View pkgCell1 = pkgView.findViewById(R.id.dialog_pay_gift_pkg_item_cell1);
            ImageView pkgCell1Icon = pkgView.findViewById(R.id.dialog_pay_gift_pkg_item_cell1_icon);
            TextView pkgCell1Energy = pkgView.findViewById(R.id.dialog_pay_gift_pkg_item_cell1_energy);

            View pkgCell2 = pkgView.findViewById(R.id.dialog_pay_gift_pkg_item_cell2);
            ImageView pkgCell2Icon = pkgView.findViewById(R.id.dialog_pay_gift_pkg_item_cell2_icon);
            TextView pkgCell2Energy = pkgView.findViewById(R.id.dialog_pay_gift_pkg_item_cell2_energy);

            View pkgCell3 = pkgView.findViewById(R.id.dialog_pay_gift_pkg_item_cell3);
            ImageView pkgCell3Icon = pkgView.findViewById(R.id.dialog_pay_gift_pkg_item_cell3_icon);
            TextView pkgCell3Energy = pkgView.findViewById(R.id.dialog_pay_gift_pkg_item_cell3_energy);

            View pkgCell4 = pkgView.findViewById(R.id.dialog_pay_gift_pkg_item_cell4);
            ImageView pkgCell4Icon = pkgView.findViewById(R.id.dialog_pay_gift_pkg_item_cell4_icon);
            TextView pkgCell4Energy = pkgView.findViewById(R.id.dialog_pay_gift_pkg_item_cell4_energy);

            pkgTitleTv.setText(pkg.getTitle());

            // A non-empty bgcolor gets a background in that colour with rounded top corners;
            // otherwise a fixed drawable is used. Color.parseColor throws IllegalArgumentException
            // for a string it cannot parse.
            if (!TextUtils.isEmpty(pkg.getBgcolor())) {
                float radius = ScreenUtil.dip2px(10);
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.RECTANGLE);
                // Radii come as x,y pairs for the top-left, top-right, bottom-right and
                // bottom-left corners, so only the top two corners get the 10 dp curve.
                drawable.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
                drawable.setColor(Color.parseColor(pkg.getBgcolor()));
                pkgTitleTv.setBackground(drawable);
            } else {
                pkgTitleTv.setBackgroundResource(R.drawable.shape_rect_corners_15_main_top);
            }

            pkgPriceTv.setText(pkg.getPrice());

            // All four cells start hidden, so a package with fewer details shows only as many
            // cells as it has.
            pkgCell1.setVisibility(View.GONE);
            pkgCell2.setVisibility(View.GONE);
            pkgCell3.setVisibility(View.GONE);
            pkgCell4.setVisibility(View.GONE);

            List<PayPkgDetail> details = pkg.getDetail();
            // Each detail fills the next cell in order. For example, a size of 2 shows cells 1 and
            // 2, and any detail past the fourth is not shown.
            if (details != null && details.size() > 0) {
                int size = details.size();

                pkgCell1.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(pkgCell1Icon, details.get(0).getPic(), R.drawable.default_im_gift_icon);
                pkgCell1Energy.setText(details.get(0).getInfo());

                if (size > 1) {
                    pkgCell2.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(pkgCell2Icon, details.get(1).getPic(), R.drawable.default_im_gift_icon);
                    pkgCell2Energy.setText(details.get(1).getInfo());
                }
                if (size > 2) {
                    pkgCell3.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(pkgCell3Icon, details.get(2).getPic(), R.drawable.default_im_gift_icon);
                    pkgCell3Energy.setText(details.get(2).getInfo());
                }
                if (size > 3) {
                    pkgCell4.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(pkgCell4Icon, details.get(3).getPic(), R.drawable.default_im_gift_icon);
                    pkgCell4Energy.setText(details.get(3).getInfo());
                }
            }

            // The tips view opens a GiftPackDialog for this package, passing this activity to it.
            pkgTipsTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GiftPackDialog giftPackDialog = new GiftPackDialog(PayDialogActivity.this, pkg, PayDialogActivity.this);
                    giftPackDialog.show();
                }
            });

            // A tap on the rest of the page starts payment for this package.
            pkgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startPay(pkg);
                }
            });
            return pkgView;
        }
    }

    protected void showBanner(final PayListResponse.BannerDialog banner) {
        // With the banner or any of its views missing, the gift pack is allowed again and nothing
        // is shown.
        if (banner == null || bannerLayout == null || bannerImage == null || countdownText == null) {
            showGiftPack =true;
            return;
        }

        // showGiftPack turns false as soon as an image URL exists, before the image loads and even
        // if the load fails.
        if (!TextUtils.isEmpty(banner.getImg())) {
            showGiftPack =false;
            // The layout, image and countdown appear only once Glide delivers the drawable.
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
                            // Counts down getRegtime milliseconds with one-second ticks and writes
                            // each remaining time through TimeUtil.getCountDownTime.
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
                            // Unlike the base activity's banner, no tracking event is sent here.
                            // The dialog opens on the current top activity with a
                            // PayDialogRechargeListener built on this activity.
                            bannerImage.setOnClickListener(view -> {
                                FirstRechargeDialog firstRechargeDialog = new FirstRechargeDialog(ActivityStack.getCurrentActivity());
                                firstRechargeDialog.setmResultListener(new PayDialogRechargeListener(PayDialogActivity.this));
                                firstRechargeDialog.show();
                            });
                        }
                    });
        } else {
            // An empty image URL hides the banner, and showGiftPack keeps the value it was given
            // above.
            bannerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_pay_close:
                finish();
                break;

            case R.id.dialog_pay_to_task:
                // Opens the task page through Navigator, holding this activity only by a weak
                // reference, then closes the dialog.
                Navigator.openPage(new WeakReference<>(PayDialogActivity.this), "task", null);
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The engine sees every result first. When it reports that it handled the result, the base
        // class never receives it.
        if (payManager.onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}

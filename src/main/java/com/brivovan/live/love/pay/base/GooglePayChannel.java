/*
 * Google Play Billing implementation of PayPresenter. connect takes the shared BillingClient from
 * BillingClientManager and registers billingListener, which forwards setup results and purchase
 * updates to this presenter. Store details from querySkuDetailsAsync are cached in skuDetailsMap
 * and copied onto the server's items. Purchases from queryPurchasesAsync or onPurchasesUpdated are
 * queued in handlePurchases and then go through the base verify-and-consume loop. Billing
 * callbacks are re-posted to handler2, so list and queue changes happen on the thread that built
 * the presenter; release stops this and unregisters the listener.
 */
package com.brivovan.live.love.pay.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.brivovan.live.R;
import com.brivovan.live.keep.bean.pay.Pay;
import com.brivovan.live.keep.bean.pay.PayBase;
import com.brivovan.live.keep.bean.pay.PayPkg;
import com.brivovan.live.love.pay.BillingClientManager;
import com.brivovan.live.love.pay.BillingListener;
import com.brivovan.live.love.pay.PayCallback;
import com.brivovan.live.love.pay.PaySelector;
import com.brivovan.live.love.pay.utils.PurchaseAdapter;
import com.brivovan.live.love.pay.utils.SignatureVerifier;
import com.brivovan.live.love.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class GooglePayChannel extends PayPresenter implements PurchasesUpdatedListener {

    /**
     * Shared client set by connect and cleared by release; onEngineReady skips its query while
     * this is null.
     */
    BillingClient billingClient;
    /**
     * Keyed by skuDetails.e(). It is read by product id in onSkuDetails and startBillingFlow, and
     * entries are never removed.
     */
    Map<String, SkuDetails> skuDetailsMap = new HashMap<>();
    /**
     * Bound to the constructing thread's looper; every billing callback is re-posted here. Nulled
     * by release.
     */
    Handler handler2 = new Handler();
    /**
     * Registered with BillingClientManager in connect and removed in release; it forwards each
     * event to this presenter.
     */
    BillingListener billingListener = new BillingListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
            GooglePayChannel.this.onPurchasesUpdated(billingResult, list);
        }

        @Override
        public void initEngineFailed(String errorMsg) {
            GooglePayChannel.this.initEngineFailed(errorMsg);
        }

        @Override
        public void initEngineSucess() {
            GooglePayChannel.this.initEngineSucess();
        }

        @Override
        public String name() {
            return "GooglePay";
        }
    };

    /**
     * Verifies that the purchase was signed correctly for this developer's public key.
     */
    private boolean isValidSignature(Purchase purchase) {
        // Passes purchase.a() and purchase.d() to SignatureVerifier.verify.
        return SignatureVerifier.verify(purchase.a(), purchase.d());
    }

    /**
     * Returns at once after release, because handler2 is then null.
     */
    private void handlePurchases(final BillingResult result, final List<Purchase> purchases) {
        if (handler2 == null) {
            return;
        }
        handler2.post(new Runnable() {
            @Override
            public void run() {
                // On response code 0, each purchase adds one PurchaseAdapter per entry of
                // purchase.e(), and that entry becomes the adapter's product id.
                if (result != null && result.getResponseCode() == 0) {
                    if (purchases != null) {
                        for (Purchase purchase : purchases) {
                            try {
                                for (String orderId : purchase.e()) {
                                    // Only PURCHASED entries are checked, and one with a bad
                                    // signature is skipped; entries in other states are queued
                                    // without a check.
                                    if (purchase.b() == Purchase.PurchaseState.PURCHASED) {
                                        if (!isValidSignature(purchase)) {
                                            Log.e("GooglePay", "Invalid signature on purchase. Check to make sure your " +
                                                    "public key is correct.");
                                            continue;
                                        }
                                    }
                                    // If the factory throws JSONException, the remaining entries
                                    // of that purchase are skipped, but later purchases are still
                                    // handled.
                                    PurchaseAdapter p = PurchaseAdapter.PurchaseFactory.create("inapp",
                                            purchase.c(), purchase.a(), purchase.d());
                                    p.setProductId(orderId);
                                    purchaseQueue.add(p);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Nothing was queued, so a new purchase can start for the selected item.
                    if (!consumeNextPurchase()) {
                        try {
                            if (selectedPay != null) {
                                launchPurchase();
                            }
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                } else {
                    // On a failed query with a pack selected, progress stays up and nothing is
                    // reported.
                    if (!(selectedPay instanceof PayPkg)) {
                        dismissProgress();
                        if (result != null) {
                            reportFailure(result.getResponseCode());
                        }
                    }
                }
            }
        });
    }

    public GooglePayChannel(Context context, Activity activity, PayCallback callback) {
        super(context, activity, callback);
    }

    @Override
    protected void onConsumeFailed(String err) {
        super.onConsumeFailed(err);
    }

    @Override
    protected void onPaySuccess() {
        super.onPaySuccess();
    }

    /**
     * After the base logging, it looks up owned inapp purchases, so unconsumed ones are verified
     * first. Otherwise handlePurchases launches the selected item.
     */
    @Override
    public void onEngineReady() {
        super.onEngineReady();
        if (billingClient == null) {
            return;
        }
        billingClient.queryPurchasesAsync("inapp", new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(final BillingResult billingResult, List<Purchase> list) {
                handlePurchases(billingResult, list);
            }
        });
    }

    @Override
    public void queryPays(List<String> skuList, final List<Pay> payList) {
        // If there is nothing to price, it hides progress and stops; otherwise the loader stays up
        // until onSkuDetails finishes.
        if (payList == null || skuList == null || skuList.size() <= 0) {
            dismissProgress();
            return;
        }
        showLoading(false);
        billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder()
                        .setType("inapp")
                        .setSkusList(skuList)
                        .build()
                , new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(final BillingResult billingResult, final List<SkuDetails> skuDetailsList) {
                        // payList is cleared inside the billing callback, and the server items are
                        // copied before being posted to handler2.
                        GooglePayChannel.this.payList.clear();
                        final List<PayBase> list = new ArrayList<>(payList);
                        handler2.post(new Runnable() {
                            @Override
                            public void run() {
                                onSkuDetails(BillingClientManager.PayType.PAY, list, billingResult, skuDetailsList);
                            }
                        });
                    }
                });
    }

    @Override
    public void queryPkgs(List<String> skuList, final List<PayPkg> pkgs) {
        billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder()
                        .setType("inapp")
                        .setSkusList(skuList)
                        .build()
                , new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(final BillingResult billingResult, final List<SkuDetails> skuDetailsList) {
                        // Pack items are re-priced in the same way, under PayType.PACKAGE.
                        GooglePayChannel.this.pkgList.clear();
                        final List<PayBase> list = new ArrayList<>(pkgs);
                        list.addAll(GooglePayChannel.this.pkgList);
                        handler2.post(new Runnable() {
                            @Override
                            public void run() {
                                onSkuDetails(BillingClientManager.PayType.PACKAGE, list, billingResult, skuDetailsList);
                            }
                        });
                    }
                });
    }

    @Override
    protected void refreshPkgData() {
        super.refreshPkgData();
    }

    void notifyPayItems(List<Pay> payList) {
        if (callback != null)
            callback.onGetPayList(payList);
    }

    /**
     * A non-OK response, or an empty detail list, hides progress and shows a toast. Otherwise
     * details are cached, and each server item with a match takes Google's price, micros and
     * currency and is added to payList or pkgList by its class.
     */
    void onSkuDetails(BillingClientManager.PayType type, List<PayBase> payList, BillingResult result, List<SkuDetails> skuDetailsList) {
        int responseCode = result.getResponseCode();
        String debugMessage = result.getDebugMessage();
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            dismissProgress();
            CommonUtils.showToast(debugMessage);
            Log.e("GooglePay", "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
        } else {
            Log.i("GooglePay", "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
            if (skuDetailsList == null || skuDetailsList.isEmpty()) {
                Log.e("GooglePay", "onSkuDetailsResponse: " +
                        "Found null or empty SkuDetails. " +
                        "Check to see if the SKUs you requested are correctly published "
                        + "in the Google Play Console.");
                dismissProgress();
                CommonUtils.showToast(R.string.connect_google_pay_fail);
            } else {
                //更新优先使用google返回数据
                for (SkuDetails skuDetails : skuDetailsList) {
                    String sku = skuDetails.e();
                    skuDetailsMap.put(sku, skuDetails);
                }

                // Server items with no store match are left out. For example, if the server lists
                // A and B but Google returns details only for A, only A appears, at Google's
                // price.
                for (PayBase p : payList) {
                    SkuDetails detail = skuDetailsMap.get(p.getProduct_id());
                    if (detail != null) {
                        p.setPrice(detail.b());
                        p.setPriceAmountMicros(detail.c());
                        p.setPriceCurrencyCode(detail.d());
                        if (p instanceof Pay) {
                            this.payList.add((Pay) p);
                        } else if (p instanceof PayPkg) {
                            pkgList.add((PayPkg) p);
                        }
                    }
                }

                // PAY sends the priced list to the callback; PACKAGE asks it to reload pack data.
                if (type == BillingClientManager.PayType.PAY) {
                    notifyPayItems(this.payList);
                } else if (type == BillingClientManager.PayType.PACKAGE) {
                    refreshPkgData();
                }
                dismissProgress();
            }
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        int responseCode = result.getResponseCode();
        String debugMessage = null;
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                if (purchases != null) {
                    handlePurchases(result, purchases);
                    return;
                } else {
                    debugMessage = "Null Purchase List Returned from OK response!";
                }
                break;

            case BillingClient.BillingResponseCode.USER_CANCELED:
                debugMessage = "onPurchasesUpdated: User canceled the purchase";
                Log.i("GooglePay", debugMessage);
                return;

            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                debugMessage = "onPurchasesUpdated: The user already owns this item";
                Log.i("GooglePay", debugMessage);
                return;

            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                debugMessage = "onPurchasesUpdated: Developer error means that Google Play " +
                        "does not recognize the configuration. If you are just getting started, " +
                        "make sure you have configured the application correctly in the " +
                        "Google Play Console. The SKU product ID must match and the APK you " +
                        "are using must be signed with release keys.";
                Log.e("GooglePay", debugMessage);
                return;

            default:
                debugMessage = "BillingResult [" + result.getResponseCode() + "]: " + result.getDebugMessage();
                break;
        }
        Log.d("GooglePay", debugMessage);
    }

    @Override
    protected void launchPurchase() {
        super.launchPurchase();
    }

    @Override
    public void consumePurchase(PurchaseAdapter purchase) {
        showLoading(true);
        billingClient.consumeAsync(ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build(), new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult t, String str) {
                handler2.post(new GooglePayConsumeResponseListener(GooglePayChannel.this, t, purchase));
            }
        });
    }

    @Override
    public void verifyPurchase(PurchaseAdapter purchase) {
        super.verifyPurchase(purchase);
    }

    @Override
    boolean consumeNextPurchase() {
        return super.consumeNextPurchase();
    }

    @Override
    protected void onPayFinished() {
        super.onPayFinished();
    }

    @Override
    public void initEngineFailed(String errorMsg) {
        super.initEngineFailed(errorMsg);
    }

    /**
     * After the base cleanup, it clears handler2's queue, unregisters from the shared manager and
     * drops the client. With handler2 null, later handlePurchases calls do nothing.
     */
    @Override
    public void release() {
        super.release();
        if (handler2 != null)
            handler2.removeCallbacksAndMessages(null);
        BillingClientManager.getInstance().removeListener(billingListener);
        billingClient = null;
        handler2 = null;
    }

    @Override
    public void dismissProgress() {
        super.dismissProgress();
    }

    @Override
    public PaySelector.PAY_CHANENEL getChannel() {
        return PaySelector.PAY_CHANENEL.Google;
    }

    @Override
    public void startBillingFlow(Bundle b) {
        dismissProgress();
        SkuDetails skuDetails = skuDetailsMap.get(selectedPay.getProduct_id());
        BillingFlowParams.Builder flowParams = BillingFlowParams.newBuilder();
        flowParams.setSkuDetails(skuDetails);
        // flowParams.b gets the bundle's accountId, or an empty string without a bundle, and
        // flowParams.c gets getChargeJson().
        flowParams.b(b != null ? b.getString("accountId", "") : "");
        flowParams.c(getChargeJson());
        BillingResult responseCode = billingClient.launchBillingFlow(activity, flowParams.build());
        // A non-zero launch code is sent to reportFailure as the stat.
        if (responseCode.getResponseCode() != 0 && responseCode != null)
            reportFailure(responseCode.getResponseCode());
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        reportFailure(resultCode);
        return false;
    }

    @Override
    public void connect() {
        showLoading(true);
        billingClient = BillingClientManager.getInstance().getBillingClient();
        BillingClientManager.getInstance().addListener(billingListener);
        BillingClientManager.getInstance().startConnection();
    }

    @Override
    public void showLoading(boolean show) {
        super.showLoading(show);
    }


}

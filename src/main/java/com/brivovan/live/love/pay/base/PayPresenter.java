/*
 * Runs an in-app purchase flow against the app server and leaves the store-specific steps to
 * subclasses. queryPayList and queryPkgList fetch sellable items from the server and pass their
 * product ids to queryPays and queryPkgs for store pricing. selectPay asks the server to create an
 * order (payCreate) and then calls onEngineReady, where a subclass looks for pending store
 * purchases. Those purchases are queued in purchaseQueue and drained one at a time through
 * verifyPurchase, consumePurchase and onPaySuccess. Once the queue is empty, onPaySuccess either
 * launches billing for the selected item or schedules afterPayTask. All UI feedback goes through
 * PayCallback, which release() detaches.
 */
package com.brivovan.live.love.pay.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.brivovan.live.R;
import com.brivovan.live.common.keys.IntentKeys;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.keep.bean.http.CoinResponse;
import com.brivovan.live.keep.bean.http.pay.PayConfig;
import com.brivovan.live.keep.bean.http.pay.PayCreateResponse;
import com.brivovan.live.keep.bean.http.pay.PayListResponse;
import com.brivovan.live.keep.bean.http.pay.PayPkgResponse;
import com.brivovan.live.keep.bean.pay.Pay;
import com.brivovan.live.keep.bean.pay.PayBase;
import com.brivovan.live.keep.bean.pay.PayPkg;
import com.brivovan.live.love.UserSession;
import com.brivovan.live.love.common.utils.AppLogger;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.pay.PayCallback;
import com.brivovan.live.love.pay.PaySelector;
import com.brivovan.live.love.pay.utils.PurchaseAdapter;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.love.util.ImageLoader;
import com.brivovan.live.love.util.track.EventTracker;
import com.brivovan.live.rpc.Constants;

import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public abstract class PayPresenter {

    /**
     * Public and filled by subclasses with the items the store priced; getPayList returns this
     * same instance.
     */
    public List<Pay> payList = new ArrayList<>();
    protected List<PayPkg> pkgList = new ArrayList<>();
    /**
     * Gift pack chosen in selectPay; afterPayTask shows a GiftPackDialog for it once and then
     * clears it.
     */
    private PayPkg pendingPkg = null;
    /**
     * Store purchases waiting for server verification; consumeNextPurchase takes them from the
     * head, one per call.
     */
    protected Deque<PurchaseAdapter> purchaseQueue = new LinkedList<>();
    /**
     * Item chosen in selectPay; launchPurchase does nothing without it.
     */
    protected PayBase selectedPay = null;
    protected Context context;
    protected Activity activity;
    PayCallback callback;
    /**
     * Set by initEngineSucess and initEngineFailed; while it is false, a loaded pay list reports
     * failure stat 3.
     */
    protected boolean engineReady = false;
    /**
     * True while queued purchases are being drained, and false once launchPurchase starts a new
     * purchase. It decides whether a failed verification moves on to the next queued purchase or
     * shows an error toast.
     */
    protected boolean consuming;
    /**
     * When true, onPayFinished reloads the pay list. selectPay sets it for a Pay with tips and
     * clears it for a pack.
     */
    boolean hasTips = false;
    /**
     * Order returned by the server in selectPay. Its charge number goes into getChargeJson, and
     * its meta product id must match selectedPay.
     */
    protected PayCreateResponse.PayCreate payCreate;
    PayConfig payConfig;

    public PayPresenter(Context context, Activity activity, PayCallback callback) {
        this.context = context;
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * The callback hears of every failure, but a toast appears only when err is non-empty.
     */
    protected void onConsumeFailed(String err) {
        EventTracker.onEvent(Constants.PAY_FAILED);
        dismissProgress();
        if (callback != null)
            callback.onPayFailed(err);
        if (TextUtils.isEmpty(err)) {
            return;
        }
        CommonUtils.showToast("Error while consuming: " + err);
    }

    /**
     * Runs after one purchase is consumed. If more purchases are queued, it starts verifying the
     * next one and returns, so the callback and the follow-up run only after the last one.
     */
    protected void onPaySuccess() {
        AppLogger.getInstance().error("basepay", "purchase.paySuccess():");
        EventTracker.onEvent(Constants.PAY_SUCCESS);
        EventTracker.logPaySuccess();
        if (consumeNextPurchase()) {
            AppLogger.getInstance().error("basepay", "purchase.paySuccess the continue consume:");
            return;
        }
        dismissProgress();
        if (callback != null)
            callback.onPaySucess();

        // If an item is still selected, the next step is its billing flow. Otherwise afterPayTask
        // runs after 3000 ms, and any earlier pending run is removed first so it fires once.
        PayBase pb = selectedPay;
        showLoading(true);
        if (pb != null) {
            launchPurchase();
        } else {
            // Created lazily on the calling thread's looper; release() sets it back to null.
            if (handler == null)
                handler = new Handler();
            handler.removeCallbacks(afterPayTask);
            handler.postDelayed(afterPayTask, 3000);
        }
    }

    /**
     * The base version only logs. It is called after engine setup and after a successful order
     * creation in selectPay, so subclasses hook pending-purchase lookups here.
     */
    public void onEngineReady() {
        EventTracker.onEvent(Constants.PAY_QUERY_PURCHASES);
    }

    public void setHasTips(boolean hasTips) {
        this.hasTips = hasTips;
    }

    protected void refreshPkgData() {
        if (callback != null)
            callback.setPkgData();
    }

    /**
     * Reports only once a pay config has loaded, and only when that config supports official
     * payment or has no jump info.
     */
    void reportFailure(int stat) {
        if (payConfig != null && (payConfig.is_support_official_p() || payConfig.getJumpInfo() == null))
            PayStatReporter.report(context, payConfig.getDaily_show_times(), stat, payConfig);
    }

    /**
     * Without a selection, an order or a charge number, this only hides progress.
     */
    protected void launchPurchase() {
        if (selectedPay == null || payCreate == null || TextUtils.isEmpty(payCreate.getCharge_no())) {
            dismissProgress();
            return;
        }
        PayCreateResponse.Meta meta = payCreate.getMeta();
        // A missing meta compares as an empty string, so the order's product id must equal the
        // selected one, ignoring case, or the purchase is refused with a toast.
        String productMeta = meta != null ? meta.getProduct_id() : "";
        if (!productMeta.equalsIgnoreCase(selectedPay.getProduct_id())) {
            dismissProgress();
            CommonUtils.showToast(context.getString(R.string.commit_fail));
            return;
        }
        // Cleared so that later verification failures count against this new purchase and show a
        // toast instead of advancing the queue.
        consuming = false;
        EventTracker.onEvent(Constants.PAY_LAUNCH_BILLING);

        Bundle bundle = new Bundle();
        // accountId is a hash of "brivovan|" followed by the uid; startBillingFlow receives it in the
        // bundle.
        bundle.putString("accountId", CommonUtils.hashString("brivovan|" + UserLoginInfo.getInstance().getUid()));
        // Tracked value: price micros divided by 1,000,000, then scaled by reportPurchaseFactor
        // from the app config.
        EventTracker.logPurchase(selectedPay.getPriceAmountMicros() / 1000000 * UserSession.getInstance().getPayBean().getApp_conf().reportPurchaseFactor, selectedPay.getPriceCurrencyCode());
        startBillingFlow(bundle);
        // The item's flow is launched: its purchase, once verified and consumed, must not launch it again.
        selectedPay = null;
    }

    /**
     * Opens the store's purchase UI for selectedPay; the bundle carries accountId.
     */
    public abstract void startBillingFlow(Bundle b);

    public abstract boolean onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void connect();

    public abstract void queryPays(List<String> skuList, List<Pay> pays);

    public abstract void queryPkgs(List<String> skuList, List<PayPkg> pkgs);

    public abstract void consumePurchase(PurchaseAdapter purchase);

    /**
     * Sends the store's purchase data and signature to the server. Result 1 hands the purchase to
     * consumePurchase. Any other result, or a network failure, advances to the next queued
     * purchase while draining (hiding progress only when none remain); for a fresh purchase it
     * hides progress and shows the error.
     */
    public void verifyPurchase(PurchaseAdapter purchase) {
        if (purchase == null) {
            return;
        }
        showLoading(true);

        HashMap<String, String> parm = CommonUtils.getBaseParams();
        parm.put("inapp_purchase_data", purchase.getPurchaseData());//真实支付信息
        parm.put("inapp_data_signature", purchase.getSignature());
        parm.put("secret", "YOUR_PURCHASE_SECRET");//固定值

        ApiClient.post(ApiUrls.getUrl(ApiUrls.VERIFY_PURCHASE), new RequestParams(parm), new JSONHttpResponseHandler(
                HttpBaseResponse.class) {

            @Override
            public void onFailure(Throwable error) {
                if (consuming) {
                    if (!consumeNextPurchase())
                        dismissProgress();
                } else {
                    dismissProgress();
                    CommonUtils.showToast(R.string.fail_to_net);
                }
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() == 1) {
                    consumePurchase(purchase);
                    AppLogger.getInstance().error("basepay", "purchase.getDeveloperPayload():" + purchase.getDeveloperPayload());
                } else {
                    if (consuming) {
                        if (!consumeNextPurchase())
                            dismissProgress();
                    } else {
                        dismissProgress();
                        CommonUtils.showToast(response.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Returns false on an empty queue, so callers fall back to their own completion path. Each
     * true return starts the cycle verify → consume → onPaySuccess → this method again, until the
     * queue is empty.
     */
    boolean consumeNextPurchase() {
        if (purchaseQueue != null && purchaseQueue.size() > 0) {
            PurchaseAdapter purchase = purchaseQueue.poll();
            consuming = true;
            EventTracker.onEvent(Constants.PAY_CONSUME_NEXT, purchase.getProductId());
            verifyPurchase(purchase);
            return true;
        }
        return false;
    }

    /**
     * Built by concatenation; for example, charge number X gives {"charge_no":"X"}. Returns an
     * empty string when no order exists.
     */
    public String getChargeJson() {
        if (payCreate == null)
            return "";
        String chargeJson = "{\"charge_no\":\"" + payCreate.getCharge_no() + "\"}";
        return chargeJson;
    }

    /**
     * Reloads the pay list only when the chosen item had tips, then asks the callback for a
     * delayed refresh.
     */
    protected void onPayFinished() {
        if (hasTips)
            queryPayList();
        if (callback != null)
            callback.delayRefresh();
    }

    /**
     * An intercepting callback takes over. Otherwise the server pay list still loads, and it
     * reports stat 3 because engineReady is false.
     */
    public void initEngineFailed(String errorMsg) {
        CommonUtils.showToast(errorMsg);
        engineReady = false;
        if (callback != null && callback.isIntercept()) {
            callback.initEngineFailed(errorMsg);
        } else {
            queryPayList();
            dismissProgress();
        }
    }

    /**
     * Unlike the failure path, this also loads gift packs when the callback does not intercept.
     */
    public void initEngineSucess() {
        engineReady = true;
        onEngineReady();
        if (callback != null && callback.isIntercept()) {
            callback.initEngineSucess();
        } else {
            queryPayList();
            queryPkgList();
            AppLogger.getInstance().debug("basepay", "Setup success.");
        }
    }

    /**
     * Removes any pending afterPayTask and drops references; later network callbacks see a null
     * callback and skip their UI calls.
     */
    public void release() {
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        this.activity = null;
        this.context = null;
        this.callback = null;
        this.handler = null;
    }

    public void dismissProgress() {
        if (callback != null)
            callback.dismissProgressDialog();
    }

    /**
     * showProgress only decides whether progress is dismissed; on result 1 the coin response goes
     * to the callback.
     */
    public void queryCoin(final boolean showProgress) {
        HashMap<String, String> parm = CommonUtils.getBaseParams();
        ApiClient.post(ApiUrls.getUrl(ApiUrls.USER_COIN), new RequestParams(parm), new JSONHttpResponseHandler(
                CoinResponse.class) {

            @Override
            public void onFailure(Throwable error) {
                if (showProgress)
                    dismissProgress();
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (showProgress)
                    dismissProgress();
                if (response.getResult() == 1) {
                    CoinResponse coinResponse = (CoinResponse) response;
                    notifyCoin(coinResponse);
                }
            }
        });
    }

    public abstract PaySelector.PAY_CHANENEL getChannel();

    /**
     * Loads sellable items for the current app channel. A result other than 1, or an empty list,
     * returns after hiding progress. Otherwise payConfig is stored, the non-empty product ids go
     * to queryPays for pricing, and the raw response goes to the callback.
     */
    public void queryPayList() {
        HashMap<String, String> parm = CommonUtils.getBaseParams();
        parm.put(IntentKeys.CHANNEL, com.brivovan.live.love.login.session.UserSession.getInstance().getChannel());

        ApiClient.post(ApiUrls.getUrl(ApiUrls.PAY_LIST), new RequestParams(parm), new JSONHttpResponseHandler(
                PayListResponse.class) {

            @Override
            public void onFailure(Throwable error) {
                dismissProgress();
                CommonUtils.showToast(R.string.fail_to_net);
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                dismissProgress();
                PayListResponse plResponse = (PayListResponse) response;
                if (response.getResult() != 1 || plResponse.getData() == null || plResponse.getData().getList().size() <= 0)
                    return;

                payConfig = plResponse.getData().getPay_config();
                if (!engineReady)
                    reportFailure(3);
                List<Pay> payList = plResponse.getData().getList();
                List<String> skuList = new ArrayList<String>();
                for (PayBase p : payList) {
                    if (!TextUtils.isEmpty(p.getProduct_id()))
                        skuList.add(p.getProduct_id());
                }

                queryPays(skuList, plResponse.getData().getList());
                notifyPayList(plResponse);
            }
        });
    }

    public List<PayPkg> getPkgList() {
        return pkgList;
    }

    /**
     * Runs only when the callback wants gift packs; otherwise it just hides progress.
     */
    public void queryPkgList() {
    	if(!isShowGiftPack()){
    		dismissProgress();
            return;
    	}
        HashMap<String, String> parm = CommonUtils.getBaseParams();
        parm.put(IntentKeys.CHANNEL, "" + com.brivovan.live.love.login.session.UserSession.getInstance().getChannel());
        ApiClient.post(ApiUrls.getUrl(ApiUrls.PAY_PKG_LIST), new RequestParams(parm), new JSONHttpResponseHandler(
                PayPkgResponse.class) {

            @Override
            public void onFailure(Throwable error) {
                dismissProgress();
                CommonUtils.showToast(context.getString(R.string.fail_to_net));
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                PayPkgResponse pkgResponse = (PayPkgResponse) response;
                // An empty or failed response returns without asking the subclass for prices.
                if (response.getResult() != 1 || pkgResponse.getData() == null || pkgResponse.getData().getList() == null
                        || pkgResponse.getData().getList().size() <= 0) return;

                List<PayPkg> payPkgList = pkgResponse.getData().getList();
                List<String> skuList = new ArrayList<String>();
                for (PayBase p : payPkgList) {
                    if (!TextUtils.isEmpty(p.getProduct_id()))
                        skuList.add(p.getProduct_id());
                }
                if (payPkgList.size() > 0)
                    queryPkgs(skuList, payPkgList);
            }
        });
    }

    public List<Pay> getPayList() {
        return payList;
    }

    /** Connects to the store; a paid gift's engine starts this way. */
    public void start() {
        connect();
    }

    /** Prices the given items in the store without loading the server's pay list. */
    public void initEngine(List<String> skuList, List<Pay> pays) {
        queryPays(skuList, pays);
    }

    public boolean isProductReady() {
        return engineReady && payList != null && payList.size() > 0;
    }

    public void setSelectedPay(PayBase payBase) {
        selectPay(payBase);
    }

    public boolean isEngineReady() {
        return engineReady;
    }

    boolean isShowGiftPack(){
        return callback != null ? callback.isShowGiftPack() : false;
    }

    public void showLoading(boolean show) {
        if (callback != null) callback.loading(true);
    }

    void notifyCoin(CoinResponse coinResponse) {
        if (callback != null)
            callback.onGetCoin(coinResponse);
    }

    void notifyPayList(PayListResponse plResponse) {
        if (callback != null)
            callback.onGetPayList(plResponse);
    }

    /**
     * Choosing a PayPkg makes it pendingPkg and clears hasTips. A Pay with non-empty tips sets
     * hasTips, and a Pay without tips leaves hasTips unchanged. A null selection clears pendingPkg
     * and returns.
     */
    public void selectPay(PayBase payBase) {
        selectedPay = payBase;
        if (pendingPkg != null) {
            pendingPkg = null;
        }
        if (payBase != null) {
            if (payBase instanceof Pay && !TextUtils.isEmpty(((Pay) payBase).getTips())) {
                hasTips = true;
            } else if (payBase instanceof PayPkg) {
                pendingPkg = (PayPkg) payBase;
                hasTips = false;
                selectedPay = pendingPkg;
            }
        }

        if (selectedPay == null)
            return;
        EventTracker.onEvent(Constants.PAY_SELECT, selectedPay.getProduct_id());
        showLoading(false);

        // The order request carries the product id, the subclass channel name, the currency and
        // the amount in micros.
        HashMap<String, String> parm = CommonUtils.getBaseParams();
        parm.put("product_id", selectedPay.getProduct_id());
        parm.put("channel", getChannel().getName());
        parm.put("currency", selectedPay.getPriceCurrencyCode());
        parm.put("amount", "" + selectedPay.getPriceAmountMicros());

        parm.put("is_sandbox", "0");
        ApiClient.post(ApiUrls.getUrl(ApiUrls.PAY_CREATE), new RequestParams(parm), new JSONHttpResponseHandler(
                PayCreateResponse.class) {

            @Override
            public void onFailure(Throwable error) {
                EventTracker.onEvent(Constants.PAY_CREATE_FAILED, "1");
                dismissProgress();
                CommonUtils.showToast(R.string.fail_to_net);
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                PayCreateResponse pcResponse = (PayCreateResponse) response;
                if (response.getResult() == 1 && pcResponse.getData() != null && !TextUtils.isEmpty(pcResponse.getData().getCharge_no())) {
                    EventTracker.onEvent(Constants.PAY_CREATE_SUCCESS);
                    // The order is stored first, because launchPurchase checks it. onEngineReady
                    // then lets the subclass handle pending purchases before any new launch.
                    payCreate = pcResponse.getData();
                    onEngineReady();
                } else {
                    EventTracker.onEvent(Constants.PAY_CREATE_FAILED, "2");
                    dismissProgress();
                    CommonUtils.showToast(response.getMsg());
                }
            }
        });
    }

    private Handler handler;
    /**
     * With a pending pack and a live context, it shows GiftPackDialog and defers onPayFinished
     * until the dialog is dismissed. If the context is gone, nothing runs and pendingPkg is kept.
     * Without a pack, onPayFinished runs at once.
     */
    private Runnable afterPayTask = new Runnable() {
        @Override
        public void run() {
            if (pendingPkg != null) {
                if (ImageLoader.isContextAlive(context)) {
                    Dialog pkgAlert = new GiftPackDialog(context, pendingPkg, null);
                    pkgAlert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            onPayFinished();
                        }
                    });
                    pkgAlert.show();
                    pendingPkg = null;
                }
            } else {
                onPayFinished();
            }
        }
    };
}

// Stand-in for Google Play Billing (com.android.billingclient.api.BillingClient), whose Play Store
// service can't be had. It connects and answers unpaid: no product is published (details queries
// answer an empty list), nobody owns anything, and every billing flow ends USER_CANCELED.
// Test code alone may publish products and let purchases complete, through the package-private
// setPaid and publish (main code never calls them). Answers arrive on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {
    public static class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    private static boolean paid;
    private static final Map<String, SkuDetails> published = new LinkedHashMap<>();
    /** Purchases made and not consumed, by purchase token. */
    private static final Map<String, Purchase> owned = new LinkedHashMap<>();

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    /** TEST CODE ONLY: lets billing flows complete as paid purchases. */
    static synchronized void setPaid(boolean paid) {
        BillingClient.paid = paid;
        if (!paid) {
            published.clear();
            owned.clear();
        }
    }

    /** TEST CODE ONLY: puts a product in the store. */
    static synchronized void publish(String sku, String price, long priceAmountMicros, String currencyCode) {
        published.put(sku, new SkuDetails(sku, price, priceAmountMicros, currencyCode));
    }

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        main.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (String sku : params.skus) {
                if (published.containsKey(sku)) {
                    found.add(published.get(sku));
                }
            }
        }
        main.post(() -> responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), found));
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        List<Purchase> list;
        synchronized (BillingClient.class) {
            list = new ArrayList<>(owned.values());
        }
        main.post(() -> responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), list));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (params.skuDetails == null) {
            return result(BillingResponseCode.DEVELOPER_ERROR, "SkuDetails must be set");
        }
        String sku = params.skuDetails.e();
        BillingResult outcome;
        List<Purchase> bought = null;
        synchronized (BillingClient.class) {
            if (!paid) {
                outcome = result(BillingResponseCode.USER_CANCELED, "Not paid");
            } else if (owned.values().stream().anyMatch(p -> p.e().contains(sku))) {
                outcome = result(BillingResponseCode.ITEM_ALREADY_OWNED, "Item already owned");
            } else {
                String token = UUID.randomUUID().toString();
                Purchase purchase = new Purchase(purchaseJson(sku, token, params), token, sku);
                owned.put(token, purchase);
                outcome = result(BillingResponseCode.OK, "");
                bought = Collections.singletonList(purchase);
            }
        }
        final List<Purchase> purchases = bought;
        main.post(() -> listener.onPurchasesUpdated(outcome, purchases));
        return result(BillingResponseCode.OK, "");
    }

    private static String purchaseJson(String sku, String token, BillingFlowParams params) {
        try {
            return new JSONObject()
                    .put("orderId", "GPA." + token)
                    .put("productId", sku)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("purchaseToken", token)
                    .put("obfuscatedAccountId", params.accountId)
                    .put("obfuscatedProfileId", params.profileId)
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        boolean consumed;
        synchronized (BillingClient.class) {
            consumed = owned.remove(params.purchaseToken) != null;
        }
        BillingResult outcome = consumed ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned");
        main.post(() -> responseListener.onConsumeResponse(outcome, params.purchaseToken));
    }
}

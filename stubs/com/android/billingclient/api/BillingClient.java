// Stand-in for Google Play Billing (com.android.billingclient.api.BillingClient), whose Play Store
// service can't be had. It connects and answers unpaid: product details come from the store's
// product list beside it (products.properties: id = price and currency), nobody owns anything,
// and every billing flow ends USER_CANCELED. Answers arrive on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

public class BillingClient {
    public static class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    private static final Map<String, SkuDetails> published = new LinkedHashMap<>();

    static {
        Properties products = new Properties();
        try (InputStream in = BillingClient.class.getResourceAsStream("products.properties")) {
            products.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("billing stand-in: products.properties", e);
        }
        for (String sku : products.stringPropertyNames()) {
            String[] price = products.getProperty(sku).trim().split("\\s+");
            BigDecimal amount = new BigDecimal(price[0]);
            published.put(sku, new SkuDetails(sku, Currency.getInstance(price[1]).getSymbol(Locale.US) + price[0],
                    amount.movePointRight(6).longValueExact(), price[1]));
        }
    }

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored here, whereas the Play client binds to the store service through it.
     */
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

        /**
         * Builds even with no listener and without enablePendingPurchases; Play Billing's build
         * throws in both cases.
         */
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
        for (String sku : params.skus) {
            if (published.containsKey(sku)) {
                found.add(published.get(sku));
            }
        }
        main.post(() -> responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), found));
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        main.post(() -> responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), new ArrayList<>()));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (params.skuDetails == null) {
            return result(BillingResponseCode.DEVELOPER_ERROR, "SkuDetails must be set");
        }
        main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "Not paid"), null));
        return result(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        main.post(() -> responseListener.onConsumeResponse(result(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned"),
                params.purchaseToken));
    }
}

package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/**
 * Test code only: what the store would hand the app for a completed purchase, which the billing
 * stand-in never answers (it answers unpaid). A test delivers it to the app's purchase listener.
 */
public final class StorePurchases {
    private StorePurchases() {
    }

    public static BillingResult ok() {
        return new BillingResult(BillingClient.BillingResponseCode.OK, "");
    }

    /** A paid purchase of the product, unsigned (no store key signs it here). */
    public static List<Purchase> paid(String sku, String token) {
        String json = "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"" + token + "\",\"purchaseState\":0}";
        return Collections.singletonList(new Purchase(json, token, sku));
    }
}

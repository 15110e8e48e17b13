// Stand-in for Google Play Billing (com.android.billingclient.api), whose Play Store service can't be had.
// A purchase, under the names the app calls: a() the original JSON, b() the purchase state,
// c() the purchase token, d() the signature, e() the product ids.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;

public class Purchase {
    public static class PurchaseState {
        public static final int PURCHASED = 1;
    }

    private final String originalJson, purchaseToken, sku;

    Purchase(String originalJson, String purchaseToken, String sku) {
        this.originalJson = originalJson;
        this.purchaseToken = purchaseToken;
        this.sku = sku;
    }

    public String a() {
        return originalJson;
    }

    public int b() {
        return PurchaseState.PURCHASED;
    }

    public String c() {
        return purchaseToken;
    }

    /** Not signed by Google Play: empty, so a signature check refuses it. */
    public String d() {
        return "";
    }

    public ArrayList<String> e() {
        return new ArrayList<>(Collections.singletonList(sku));
    }
}

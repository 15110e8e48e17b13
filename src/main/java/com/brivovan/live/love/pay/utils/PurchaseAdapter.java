package com.brivovan.live.love.pay.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A store purchase as the app's verify-and-consume loop handles it: the store's purchase data and
 * signature go to the server, the token to the consume call.
 */
public class PurchaseAdapter {
    private final String itemType;
    private final String purchaseToken;
    private final String purchaseData;
    private final String signature;
    private final String developerPayload;
    private String productId;

    private PurchaseAdapter(String itemType, String purchaseToken, String purchaseData, String signature,
                            JSONObject json) {
        this.itemType = itemType;
        this.purchaseToken = purchaseToken;
        this.purchaseData = purchaseData;
        this.signature = signature;
        this.developerPayload = json.optString("obfuscatedProfileId", json.optString("developerPayload"));
        this.productId = json.optString("productId");
    }

    public String getPurchaseData() {
        return purchaseData;
    }

    public String getSignature() {
        return signature;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public static class PurchaseFactory {
        /** Throws JSONException when the purchase data is not a JSON object. */
        public static PurchaseAdapter create(String itemType, String purchaseToken, String purchaseData,
                                             String signature) throws JSONException {
            return new PurchaseAdapter(itemType, purchaseToken, purchaseData, signature,
                    new JSONObject(purchaseData));
        }
    }
}

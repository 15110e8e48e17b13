// Stand-in for Google Play Billing (com.android.billingclient.api), whose Play Store service can't be had.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}

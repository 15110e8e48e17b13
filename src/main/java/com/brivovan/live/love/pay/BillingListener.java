package com.brivovan.live.love.pay;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Receives what BillingClientManager's one shared BillingClient reports: its setup result and each
 * purchase update.
 */
public interface BillingListener {

    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list);

    void initEngineFailed(String errorMsg);

    void initEngineSucess();

    String name();
}

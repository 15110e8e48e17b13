package com.brivovan.live.love.pay;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.brivovan.live.app.context.AppContextHolder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the app's one Google Play BillingClient and hands its setup result and purchase updates
 * to every registered BillingListener. startConnection connects once; while a connection is being
 * set up, further calls wait for the same answer, and once connected each call reports success
 * again, so a listener added later learns that the client is ready.
 */
public class BillingClientManager implements PurchasesUpdatedListener, BillingClientStateListener {

    /** The kind of store product being priced: a coin item or a gift package. */
    public enum PayType {
        PAY, PACKAGE
    }

    private static final BillingClientManager instance = new BillingClientManager();

    private final List<BillingListener> listeners = new CopyOnWriteArrayList<>();
    private BillingClient billingClient;
    private boolean connecting;

    public static BillingClientManager getInstance() {
        return instance;
    }

    public synchronized void init() {
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(AppContextHolder.getContext())
                    .setListener(this)
                    .enablePendingPurchases()
                    .build();
        }
    }

    public synchronized BillingClient getBillingClient() {
        init();
        return billingClient;
    }

    public void startConnection() {
        synchronized (this) {
            init();
            if (connecting) {
                return;
            }
            if (!billingClient.isReady()) {
                connecting = true;
                billingClient.startConnection(this);
                return;
            }
        }
        for (BillingListener listener : listeners) {
            listener.initEngineSucess();
        }
    }

    public void addListener(BillingListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(BillingListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        synchronized (this) {
            connecting = false;
        }
        for (BillingListener listener : listeners) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                listener.initEngineSucess();
            } else {
                listener.initEngineFailed(billingResult.getDebugMessage());
            }
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        synchronized (this) {
            connecting = false;
        }
        for (BillingListener listener : listeners) {
            listener.initEngineFailed("billing service disconnected");
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        for (BillingListener listener : listeners) {
            listener.onPurchasesUpdated(billingResult, purchases);
        }
    }
}

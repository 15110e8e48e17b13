// Stand-in for Google Play Billing (com.android.billingclient.api), whose Play Store service can't be had.
// A product's store details, under the names the app calls: e() the product id, b() the price text,
// c() the price in micros, d() the currency code.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku, price, currencyCode;
    private final long priceAmountMicros;

    SkuDetails(String sku, String price, long priceAmountMicros, String currencyCode) {
        this.sku = sku;
        this.price = price;
        this.priceAmountMicros = priceAmountMicros;
        this.currencyCode = currencyCode;
    }

    public String e() {
        return sku;
    }

    public String b() {
        return price;
    }

    public long c() {
        return priceAmountMicros;
    }

    public String d() {
        return currencyCode;
    }
}

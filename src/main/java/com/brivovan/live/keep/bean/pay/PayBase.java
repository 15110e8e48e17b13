package com.brivovan.live.keep.bean.pay;

/**
 * A sellable store item: the server names its product id, and the store's price, price in
 * micros and currency are copied onto it once the store has priced it.
 */
public class PayBase {
    private String product_id;
    private String price;
    private long priceAmountMicros;
    private String priceCurrencyCode;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public void setPriceAmountMicros(long priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public void setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
    }
}

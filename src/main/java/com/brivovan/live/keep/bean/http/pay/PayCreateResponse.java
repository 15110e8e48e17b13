package com.brivovan.live.keep.bean.http.pay;

import com.mt.http.bean.HttpBaseResponse;

/** Answer of an order creation: the charge number and the product the order is for. */
public class PayCreateResponse extends HttpBaseResponse {
    private PayCreate data;

    public PayCreate getData() {
        return data;
    }

    public static class PayCreate {
        private String charge_no;
        private Meta meta;

        public String getCharge_no() {
            return charge_no;
        }

        public Meta getMeta() {
            return meta;
        }
    }

    public static class Meta {
        private String product_id;

        public String getProduct_id() {
            return product_id;
        }
    }
}

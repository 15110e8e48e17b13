/*
 * Wraps the package list one level deep: callers go to data, then to list, and either may be null
 * when the answer lacks it.
 */
package com.brivovan.live.keep.bean.http.pay;

import com.brivovan.live.keep.bean.pay.PayPkg;
import com.mt.http.bean.HttpBaseResponse;

import java.util.List;

/** Answer of the gift package list. */
public class PayPkgResponse extends HttpBaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<PayPkg> list;

        public List<PayPkg> getList() {
            return list;
        }
    }
}

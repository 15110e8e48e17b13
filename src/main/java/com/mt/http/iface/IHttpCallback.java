package com.mt.http.iface;

import com.loopj.android.http.RequestParams;

/**
 * What the host app supplies to HttpRestClient: its environment, which URLs carry the buvid,
 * the common params, and the buvid itself.
 */
public interface IHttpCallback {

    enum HttpEnv {
        RPODUCT, DEV
    }

    HttpEnv currentEnv();

    /** True when the url carries the buvid (and may wait for it). */
    boolean filterUrl(String url);

    RequestParams setParams(RequestParams params);

    /** True while a request to the url must wait for the buvid. */
    boolean isCachedRequest(String url);

    String getLoginChanel();

    String getBuvid();
}

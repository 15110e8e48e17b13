/*
 * Mutable holder for what is needed to send a held request later: its URL, params, response
 * handler and method code. Fields start as null or 0 and are filled one at a time through the
 * setters.
 */
package com.mt.http.bean;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * A request held back by HttpRestClient until a buvid is known.
 */
public class NetRequestCache {
    private String url;
    private RequestParams params;
    private AsyncHttpResponseHandler responseHandler;
    /** HttpRestClient's POST (the default), POST_PLAIN, POST_OLD or GET. */
    private int method;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public RequestParams getParams() {
        return params;
    }

    public void setParams(RequestParams params) {
        this.params = params;
    }

    public AsyncHttpResponseHandler getResponseHandler() {
        return responseHandler;
    }

    public void setResponseHandler(AsyncHttpResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
    }

    public int getMethod() {
        return method;
    }

    /**
     * The method is a bare int; nothing here checks that it matches one of HttpRestClient's codes.
     */
    public void setMethod(int method) {
        this.method = method;
    }
}
